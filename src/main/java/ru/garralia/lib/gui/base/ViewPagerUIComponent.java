/*
 * Binds a ViewPager from the layout and, once views are bound, sets the adapter given to the
 * constructor on it. Subclasses add views by overriding bindViews and calling super first, so the
 * pager is ready when they use it.
 */
package ru.garralia.lib.gui.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.lib.R2;

public class ViewPagerUIComponent<Adapter extends PagerAdapter> extends BaseComponent {

    @BindView(R2.id.pager)
    protected ViewPager pager;

    private Adapter adapter;

    public ViewPagerUIComponent(Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        ButterKnife.bind(this, root);
        pager.setAdapter(adapter);
    }

    public Adapter getAdapter() {
        return adapter;
    }
}
