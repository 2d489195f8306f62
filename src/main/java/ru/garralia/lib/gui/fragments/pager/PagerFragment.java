/*
 * Base for screens that show a ViewPager of child pages under a PagerSlidingTabStrip. Subclasses
 * supply the title, layout and adapter through the three abstract methods. onCreateView inflates
 * the layout. onViewCreated then binds the views, attaches the adapter, links the strip to the
 * pager and selects page 0. onActivityCreated sets the activity title after that.
 */
package ru.garralia.lib.gui.fragments.pager;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;

public abstract class PagerFragment extends ProgressableFragment {

    @BindView(2131493411)
    PagerSlidingTabStrip tabs;
    @BindView(2131493254)
    ViewPager pager;

    abstract String getTitle();

    /**
     * The layout must contain views with the ids tabs and pager, because the binding in
     * onViewCreated requires both.
     */
    abstract int getLayoutId();

    abstract FragmentStatePagerAdapter createAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The adapter is set before tabs.setViewPager, so the strip finds a populated pager when
        // it builds its tabs.
        pager.setAdapter(createAdapter());

        // Converts 4 dp to pixels for the current screen density; for example, density 2.0 gives 8
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);

        tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                pager.setCurrentItem(position);
            }
        });
        pager.setCurrentItem(0);
        // A limit of 3 is larger than the two pages the adapters here hold, so swiping never
        // destroys either page.
        pager.setOffscreenPageLimit(3);
        setHasOptionsMenu(true);
    }
}
