/*
 * Shows a title above a row of four dots that track PIN entry: each dot stores a digit, or -1
 * while empty, and is drawn blue when filled and grey otherwise. set() fills the first empty dot
 * through setDotValue(), removeLast() empties the highest filled one through clearAt(), and
 * clear() empties all of them; each path changes a dot's state and then redraws it. Writing index
 * 3 through setDotValue() hands the four states to the PinCompleteListener. The dots live in a map
 * keyed 0 to 3, and the loops look them up by those indices.
 */
package ru.garralia.lib.pinauth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garralia.lib.LibResources;

public class PinMaskView extends LinearLayout {
    private TextView titleView;
    private PinCompleteListener callback;

    /**
     * Pairs one dot image with the value it holds. The enclosing view writes state directly, so
     * updateImage() must follow each change for the colour to match.
     */
    public static class PinDot {
        private ImageView imageView;
        // -1 marks an unfilled position
        private int state;

        PinDot(ImageView imageView, int state) {
            this.imageView = imageView;
            this.state = state;
        }

        /**
         * Casts the root of view_pin to ImageView, so that layout's root must be an ImageView; the
         * new dot starts empty.
         */
        public static PinDot create(Context context) {
            View view = View.inflate(context, LibResources.LayoutRes.view_pin, null);
            ImageView imageView = (ImageView) view;
            return new PinDot(imageView, -1);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public int getState() {
            return this.state;
        }

        public boolean isFilled() {
            return this.state != -1;
        }

        public void updateImage() {
            imageView.setImageResource(isFilled() ?
                    LibResources.Drawables.ic_code_dot_blue : LibResources.Drawables.ic_code_dot_grey);
        }
    }

    private Map<Integer, PinDot> dots;

    public PinMaskView(Context context) {
        super(context);
        // Skipped in the layout editor, where titleView and dots stay null and the view has no
        // children.
        if (!isInEditMode()) init();
    }

    public PinMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init();
    }

    public PinMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init();
    }

    public PinMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) init();
    }

    private void init() {
        // Drops any existing children so the inflated layout is the only child, then creates four
        // dots keyed 0 to 3 inside contaner and paints each one grey.
        removeAllViews();
        View view = View.inflate(getContext(), LibResources.LayoutRes.layout_pin_mask_view, null);
        titleView = view.findViewById(LibResources.Ids.title);
        LinearLayout linearLayout = view.findViewById(LibResources.Ids.contaner);
        linearLayout.removeAllViews();
        dots = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            PinDot dot = PinDot.create(getContext());
            dots.put(i, dot);
            linearLayout.addView(dot.getImageView());
            dot.updateImage();
        }
        addView(view);
    }

    public void clear() {
        for (int i = 0; i < dots.size(); i++) {
            PinDot dot = dots.get(i);
            dot.state = -1;
            dot.updateImage();
        }
    }

    public void clearAt(int index) {
        // Indices at or above the dot count are ignored; setDotValue uses the same check.
        if (index < dots.size()) {
            PinDot dot = dots.get(index);
            dot.state = -1;
            dot.updateImage();
        }
    }

    public void setDotValue(int index, int state) {
        if (index < dots.size()) {
            PinDot dot = dots.get(index);
            dot.state = state;
            dot.updateImage();
            // Fires whenever index 3 is written, whatever the other dots hold; through set() that
            // only happens once indices 0 to 2 are filled.
            if (index == 3 && callback != null) {
                callback.onPinComplete(this, getPinDigits());
            }
        }
    }

    public boolean matchesPin(PinMaskView view) {
        return getPin().equalsIgnoreCase(view.getPin());
    }

    public void removeLast() {
        // Scans from the end and clears only the highest filled position: for states 5,7,-1,-1 it
        // clears index 1. An empty mask is left unchanged.
        for (int i = 3; i >= 0; i--) {
            PinDot dot = dots.get(i);
            if (dot.isFilled()) {
                clearAt(i);
                break;
            }
        }
    }

    public boolean isFull() {
        for (PinDot pinDot : dots.values()) {
            if (pinDot.state == -1) {
                return false;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        for (PinDot pinDot : dots.values()) {
            if (pinDot.state != -1) {
                return false;
            }
        }
        return true;
    }

    public String getPin() {
        StringBuilder builder = new StringBuilder();
        // Concatenates the states in index order, so empty dots appear as -1: states 1,2,-1,-1
        // give "12-1-1".
        for (int i = 0; i < dots.size(); i++) {
            builder.append(dots.get(i).getState());
        }
        return builder.toString();
    }

    public List<Integer> getPinDigits(){
        List<Integer> result = new ArrayList<>();
        // Like getPin(), this includes -1 for each empty dot.
        for (int i = 0; i < dots.size(); i++) {
            result.add(dots.get(i).getState());
        }
        return result;
    }

    public void set(int digit) {
        int index = 0;
        // Stops at the first empty dot: for states 5,-1,3,-1 the index is 1, so a gap is filled
        // before any later position.
        while (index < dots.size()) {
            PinDot dot = dots.get(index);
            if (!dot.isFilled()) {
                break;
            }
            index++;
        }
        // all positions filled: start again from the first one
        if (index >= dots.size()) {
            index = 0;
        }
        setDotValue(index, digit);
    }

    public void setCallback(PinCompleteListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public interface PinCompleteListener {
        void onPinComplete(View view, List<Integer> password);
    }
}
