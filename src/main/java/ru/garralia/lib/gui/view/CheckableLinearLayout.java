/*
 * Acts as a LinearLayout row that is checked as one unit and passes its checked state on to the
 * Checkable views nested inside it. When inflation finishes it walks its subtree once and records
 * those views. setChecked and toggle then update the layout's own flag, push the change to the
 * recorded views and refresh the drawable state. onCreateDrawableState turns that flag into
 * state_checked for selectors.
 */
package ru.garralia.lib.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    /**
     * Merged into the drawable state while checked is true, so state_checked items in a background
     * selector apply to the whole row.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private List<Checkable> checkables;

    public CheckableLinearLayout(Context context) {
        super(context);
        initialize(null);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        checked = false;
        // 5 is only the starting capacity; the list grows as more Checkable views are found.
        checkables = new ArrayList<>(5);
    }

    /**
     * Depth-first: a view that is both Checkable and a ViewGroup is recorded itself, and its
     * children are visited as well.
     */
    private void collectCheckables(View v) {
        if (v instanceof Checkable)
            checkables.add((Checkable) v);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int children = vg.getChildCount();
            for (int i = 0; i < children; i++) {
                collectCheckables(vg.getChildAt(i));
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    protected void onFinishInflate() {
        // Only children present when inflation finishes are recorded, and onFinishInflate runs
        // only after XML inflation. Views added later, or a row built in code, are not reached by
        // setChecked or toggle.
        super.onFinishInflate();

        int children = getChildCount();
        for (int i = 0; i < children; i++)
            collectCheckables(getChildAt(i));
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        for (Checkable checkable : checkables)
            checkable.setChecked(checked);
        // refreshDrawableState makes the framework call onCreateDrawableState again, which picks
        // up the new flag.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        // Each recorded child is flipped from its own current state rather than set to the
        // layout's new value.
        checked = !checked;

        for (Checkable checkable : checkables)
            checkable.toggle();
        refreshDrawableState();
    }
}
