package ru.garralia.lib.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;

/**
 * Разнообразные вспомогательные методы и классы для RecyclerView
 */
@SuppressWarnings("unused")
public class RecyclerAdapterUtils {
    /**
     * Возвращает адаптер для элементов навигации
     * @param context Контекст приложения
     * @param listener Колбек, для отслеживания кликов по элементам
     * @return
     */
    public static RecyclerView.Adapter getNavigationAdapter(Context context, BaseMenuItem.Adapter.Callback listener){
        // Every call passes the same static array instance.
        return BaseMenuItem.getAdapter(context, NAVIGATION_ITEMS, listener);
    }

    /**
     * Возвращает адаптер для элементов меню "О приложении"
     * @param context Контекст приложения
     * @param listener Колбек, для отслеживания кликов по элементам
     * @return
     */
    public static RecyclerView.Adapter getAboutAdapter(Context context, BaseMenuItem.Adapter.Callback listener){
        return BaseMenuItem.getAdapter(context, ABOUT_ITEMS, listener);
    }

    /**
     * Возвращает адаптер для элементов меню "Настроек"
     * @param context Контекст приложения
     * @param listener Колбек, для отслеживания кликов по элементам
     * @return
     */
    public static RecyclerView.Adapter getSettingsAdapter(Context context, BaseMenuItem.Adapter.Callback listener){
        return BaseMenuItem.getAdapter(context, SETTINGS_ITEMS, listener);
    }

    /**
     * Идентификаторы пунктов для навигации
     */
    public interface NavigationId {
        /**
         * Each interface starts its IDs at 1001, and the values repeat across interfaces. An ID
         * identifies an item only together with its menu.
         */
        int ID_ABOUT = 1008;
        int ID_BALLS = 1004;
        int ID_MAIN = 1001;
        int ID_NEWS = 1003;
        int ID_POLLS = 1002;
        int ID_PROFILE = 1005;
        int ID_SETTINGS = 1006;
        int ID_SUPPORT = 1007;
    }

    /**
     * Идентификаторы пунктов для меню "О приложении"
     */
    public interface AboutId {
        /**
         * Item order in ABOUT_ITEMS follows the array, not these values. ID_SHARE (1004) is placed
         * after ID_SUPPORT (1005).
         */
        int ID_ABOUT_PROJECT = 1001;
        int ID_OFFER = 1003;
        int ID_SHARE = 1004;
        int ID_SUPPORT = 1005;
        int ID_USER_MANUAL = 1002;
    }

    /**
     * Идентификаторы пунктов для меню "Настроек"
     */
    public interface SettingsId {
        int ID_CHANGE_PASSWORD = 1003;
        int ID_EXIT_PROFILE = 1004;
        int ID_SUBSCRIBES = 1001;
    }

    /**
     * Элементы навигации
     */
    public static final BaseMenuItem[] NAVIGATION_ITEMS = new BaseMenuItem[]{
            new BaseMenuItem(NavigationId.ID_MAIN, LibStrings.title_main, -1),
            new BaseMenuItem(NavigationId.ID_POLLS, LibStrings.title_polls, -1),
            new BaseMenuItem(NavigationId.ID_NEWS, LibStrings.title_news, -1),
            new BaseMenuItem(NavigationId.ID_BALLS, LibStrings.title_balls, -1),
            new BaseMenuItem(NavigationId.ID_PROFILE, LibStrings.title_profile, -1),
            new BaseMenuItem(NavigationId.ID_SETTINGS, LibStrings.title_settings, -1),
            new BaseMenuItem(NavigationId.ID_SUPPORT, LibStrings.title_support, -1),
            new BaseMenuItem(NavigationId.ID_ABOUT, LibStrings.title_about, -1)
    };

    /**
     * Пункты меню "О приложении"
     */
    public static final BaseMenuItem[] ABOUT_ITEMS = new BaseMenuItem[]{
            new BaseMenuItem(AboutId.ID_ABOUT_PROJECT, LibStrings.title_item_about_project, -1, true),
            new BaseMenuItem(AboutId.ID_USER_MANUAL, LibStrings.title_item_user_manual, -1, true),
            new BaseMenuItem(AboutId.ID_OFFER, LibStrings.title_item_offer, -1, true),
            new BaseMenuItem(AboutId.ID_SUPPORT, LibStrings.title_support, -1, true),
            new BaseMenuItem(AboutId.ID_SHARE, LibStrings.title_item_share, -1)
    };

    /**
     * Пункты меню "Настроек"
     */
    public static final BaseMenuItem[] SETTINGS_ITEMS = new BaseMenuItem[]{
            new BaseMenuItem(SettingsId.ID_SUBSCRIBES, LibStrings.title_item_subscribes, Drawables.ic_settings_subscriptions, true),
            new BaseMenuItem(SettingsId.ID_CHANGE_PASSWORD, LibStrings.title_item_change_password, -1, true),
            new BaseMenuItem(SettingsId.ID_EXIT_PROFILE, LibStrings.title_item_exit_profile, Drawables.ic_settings_exit)
    };
}
