/*
 * Covers feedback (the app's form and the library's), the About screen and the web page viewer,
 * using AppDriver's static helpers imported in full. Each check reads either what the screens show
 * or what the server's backend recorded in its feedback list. The server is started in
 * @BeforeClass and reset before each test, so index 0 of that list is the message the current test
 * sent. Two helpers reach the app's form: one from the login menu with no session, one from About
 * after sign-in. Fields are filled by id. The library's form and viewer are opened from screen
 * states with AppDriver.open.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.gui.navigation.FeedbackPage;
import ru.garralia.lib.gui.navigation.WebViewScreen;
import ru.garralia.lib.gui.screens.factory.ScreenFactoryImpl;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.util.WebViewLinkParser;
import server.StandInServer;

/** J33 send feedback (the app's form and the library's), J34 about and info pages, J35 web page viewer. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    private StandInServer server;

    @BeforeClass public static void servers() throws Exception { startServer(); }

    @Before public void reset() throws Exception { server = startServer(); }

    /** The app's feedback form, opened from the login screen's menu (no session: the name is asked for). */
    private static Activity feedbackFromLogin() {
        // Launching and taking the next activity stops on the login screen, so no session exists
        // yet.
        Activity login = next(launch().get());
        shadowOf(login).clickMenuItem(R.id.menu_feedback);
        settle();
        Activity form = next(login);
        assertTrue(describe(form), screens(form).contains("FeedBackFragment"));
        return form;
    }

    /** The About screen, opened from the feed's drawer. */
    private static Activity about() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        // Runs the drawer item's action without opening the drawer.
        find(feed, NavigationView.class).getMenu().performIdentifierAction(R.id.menu_about, 0);
        return next(feed);
    }

    /**
     * setText replaces what the user would type; any TextWatcher on the field still runs.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The check failures and the server's reply each show a dialog, so send waits for one and
     * returns its texts joined with " | ". If no dialog appears within the wait, dialog() is null
     * and the next line throws NullPointerException.
     */
    private static String send(Activity activity) {
        activity.findViewById(R.id.b_send).performClick();
        waitFor(() -> dialog() != null);
        return String.join(" | ", texts(dialog().getWindow().getDecorView()));
    }

    @Test
    public void j33FeedbackFromTheLoginScreenReachesTheServerAndTheFormRemembersTheSender() throws Exception {
        Activity form = feedbackFromLogin();
        assertEquals("Обратная связь", form.getTitle().toString());
        type(form, R.id.et_name, "Петров Пётр");
        type(form, R.id.et_phone, "9001234567");
        type(form, R.id.et_email, "petrov@example.org");
        type(form, R.id.et_message, "Не открывается опрос");
        assertTrue(send(form).contains("Спасибо! Ваше сообщение отправлено"));
        // Confirming the success dialog finishes the form.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        JSONObject sent = server.backend.feedback.get(0);
        assertEquals("Петров Пётр", sent.getString("fio"));
        assertEquals("9001234567", sent.getString("phone"));
        assertEquals("petrov@example.org", sent.getString("email"));
        assertEquals("Не открывается опрос", sent.getString("message"));
        JSONObject info = sent.getJSONObject("user_info");
        assertEquals("0.1.288", info.getString("version"));
        assertEquals("android", info.getString("device"));
        // Sent from the login screen with no session, so user_info has no session_id.
        assertFalse(info.has("session_id"));

        // Reopening the form restores the last sender's fields. The raw phone "9001234567" comes
        // back formatted as "+7 (900) 123-45-67", and the message is empty.
        form = feedbackFromLogin();
        assertEquals("Петров Пётр", text(form, R.id.et_name));
        assertEquals("+7 (900) 123-45-67", text(form, R.id.et_phone));
        assertEquals("petrov@example.org", text(form, R.id.et_email));
        assertEquals("", text(form, R.id.et_message));
    }

    @Test
    public void j33FeedbackFromAboutIsFilledFromTheProfileAndCarriesTheSession() throws Exception {
        Activity about = about();
        tap(about, "Поддержка");
        Activity form = next(about);
        assertTrue(describe(form), screens(form).contains("FeedBackFragment"));
        // Name and e-mail are filled from the signed-in profile.
        assertEquals("Иванов Иван Петрович", text(form, R.id.et_name));
        assertEquals("", text(form, R.id.et_phone)); // the provider's profile has none
        assertEquals("ivanov@example.org", text(form, R.id.et_email));
        type(form, R.id.et_phone, "79001112233");
        type(form, R.id.et_message, "Спасибо за приложение");
        assertTrue(send(form).contains("Спасибо! Ваше сообщение отправлено"));
        JSONObject sent = server.backend.feedback.get(0);
        assertEquals("1001", sent.getString("id")); // the provider's user id
        assertEquals("Иванов Иван Петрович", sent.getString("fio"));
        // The typed "79001112233" is sent as "9001112233", with the leading country digit dropped.
        assertEquals("9001112233", sent.getString("phone"));
        assertEquals(SessionManager.getSessionStorage().getSession(), sent.getJSONObject("user_info").getString("session_id"));
    }

    @Test
    public void j33EachFieldCheckStopsTheSendWithItsDialog() throws Exception {
        Activity form = feedbackFromLogin();
        // Each row gives name, phone, e-mail, message and the expected dialog text. Each row
        // clears the previous row's failure, so the checks are hit in order. The phone "90012345"
        // has only eight digits and is rejected.
        String[][] steps = {
                {"", "", "", "", "Укажите имя"},
                {"Петров", "90012345", "", "", "Неверный номер телефона"},
                {"Петров", "9001234567", "", "", "Укажите e-mail"},
                {"Петров", "9001234567", "petrov@", "", "Неверный e-mail"},
                {"Петров", "9001234567", "petrov@example.org", "", "Введите сообщение"}};
        for (String[] step : steps) {
            type(form, R.id.et_name, step[0]);
            type(form, R.id.et_phone, step[1]);
            type(form, R.id.et_email, step[2]);
            type(form, R.id.et_message, step[3]);
            assertTrue(step[4], send(form).contains(step[4]));
            // The dialog is dismissed before the next row, because send waits for a new dialog to
            // show.
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        // The last row still fails on the empty message, so nothing reached the server.
        assertTrue(server.backend.feedback.isEmpty());
    }

    @Test
    public void j33LibraryFormWithAndWithoutNavigation() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        Activity form = open(feed, new FeedbackPage(SessionManager.getSessionStorage().getSession()));
        assertTrue(describe(form), screens(form).contains("FeedbackFragment"));
        assertEquals("ivanov@example.org", text(form, R.id.et_email));
        // The library form keeps Send disabled until the message field changes.
        assertFalse(form.findViewById(R.id.b_send).isEnabled());
        type(form, R.id.et_message, "Вопрос по баллам");
        assertTrue(form.findViewById(R.id.b_send).isEnabled());
        assertTrue(send(form).contains("Спасибо! Ваше сообщение отправлено"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        JSONObject sent = server.backend.feedback.get(0);
        assertEquals("ivanov@example.org", sent.getString("email"));
        assertEquals("Вопрос по баллам", sent.getString("message"));
        assertEquals(SessionManager.getSessionStorage().getSession(), sent.getJSONObject("user_info").getString("session_id"));

        // The library's login screen, created with a null argument. Its help link swaps the
        // FeedbackFragment into the same activity, which is why the asserts below use login.
        Activity login = open(feed, new ScreenFactoryImpl().createLoginScreen(null));
        tap(login, login.getString(R.string.need_help));
        assertTrue(describe(login), screens(login).contains("FeedbackFragment"));
        assertEquals("", text(login, R.id.et_email));
        assertTrue(send(login).contains("Укажите e-mail и сообщение")); // the button is on until a field changes: the server refuses
        // Still only the message sent earlier in this test.
        assertEquals(1, server.backend.feedback.size());
    }

    @Test
    public void j34AboutOpensEachInfoPageInTheViewerAndOffersToShareTheApp() throws Exception {
        Activity about = about();
        assertEquals("0.1.288", text(about, R.id.version));
        // Each row gives the link text on About and the page name under /pages/.
        String[][] pages = {{"О проекте", "about"}, {"Руководство пользователя", "user_guide"}, {"Пользовательское соглашение", "offer"}};
        for (String[] page : pages) {
            tap(about, page[0]);
            Activity viewer = next(about);
            assertTrue(describe(viewer), screens(viewer).contains("WebViewFragment"));
            assertEquals(page[0], viewer.getTitle().toString());
            // The viewer loads server.url() + "/pages/" + name, for example
            // ".../pages/user_guide".
            assertEquals(server.url() + "/pages/" + page[1], shadowOf(find(viewer, WebView.class)).getLastLoadedUrl());
        }
        tap(about, "Рассказать друзьям"); // SocialPoster offers the networks (posting itself: SocialJobsTest)
        assertEquals("Поделиться", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The share dialog lists four networks.
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void j35ViewerShowsThePageKeepsItsLinksAndLeavesForOthers() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        String page = server.url() + "/pages/about";
        WebViewFragment.WebViewSettings settings = WebViewLinkParser.parseWebViewFragment(
                "opencity://page?link=" + URLEncoder.encode(page, "UTF-8") + "&link_title=" + URLEncoder.encode("О нас", "UTF-8"));
        Activity viewer = open(feed, new WebViewScreen(settings));
        assertEquals("О нас", viewer.getTitle().toString());
        WebView web = find(viewer, WebView.class);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The viewer's own page returns false, so it stays in the WebView and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(web, page));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // Any other link returns true and is passed on as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/other"));
        Intent out = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.org/other", out.getDataString());
        // a link that no app on the device takes is dropped and the viewer stays
        shadowOf(viewer.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/other"));
        shadowOf(viewer.getApplication()).checkActivities(false);
        assertFalse(viewer.isFinishing());
        // back steps through the page's own history before it leaves
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(page + "#more");
        // With two history entries, back moves within the WebView instead of finishing the screen.
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error hides the WebView and shows the empty
        // view with its reload button.
        client.onReceivedError(web, -2, "offline", page);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.empty).getVisibility());
        viewer.findViewById(R.id.reloadButton).performClick();
        settle();
        // Reload shows the WebView again and hides the empty view.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.empty).getVisibility());
    }
}
