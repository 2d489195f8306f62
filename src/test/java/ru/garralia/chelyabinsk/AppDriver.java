package ru.garralia.chelyabinsk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.model.profile.provider.DefaultProfileManager;
import server.StandInServer;

/** Runs the app as Android does, against the stand-in servers on a free local port. */
public final class AppDriver {
    private static StandInServer server;

    private AppDriver() {
    }

    /**
     * Starts the stand-in servers on a free port and points the app at them, or brings a running one back to
     * its seed data. The first call must come before the app starts (a test's @BeforeClass).
     */
    public static StandInServer startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(0);
        } else {
            server.reset();
        }
        // Set again each time: a test class with its own sandbox has its own server and may have pointed the app there.
        System.setProperty("server.url", server.url());
        // ButterKnife ignores clicks until a posted task re-enables them; a test that ended first leaves it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return server;
    }

    /** The library's own profile manager, set as the library's application sets it, for the library's screens. */
    public static void useLibraryProfileManager() throws Exception {
        Field manager = OpenCityApplication.class.getDeclaredField("profileManager");
        manager.setAccessible(true);
        manager.set(null, new DefaultProfileManager(RuntimeEnvironment.getApplication()));
    }

    /** The launcher activity, started with the launcher's intent. */
    public static ActivityController<ru.garralia.chelyabinsk.gui.BaseActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<ru.garralia.chelyabinsk.gui.BaseActivity> controller =
                Robolectric.buildActivity(ru.garralia.chelyabinsk.gui.BaseActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Runs the main looper until the app is quiet: no pending tasks for a while (network replies included). */
    public static void settle() {
        // Counted in steps of 20 ms of real time: the sandbox's clock stands still while the looper is paused.
        for (int step = 0, quiet = 0; step < 750 && quiet < 30; step++, quiet++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
            }
            pause();
        }
    }

    /** Runs the main looper until the condition holds (or 15 s pass); returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int step = 0; step < 750 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The activity that the app starts next, waited for (or the given one when it starts none). */
    public static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return from;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible fragments of the activity, by class name. */
    public static Set<String> screens(Activity activity) {
        Set<String> names = new LinkedHashSet<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    names.add(fragment.getClass().getSimpleName());
                }
            }
        }
        return names;
    }

    /** The texts the activity shows, in layout order. */
    public static Set<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view (a dialog's window, a list) shows, in layout order. */
    public static Set<String> texts(View view) {
        Set<String> texts = new LinkedHashSet<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of the given type in the activity, or null. */
    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a screen through its state (from the app's screen factory) in a new lib BaseActivity, as the app does. */
    public static Activity open(Activity from, Object state) {
        Intent intent = new Intent(from, ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state", (java.io.Serializable) state);
        Activity activity = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The user's part on the identity provider's login page that the screen's WebView shows (Robolectric's
     * WebView loads no page): the page's form is sent with the login and password, and the redirect it
     * answers with is handed to the screen's WebViewClient, as a WebView would.
     */
    public static String signInOnProviderPage(Activity activity, String login, String password) throws IOException {
        WebView webView = find(activity, WebView.class);
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        StringBuilder form = new StringBuilder("login=").append(URLEncoder.encode(login, "UTF-8"))
                .append("&password=").append(URLEncoder.encode(password, "UTF-8"));
        for (String key : page.getQueryParameterNames()) {
            form.append('&').append(key).append('=').append(URLEncoder.encode(page.getQueryParameter(key), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                page.getScheme() + "://" + page.getEncodedAuthority() + page.getPath()).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (location != null) {
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
            settle();
        }
        return location;
    }

    /** Taps the shown view that has this text (or its nearest clickable parent), as a finger would. */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + describe(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** All texts of the dialog that is showing, joined. */
    public static String dialogTexts() {
        return String.join(" | ", texts(dialog().getWindow().getDecorView()));
    }

    /** The message of the dialog that is showing. */
    public static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog shown last. */
    public static void pressDialogButton(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        settle();
    }

    /** Types a PIN on the PIN screen's keypad. */
    public static void typePin(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            tap(activity, String.valueOf(digit));
        }
    }

    /**
     * Signs in as a user does from the launcher: the splash, the identity provider's login page, then the PIN
     * screen where the PIN is chosen twice, or skipped with the keypad's cancel key when pin is null. Returns the
     * activity showing the feed.
     */
    public static Activity signIn(String login, String password, String pin) throws IOException {
        Activity activity = next(launch().get());
        signInOnProviderPage(activity, login, password);
        activity = next(activity);
        if (pin == null) {
            tap(activity, "Отмена");
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        } else {
            typePin(activity, pin);
            typePin(activity, pin);
        }
        return next(activity);
    }

    /** Lets the app's delayed work run (timers, the splash) as if the time passed. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public static String describe(Activity activity) {
        return activity.getClass().getName() + " " + screens(activity) + "\n  " + String.join(" | ", texts(activity));
    }
}
