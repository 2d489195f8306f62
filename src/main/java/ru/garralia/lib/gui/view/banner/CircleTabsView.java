/*
 * Draws a centred row of dots, one per page of the ViewPager given to setViewPager(). The current
 * page's dot is opaque white and the others are half-transparent. It redraws when a page is
 * selected and when notifyDataSetChanged() is called. onDraw reads the page count and the current
 * item from the pager on each draw, so nothing about the pages is kept here. Fewer than two pages
 * draw nothing.
 */
package ru.garralia.lib.gui.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of the task banner: one dot per page of the linked ViewPager, the current page's
 * dot filled. Follows page changes; notifyDataSetChanged() redraws after the pages changed.
 */
public class CircleTabsView extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public CircleTabsView(Context context) {
        this(context, null);
    }

    public CircleTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours are ARGB: an alpha of 0xFF is opaque and 0x80 is about half.
        selectedPaint.setColor(0xFFFFFFFF);
        paint.setColor(0x80FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Only onPageSelected is handled, so the dots change when a page becomes current, not
        // while the user swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        // Sizes are in dp scaled by the screen density: the radius is 3dp and the centres are 12dp
        // apart.
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // Centres the row. For example, with width 100 px, density 1 and 4 pages the row spans 36
        // px, so the first centre is at 32 and the last at 68.
        float start = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        int current = pager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * step, y, radius, i == current ? selectedPaint : paint);
        }
    }
}
