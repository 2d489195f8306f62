/*
 * GridView that, when expanded, measures to the full height of all its rows instead of the height
 * its parent offers, and writes that height into its own layout params. The expanded flag is only
 * read during measuring.
 */
package ru.garralia.lib.features.social;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class SocialGridView extends GridView {

    /**
     * False by default, so the grid measures like a plain GridView until setExpanded(true);
     * setExpanded does not request a new layout, so the change takes effect on the next measure
     * pass.
     */
    private boolean expanded = false;

    public SocialGridView(Context context) {
        super(context);
    }

    public SocialGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public SocialGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // measure with a very large height so that all rows are shown
            int expandSpec = MeasureSpec.makeMeasureSpec(16777215,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Fixing the layout height to the measured content height lets a parent that scrolls
            // show every row; getLayoutParams must be non-null here, so the view needs layout
            // params before it is measured.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
