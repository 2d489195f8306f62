/*
 * Resolves layout ids and root-view tags to the app's generated binding classes. getLayoutId turns
 * the tag on a bound layout's root, of the form "layout/<name>_0", into that layout's id.
 * getDataBinder takes such an id plus the inflated root view and calls the matching binding's
 * static bind with the caller's component. convertBrIdToString turns a binding-variable id back
 * into its name through InnerBrLookup. Nothing is cached or shared between calls: each method
 * answers from constants alone, with null or 0 for anything it does not know.
 */
package android.databinding;

import ru.garralia.chelyabinsk.R;

/**
 * What the data-binding compiler generates for this app: maps each layout with a binding class
 * in ru.garralia.lib.binding to that class, for DataBindingUtil.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Switches on the layout id and passes view and bindingComponent unchanged to the chosen
     * class's bind, so each binding receives the caller's component. For example,
     * R.layout.listitem_subscription yields ListitemSubscriptionBinding.bind(view,
     * bindingComponent).
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case R.layout.layout_banner_task:
                return ru.garralia.lib.binding.BannerTaskBinding.bind(view, bindingComponent);
            case R.layout.layout_error_internet_connection:
                return ru.garralia.lib.binding.ErrorInternetConnectionBinding.bind(view, bindingComponent);
            case R.layout.layout_error_other:
                return ru.garralia.lib.binding.ErrorOtherBinding.bind(view, bindingComponent);
            case R.layout.fragment_innovation_details_progressable:
                return ru.garralia.lib.binding.InnovationDetailsProgressableBinding.bind(view, bindingComponent);
            case R.layout.fragment_innovation_list_progressable:
                return ru.garralia.lib.binding.InnovationListProgressableBinding.bind(view, bindingComponent);
            case R.layout.fragment_list_progressable:
                return ru.garralia.lib.binding.ListProgressableBinding.bind(view, bindingComponent);
            case R.layout.layout_list_with_swipe_refresh:
                return ru.garralia.lib.binding.ListWithSwipeRefreshBinding.bind(view, bindingComponent);
            case R.layout.listitem_quest_news:
                return ru.garralia.lib.binding.ListitemQuestNewsBinding.bind(view, bindingComponent);
            case R.layout.listitem_subscription:
                return ru.garralia.lib.binding.ListitemSubscriptionBinding.bind(view, bindingComponent);
            case R.layout.fragment_news_progressable:
                return ru.garralia.lib.binding.NewsProgressableBinding.bind(view, bindingComponent);
            case R.layout.fragment_profile_progressable:
                return ru.garralia.lib.binding.ProfileProgressableBinding.bind(view, bindingComponent);
        }
        // Reached for any id outside the eleven cases above, such as a layout without data
        // binding, so callers get null rather than an exception.
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // No layout of this app has a merge root.
        return null;
    }

    /**
     * The matches are exact and case-sensitive. The tags are distinct, so the order of the checks
     * does not change the result. "layout/listitem_subscription_0" gives
     * R.layout.listitem_subscription, while "layout/listitem_subscription_1" matches nothing and
     * gives 0.
     */
    int getLayoutId(String tag) {
        // A view without a tag yields 0 here instead of throwing from tag.equals.
        if (tag == null) {
            return 0;
        }
        if (tag.equals("layout/layout_banner_task_0")) {
            return R.layout.layout_banner_task;
        }
        if (tag.equals("layout/layout_error_internet_connection_0")) {
            return R.layout.layout_error_internet_connection;
        }
        if (tag.equals("layout/layout_error_other_0")) {
            return R.layout.layout_error_other;
        }
        if (tag.equals("layout/fragment_innovation_details_progressable_0")) {
            return R.layout.fragment_innovation_details_progressable;
        }
        if (tag.equals("layout/fragment_innovation_list_progressable_0")) {
            return R.layout.fragment_innovation_list_progressable;
        }
        if (tag.equals("layout/fragment_list_progressable_0")) {
            return R.layout.fragment_list_progressable;
        }
        if (tag.equals("layout/layout_list_with_swipe_refresh_0")) {
            return R.layout.layout_list_with_swipe_refresh;
        }
        if (tag.equals("layout/listitem_quest_news_0")) {
            return R.layout.listitem_quest_news;
        }
        if (tag.equals("layout/listitem_subscription_0")) {
            return R.layout.listitem_subscription;
        }
        if (tag.equals("layout/fragment_news_progressable_0")) {
            return R.layout.fragment_news_progressable;
        }
        if (tag.equals("layout/fragment_profile_progressable_0")) {
            return R.layout.fragment_profile_progressable;
        }
        // Android never assigns 0 as a resource id, so 0 serves as the answer for an unknown tag.
        return 0;
    }

    String convertBrIdToString(int id) {
        // Bounds check on the array. With five names, id 2 returns "quest", while -1 or 5 return
        // null instead of throwing.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The binding variables by id: the ids the binding classes use in setVariable.
     */
    private static class InnerBrLookup {
        /**
         * The array position is the variable id, so inserting a name shifts every later id by one.
         */
        static String[] sKeys = new String[]{
                "_all",
                "checkedChangeListener",
                "quest",
                "subscription",
                "task"};
    }
}
