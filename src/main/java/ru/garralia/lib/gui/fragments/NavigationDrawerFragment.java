/*
 * Drawer menu that maps menu item ids to app screens. onViewCreated inflates the navigation menu
 * and routes each selection. While the profile item is current, the selection is broadcast
 * locally; otherwise handleMenuItem sends an analytics event and navigates, and k() runs when the
 * item was handled. navigateTo chooses one of two navigation calls based on the activity's layout,
 * and back presses are consumed only while the drawer is open.
 */
package ru.garralia.lib.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ViewUtils;

public class NavigationDrawerFragment extends me.ilich.juggler.gui.b_2 {

  protected NavigationView navigationView;

    /**
     * When activity.i().h() equals juggler_layout_content_toolbar_navigation, the screen goes to
     * activity.h().a together with me.ilich.juggler.a.g.a(). For any other value it is wrapped
     * with BaseActivity.class instead.
     */
    protected static void navigateTo(BaseActivity activity, me.ilich.juggler.c.e_2 screen) {
        if (activity.i().h() == me.ilich.juggler.e_2.b_2.juggler_layout_content_toolbar_navigation) {
            activity.h().a(me.ilich.juggler.a.g.a(), me.ilich.juggler.a.b_2.a(screen));
        } else {
            activity.h().a(me.ilich.juggler.a.b_2.a(screen, BaseActivity.class));
        }
    }

    /**
     * Static, so the mapping works with any BaseActivity. Each of the eight recognised ids sends
     * its analytics event, navigates and returns true; any other id returns false with no event
     * and no navigation.
     */
    public static boolean handleMenuItem(BaseActivity activity, int item) {

        boolean isHandled = false;
        // The feed item bypasses navigateTo and always uses the g.d() and BaseActivity.class form,
        // whatever the activity layout.
        if (item == LibResources.Ids.menu_feed) {
            AnalyticsUtils.sendGroupEvent("\u041b\u0435\u043d\u0442\u0430", AnalyticsUtils.EventCategory.POLL, AnalyticsUtils.ScreenGroup.MENU);
            activity.h().a(me.ilich.juggler.a.g.d(), me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createFeedScreen(), BaseActivity.class));
            isHandled = true;
        } else if (item == LibResources.Ids.menu_surveys) {
            AnalyticsUtils.sendGroupEvent("\u0413\u043e\u043b\u043e\u0441\u043e\u0432\u0430\u043d\u0438\u044f", AnalyticsUtils.EventCategory.POLL, AnalyticsUtils.ScreenGroup.MENU);
            navigateTo(activity, OpenCityApplication.getUiHelper().createSurveyListScreen());
            isHandled = true;
        } else if (item == LibResources.Ids.menu_news) {
            AnalyticsUtils.sendGroupEvent("\u041d\u043e\u0432\u043e\u0441\u0442\u0438", AnalyticsUtils.EventCategory.NEWS, AnalyticsUtils.ScreenGroup.MENU);
            navigateTo(activity, OpenCityApplication.getUiHelper().createNewsScreen());
            isHandled = true;
        } else if (item == LibResources.Ids.menu_settings) {
            AnalyticsUtils.sendGroupEvent("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.MENU);
            navigateTo(activity, OpenCityApplication.getUiHelper().createSettingsScreen());
            isHandled = true;
        } else if (item == LibResources.Ids.menu_about) {
            AnalyticsUtils.sendGroupEvent("\u041e \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.MENU);
            navigateTo(activity, OpenCityApplication.getUiHelper().createAboutScreen());
            isHandled = true;
        } else if (item == LibResources.Ids.menu_profile) {
            AnalyticsUtils.sendGroupEvent("\u041f\u0440\u043e\u0444\u0438\u043b\u044c", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.MENU);
            navigateTo(activity, OpenCityApplication.getUiHelper().createProfileScreen());
            isHandled = true;
        } else if (item == LibResources.Ids.menu_innovations) {
            AnalyticsUtils.sendGroupEvent("\u041d\u043e\u0432\u0438\u043d\u043a\u0438", AnalyticsUtils.EventCategory.NOVELTY, AnalyticsUtils.ScreenGroup.MENU);
            navigateTo(activity, OpenCityApplication.getUiHelper().createInnovationScreen());
            isHandled = true;
        } else if (item == LibResources.Ids.menu_my_scores) {
            AnalyticsUtils.sendGroupEvent("\u0411\u0430\u043b\u043b\u044b", AnalyticsUtils.EventCategory.POINTS, AnalyticsUtils.ScreenGroup.MENU);
            navigateTo(activity, OpenCityApplication.getUiHelper().createPointsScreen());
            isHandled = true;
        }

        return isHandled;
    }

    /**
     * Hands the new Bundle and the position to the inherited static a, then attaches the Bundle as
     * the arguments.
     */
    public static me.ilich.juggler.gui.a_2 newInstance(int position) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        Bundle arg = new Bundle();
        Log.v("Ivanov","create = "+position);
        a(arg, position);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public boolean c() {
        boolean isBackPressed = false;
        // c() is consumed only when the drawer is open, after calling l().
        // Otherwise it returns false.
        if (g().isDrawerOpen(GravityCompat.START)) {
            l();
            isBackPressed = true;
        }
        return isBackPressed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.LayoutRes.fragment_navigation, container, false);
    }

    @Override
    public void onResume() {
        // navigationView is assigned in onViewCreated, which runs before onResume. Each resume
        // re-checks the item id given by f() and hides the soft keyboard.
        super.onResume();
        navigationView.setCheckedItem(f());
      ViewUtils.hideKeyboard(getView());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the opened event acts: the keyboard is hidden once the drawer has opened.
        g().setDrawerListener(new DrawerLayout.DrawerListener() {
          @Override
          public void onDrawerSlide(View drawerView, float slideOffset) {
          }

          @Override
          public void onDrawerOpened(View drawerView) {
            ViewUtils.hideKeyboard(drawerView);
          }

          @Override
          public void onDrawerClosed(View drawerView) {
          }

          @Override
          public void onDrawerStateChanged(int newState) {
          }
        });
        navigationView = view.findViewById(LibResources.Ids.navigation_view);
        // The menu is inflated in code, so the item ids matched below come from
        // LibResources.MenuRes.navigation.
        navigationView.inflateMenu(LibResources.MenuRes.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                boolean isHandled;
                // While the current item is the profile, the chosen id is broadcast locally under
                // the action "ru.garralia.lib.gui.fragments_action_navigate" with extra
                // "selected_navigate" for a receiver to act on. Returning false leaves the checked
                // item unchanged and skips k().
                if (f() == LibResources.Ids.menu_profile) {
                    Intent intent = new Intent("ru.garralia.lib.gui.fragments_action_navigate");
                    intent.putExtra("selected_navigate", menuItem.getItemId());
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    isHandled = false;
                } else {
                    isHandled = handleMenuItem((BaseActivity) getActivity(), menuItem.getItemId());
                }
                // k() runs only after a handled selection, so unknown ids and the profile
                // broadcast path never call it.
                if (isHandled) {
                    k();
                }
                return isHandled;
            }
        });
    }

}
