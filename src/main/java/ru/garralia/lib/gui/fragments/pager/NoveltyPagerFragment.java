/*
 * Shows two tabs of InnovationListFragment lists inside the pager and tab strip that PagerFragment
 * binds. The first tab's list is built with true and the second with false.
 * PagerFragment.onViewCreated calls createAdapter, so the pages exist before this class's own
 * onViewCreated body runs. That body adds analytics: a group event for the starting tab, one event
 * per page selection, and a screen view. onResume sets the analytics screen name each time the
 * fragment resumes.
 */
package ru.garralia.lib.gui.fragments.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.fragments.innovation.InnovationListFragment;
import ru.garralia.lib.util2.AnalyticsUtils;

public class NoveltyPagerFragment extends PagerFragment {

    public static NoveltyPagerFragment newInstance() {
        final NoveltyPagerFragment fragment = new NoveltyPagerFragment();
        return fragment;
    }

    @Override
    String getTitle() {
        return getString(R.string.title_item_innovation);
    }

    @Override
    int getLayoutId() {
        return R.layout.layout_pager_default_progressable;
    }

    @Override
    protected FragmentStatePagerAdapter createAdapter() {
        return new NoveltyPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.NOVELTIES);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come first, because the superclass binds pager and tabs and attaches the adapter;
        // both fields are null before it runs.
        super.onViewCreated(view, savedInstanceState);
        // The listener below is only added after the superclass has already selected page 0, so
        // the starting tab is reported here once.
        AnalyticsUtils.sendGroupEvent("Активные новинки", AnalyticsUtils.EventCategory.NOVELTY, AnalyticsUtils.ScreenGroup.TABS);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 gets the second label; with getCount at 2, that can
                // only be position 1.
                AnalyticsUtils.sendGroupEvent(position == 0 ? "Активные новинки" : "Пройденные новинки", AnalyticsUtils.EventCategory.NOVELTY, AnalyticsUtils.ScreenGroup.TABS);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                pager.setCurrentItem(position);
            }
        });
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.NOVELTIES);
    }

    /**
     * Creates each page on demand through the child fragment manager that createAdapter passes in.
     * Page contents are decided by position alone.
     */
    protected class NoveltyPagerAdapter extends FragmentStatePagerAdapter {
        public NoveltyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 fall through the switch and return this empty Fragment
            // instead of null.
            Fragment f = new Fragment();
            switch (position) {
                case 0:
                    f = InnovationListFragment.newInstance(true);
                    break;
                case 1:
                    f = InnovationListFragment.newInstance(false);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of positions handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 get an empty title. The labels are the same poll
            // strings that PollPagerFragment uses.
            String result = "";
            switch (position) {
                case 0:
                    result = getString(R.string.polls_active);
                    break;
                case 1:
                    result = getString(R.string.polls_old);
                    break;
            }
            return result;
        }
    }
}
