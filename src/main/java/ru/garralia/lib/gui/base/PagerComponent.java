/*
 * View pager component that also binds a wrapper view and a circle tab strip, and links the tabs
 * to the pager. The tabs are connected only after super.bindViews has bound the pager and set its
 * adapter, because they need the bound pager.
 */
package ru.garralia.lib.gui.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import butterknife.BindView;

import ru.garralia.lib.R2;
import ru.garralia.lib.gui.view.banner.CircleTabsView;

public class PagerComponent<Adapter extends PagerAdapter> extends ViewPagerUIComponent {

    @BindView(R2.id.pagerWrapper)
    protected View pagerContainer;

    @BindView(R2.id.tabs)
    protected CircleTabsView tabs;

    public PagerComponent(PagerAdapter adapter) {
        super(adapter);
    }

    public CircleTabsView getTabs() {
        return tabs;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        tabs.setViewPager(pager);
    }

    public View getPagerContainer() {
        return pagerContainer;
    }
}
