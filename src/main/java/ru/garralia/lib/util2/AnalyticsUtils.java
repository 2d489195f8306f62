/*
 * Sends event and screen-view hits to Google Analytics through one shared Tracker and writes each
 * event to the debug log. init must run before any other static call, because every send goes
 * through getInstance, which throws IllegalStateException while no instance exists. The nested
 * enums supply the Russian text sent as category, label or screen name through their toString.
 */
package ru.garralia.lib.util2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.garralia.lib.LibResources;

/**
 * Класс отвечает за логирование и отправку аналитики
 */
public class AnalyticsUtils {
    /**
     * Created once in the constructor with advertising id collection on; a screen name set on it
     * stays for later hits.
     */
    private Tracker tracker;
    /**
     * Stays null until init; later init calls keep this first instance.
     */
    private static AnalyticsUtils instance;

    /**
     * toString returns the Russian title, and that title, not the constant name, is what reaches
     * Analytics.
     */
    public enum EventCategory {
        POLL("Голосование"), NEWS("Новость"), NOVELTY("Новинка"), PINCODE("Пинкод"), POINTS("Баллы"), OTHER("Другое"), PROFILE("Профиль"), TASK("Задание"), SUPPORT("Техподдержка");
        final String title;

        EventCategory(String title) {
            this.title = title;
        }

        public String toString() {
            return title;
        }
    }

    /**
     * Used as the label of group events; the title is sent, not the constant name.
     */
    public enum ScreenGroup {
        MENU("Меню"), OTHER("Другое"), TABS("Вкладка");
        final String title;

        ScreenGroup(String title) {
            this.title = title;
        }

        public String toString() {
            return title;
        }
    }

    /**
     * Screen names for sendScreenView and setScreenName; each reports its title string.
     */
    public enum ScreenName {
        FEED("Лента"), TASK("Задание"), NOVELTY("Новинка"), POLLS("Голосования"), POLL("Голосование"), QUESTION("Вопрос"),
        NEWS("Новости"), POINTS("Мои баллы"), SHOP("Магазин"), NOVELTIES("Новинки"), PROFILE("Профиль"), SETTINGS("Настройки"),
        ABOUT("О приложении"), FEEDBACK("Обратная связь"), SIGN_IN("Логин"), SIGN_UP("Регистрация"), PINCODE("Пинкод"), RECOVERY_PASSWORD("Восстановление пароля"),
        CONFIRM_CODE("Подтверждение кода");
        final String title;

        ScreenName(String title) {
            this.title = title;
        }

        public String toString() {
            return title;
        }
    }

    private AnalyticsUtils(final Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(LibResources.LibXml.global_tracker);
        tracker.enableAdvertisingIdCollection(true);
    }

    /**
     * Throws instead of returning null, so a missing init shows up at the first send.
     */
    private static AnalyticsUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AnalyticsUtils instance is null");
        }
        return instance;
    }

    /**
     * Only the first call builds the tracker; a context passed later is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AnalyticsUtils(context);
        }
    }

    /**
     * Логирование действия
     *
     * @param action   действие
     * @param category категория
     * @param label    элемент
     */
    public static void sendEvent(String action, EventCategory category, String label) {
        // The log line prints the enum through toString, so it shows the same title that was sent.
        getInstance().tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category.toString())
                .setAction(action)
                .setLabel(label)
                .build());
        Log.d(AnalyticsUtils.class.getSimpleName(), "Action " + action + "; category " + category + "; label " + label);
    }

    /**
     * Логирование действия
     *
     * @param action   действие
     * @param category категория
     * @param label    элемент
     * @param value    значение (счетчик)
     */
    public static void sendEventWithValue(String action, EventCategory category, String label, long value) {
        // Same hit as sendEvent, with the numeric value field also set on the event.
        getInstance().tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category.toString())
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
        Log.d(AnalyticsUtils.class.getSimpleName(), "Action " + action + "; category " + category + "; label " + label + "; value " + value);
    }

    /**
     * Логирование действия
     *
     * @param action   действие
     * @param category категория
     * @param label    элемент (группа)
     */
    public static void sendGroupEvent(String action, EventCategory category, ScreenGroup label) {
        // The label comes from the ScreenGroup title, so TABS sends its Russian title rather than
        // the text TABS.
        getInstance().tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category.toString())
                .setAction(action)
                .setLabel(label.toString())
                .build());
        Log.d(AnalyticsUtils.class.getSimpleName(), "Action " + action + "; category " + category + "; label " + label);
    }

    /**
     * Логирование действия
     *
     * @param action   действие
     * @param category категория
     * @param label    элемент (группа)
     * @param value    значение (счетчик)
     */
    public static void sendGroupEventWithValue(String action, EventCategory category, ScreenGroup label, long value) {
        getInstance().tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category.toString())
                .setAction(action)
                .setLabel(label.toString())
                .setValue(value)
                .build());
        Log.d(AnalyticsUtils.class.getSimpleName(), "Action " + action + "; category " + category + "; label " + label + "; value " + value);
    }

    /**
     * Логирование показа экрана
     *
     * @param name название экрана
     */
    public static void sendScreenView(ScreenName name) {
        // The ScreenViewBuilder hit carries no name of its own, so the name is set on the tracker
        // first; it then also applies to later hits.
        getInstance().tracker.setScreenName(name.toString());
        getInstance().tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Log.d(AnalyticsUtils.class.getSimpleName(), "Screen " + name);
    }

    /**
     * Установка названия экрана без отправки просмотра
     *
     * @param name название экрана
     */
    public static void setScreenName(ScreenName name) {
        // Changes the tracker's current screen without sending a hit, so the next hit sent is
        // attributed to this screen.
        getInstance().tracker.setScreenName(name.toString());
    }
}
