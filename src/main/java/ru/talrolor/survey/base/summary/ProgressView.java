/*
 * Draws one marker image per model object in a horizontally scrolling row. The drawables come from
 * the view's attributes or from the setters. setModel rebuilds the row, starts every marker with
 * the empty drawable and maps each object to its ImageView so a marker can be found by its object.
 */
package ru.talrolor.survey.base.summary;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrolor.survey.ResourceIds;

public class ProgressView extends HorizontalScrollView {

    private Drawable emptyDrawable;
    private Drawable progressDrawable;
    private Drawable markerDrawable;

    private LinearLayout container;
    /**
     * Keyed through equals/hashCode of the model objects. Two equal objects share one key, so the
     * later marker replaces the earlier one in the map while both views stay in the row.
     */
    private Map<Object, ImageView> markers = new HashMap<>();

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(attrs);
        init();
    }

    /**
     * Converts dp to pixels with the display density. For example, 4 dp at density 2.0 gives 8.0
     * px.
     */
    private float dpToPx(int dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    private void init() {
        // fillViewport stretches the row to at least the visible width, so markers can spread
        // across it when they fit.
        setFillViewport(true);
        setSmoothScrollingEnabled(true);
        setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER);
        addView(container);
    }

    private void setLayoutParams(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.ProgressView, 0, 0);
        try {
            progressDrawable = a.getDrawable(ResourceIds.Styleable.ProgressView_drawableProgress);
            emptyDrawable = a.getDrawable(ResourceIds.Styleable.ProgressView_drawableEmpty);
            markerDrawable = a.getDrawable(ResourceIds.Styleable.ProgressView_drawableMarker);
        } finally {
            a.recycle();
        }
    }

    public void setEmptyDrawable(Drawable emptyDrawable) {
        // Affects only markers built by the next setModel call.
        this.emptyDrawable = emptyDrawable;
    }

    public void setModel(List<Object> objects) {
        // The row and the map are both cleared so they stay in step with the new list.
        container.removeAllViews();
        markers.clear();

        for (Object obj : objects) {
            ImageView marker = new ImageView(getContext());
            // All markers get the same weight, so spare width is split evenly between them. The 4
            // dp margin goes on every side of each marker.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17f);
            int p = (int) dpToPx(4);
            lp.setMargins(p, p, p, p);
            marker.setLayoutParams(lp);
            // A new model has no progress yet, so every marker starts empty.
            marker.setImageDrawable(emptyDrawable);
            container.addView(marker);

            markers.put(obj, marker);
        }


    }

    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
    }
}
