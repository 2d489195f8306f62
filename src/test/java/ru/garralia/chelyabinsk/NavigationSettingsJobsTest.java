/*
 * Robolectric tests that drive the navigation drawer, back and up handling, the settings lists,
 * logout, password change and push-subscription screens against a StandInServer, checking both
 * what the screens show and what the server's backend then holds. Each test takes the server
 * returned by startServer in reset. Private helpers host a state object in BaseActivity, read the
 * fragment in a container cell, find visible toolbar actions, press the home button and make a
 * direct phone sign-in whose reply code tests compare. Most tests sign in, open a screen, act on
 * it, then assert on fragment class names, titles, dialogs, started activities and backend
 * sessions or user records.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.ilich.juggler.c.e_2;
import ru.garralia.chelyabinsk.gui.fragments.ProfileFragment2;
import ru.garralia.chelyabinsk.gui.nodes.HelpNode;
import ru.garralia.chelyabinsk.gui.nodes.ProfileNode;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.http.auth.SessionStorage;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.gui.navigation.SettingsPage;
import ru.garralia.lib.gui.navigation.SubscribesScreen;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.pinauth.PinAuthManager.PinCodeStorage;
import server.StandInServer;

/** J12 drawer, J13 back and up, J31 settings, J6 log out, J11 change password, J32 push subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class NavigationSettingsJobsTest {
    /**
     * Reassigned in reset before every test, so any server.backend assertion reads the server of
     * the running test.
     */
    private StandInServer server;
    /**
     * Application context used to build intents for open and to read the pin-code status after
     * logout.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servers() throws Exception {
        // The server returned here is dropped; reset calls startServer again and keeps that result
        // per test.
        startServer();
    }

    @Before
    public void reset() throws Exception {
        server = startServer();
    }

    /** Opens a screen through its state, as the app's navigation does. */
    private Activity open(e_2 state) {
        // The state travels in the "extra_state" extra, the same key the header check later reads
        // back from started intents; setup() takes the activity through create, start and resume
        // before settle runs.
        Activity activity = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class,
                new Intent(app, ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state", state)).setup().get();
        settle();
        return activity;
    }

    /**
     * Returns null when the cell holds no fragment, and content() would then throw a
     * NullPointerException on getClass.
     */
    private static Fragment cell(Activity activity, int id) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id);
    }

    private static String content(Activity activity) {
        // Tests compare this simple name, such as "SettingsFragment", so a fragment is matched by
        // class name whatever its package.
        return cell(activity, me.ilich.juggler.b_2.ID_CONTENT).getClass().getSimpleName();
    }

    /** The toolbar's action with this id, if the screen shows it now. */
    private static MenuItem action(Activity activity, int id) {
        MenuItem item = find(activity, Toolbar.class).getMenu().findItem(id);
        // A hidden item counts as absent, so assertNull on menu_save holds both when the menu
        // lacks the item and when the form keeps it invisible.
        return item != null && item.isVisible() ? item : null;
    }

    private static void pressUp(Activity activity) {
        // Clicks android.R.id.home as the toolbar's home button would: the tests expect the drawer
        // to open on drawer screens and a pushed screen to finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
    }

    /** The phone sign-in the library's login screen makes (AccountApi.login); the code of the reply, 0 = signed in. */
    private static int phoneSignIn(String password) {
        // One-slot array so the anonymous callback can write the result; -1 means no reply yet, 0
        // a successful sign-in, anything else the error code from onOtherError, and waitFor below
        // loops until the value leaves -1.
        int[] code = {-1};
        // The phone number is fixed and only the password varies; tests treat "secret3" as its
        // current password, e.g. after a change to "secret9" this returns 1 for "secret3" and 0
        // for "secret9".
        new AccountApi(RuntimeEnvironment.getApplication()).login("79005556677", password, new ApiController.SuccessCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                code[0] = 0;
            }

            @Override
            public void onOtherError(int errorCode, String message) {
                code[0] = errorCode;
            }

            @Override
            public void onVolleyError(VolleyError error) {
            }
        });
        waitFor(() -> code[0] != -1);
        return code[0];
    }

    @Test
    public void drawerShowsTheUsersNameAndEachItemOpensItsScreen() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        // On the feed the home button opens the drawer rather than closing the screen.
        pressUp(feed);
        NavigationView drawer = find(feed, NavigationView.class);
        assertTrue(drawer.isShown());
        assertTrue(cell(feed, me.ilich.juggler.b_2.ID_NAVIGATION) instanceof ProfileFragment2);
        // The header shows the surname, a line break, then the first name and patronymic.
        assertEquals("Иванов\nИван Петрович", ((TextView) drawer.getHeaderView(0).findViewById(R.id.profile)).getText().toString());
        // Each row is the menu id, the simple name of the fragment expected in the content cell,
        // and the expected title; the feed row is last because that item starts the feed afresh.
        Object[][] items = {
                {R.id.menu_surveys, "PollPagerFragment", "Опросы"},
                {R.id.menu_innovations, "NoveltyPagerFragment", "Новинки"},
                {R.id.menu_news, "NewsListFragment", "Новости"},
                {R.id.menu_my_scores, "ShopPointsFragment", "Мои баллы"},
                {R.id.menu_profile, "ProfileDetailsFragment", "Профиль"},
                {R.id.menu_settings, "SettingsFragment", "Настройки"},
                {R.id.menu_about, "AboutFragment", "О приложении"},
                {R.id.menu_feed, "InfoFragment", "Лента"}};
        Activity screen = feed;
        for (Object[] item : items) {
            // performIdentifierAction selects the item as a tap would, and each item is expected
            // to start a new activity, which carries its own drawer with that item checked.
            drawer.getMenu().performIdentifierAction((Integer) item[0], 0);
            screen = next(feed);
            assertEquals(item[1], content(screen));
            assertEquals(item[2], screen.getTitle().toString());
            NavigationView its = find(screen, NavigationView.class);
            assertTrue(cell(screen, me.ilich.juggler.b_2.ID_NAVIGATION) instanceof ProfileFragment2);
            assertTrue(its.getMenu().findItem((Integer) item[0]).isChecked());
        }
        assertTrue(feed.isFinishing()); // the feed item starts the feed afresh
        // on the profile the drawer hands the item to the profile screen (unsaved edits), which opens it
        Activity profile = open(OpenCityApplication.getUiHelper().createProfileScreen());
        // Unlike the other screens, no new activity is taken here: the profile activity itself
        // ends up showing the news list.
        find(profile, NavigationView.class).getMenu().performIdentifierAction(R.id.menu_news, 0);
        settle();
        assertEquals("NewsListFragment", content(profile));
        // the header: the feed afresh, with the profile on top
        find(screen, NavigationView.class).getHeaderView(0).performClick();
        settle();
        // (the started activities come back last first)
        assertTrue(shadowOf(screen).getNextStartedActivity().getSerializableExtra("extra_state") instanceof ProfileNode);
        assertTrue(shadowOf(screen).getNextStartedActivity().getSerializableExtra("extra_state") instanceof HelpNode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheFeedAsksOnceMoreThenLeavesAndElsewhereBackAndUpGoBackOrClose() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        // The first press only shows the toast and leaves the feed running.
        feed.onBackPressed();
        assertEquals("Нажмите «Назад» ещё раз, чтобы выйти", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
        Thread.sleep(2200); // after 2 s a press asks again
        // Both toasts have the same text, so without the reset the next assertion would pass on
        // the old toast even if no new one appeared.
        ShadowToast.reset();
        feed.onBackPressed();
        assertEquals("Нажмите «Назад» ещё раз, чтобы выйти", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
        // A second press within the two-second window finishes the feed.
        feed.onBackPressed();
        assertTrue(feed.isFinishing());

        Activity settings = open(OpenCityApplication.getUiHelper().createSettingsScreen());
        DrawerLayout drawer = find(settings, DrawerLayout.class);
        pressUp(settings); // the menu icon opens the drawer, back closes it
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        settings.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(settings.isFinishing());
        // from a toolbar-and-drawer screen a drawer item goes deeper in the same activity; back returns
        find(settings, NavigationView.class).getMenu().performIdentifierAction(R.id.menu_surveys, 0);
        settle();
        // No started activity shows the drawer item replaced the content inside the settings
        // activity, which is why back returns to SettingsFragment.
        assertNull(shadowOf(settings).peekNextStartedActivity());
        assertEquals("PollPagerFragment", content(settings));
        assertEquals("Опросы", settings.getTitle().toString());
        settings.onBackPressed();
        settle();
        assertEquals("SettingsFragment", content(settings));
        assertEquals("Настройки", settings.getTitle().toString());
        // The password form is a separate activity, so up finishes it while settings stays; with
        // no drawer open and no deeper content, back then finishes settings.
        tap(settings, "Сменить пароль");
        Activity form = next(settings);
        pressUp(form); // the arrow closes a screen of its own
        assertTrue(form.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsListsOfTheLibraryAndTheAppShowTheirItemsAndEachOpensItsScreen() throws Exception {
        Activity appList = open(OpenCityApplication.getUiHelper().createSettingsScreen());
        assertTrue(cell(appList, me.ilich.juggler.b_2.ID_CONTENT) instanceof ru.garralia.chelyabinsk.gui.fragments.SettingsFragment);
        // The app's own settings list must carry the same three items as the library's
        // SettingsPage checked below.
        assertTrue(texts(appList).containsAll(Arrays.asList("Уведомления", "Сменить пароль", "Выйти из профиля")));

        // The library's settings page is checked under a phone session; its token is kept to
        // confirm the server forgets it after logout.
        assertEquals(0, phoneSignIn("secret3"));
        String session = SessionManager.getSessionStorage().getSession();
        Activity libList = open(new SettingsPage());
        // For the phone user the header shows "ПРОФИЛЬ" instead of a name.
        assertEquals("ПРОФИЛЬ", ((TextView) find(libList, NavigationView.class).getHeaderView(0).findViewById(R.id.profile)).getText().toString());
        assertTrue(texts(libList).containsAll(Arrays.asList("Уведомления", "Сменить пароль", "Выйти из профиля")));
        // Each item opens its own activity, taken through next(libList).
        tap(libList, "Уведомления");
        assertEquals("SubscriptionsFragment", content(next(libList)));
        tap(libList, "Сменить пароль");
        assertEquals("ChangePassFragment", content(next(libList)));
        tap(libList, "Выйти из профиля");
        assertEquals("Выйти из профиля?", dialogMessage());
        // Confirming logout must end the session on the server, clear local storage and open the
        // sign-in web view.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity login = next(libList);
        assertTrue(screens(login).contains("LoginWebViewFragment"));
        assertNull(server.backend.sessionUser(session));
        assertFalse(SessionManager.getSessionStorage().hasSession());
    }

    @Test
    public void logoutAsksThenEndsTheSessionOnTheServerAndInTheAppAndReturnsToSignIn() throws Exception {
        signIn("ivanov", "secret1", "1234");
        String session = SessionManager.getSessionStorage().getSession();
        Activity settings = open(OpenCityApplication.getUiHelper().createSettingsScreen());
        tap(settings, "Выйти из профиля");
        assertEquals("Выйти из профиля?", dialogMessage());
        // The negative button only closes the dialog: the server still maps the session to
        // u-ivanov, local storage is untouched and no activity starts.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNull(dialog());
        assertEquals("u-ivanov", server.backend.sessionUser(session));
        assertFalse(Session.getStorage().isEmpty());
        assertNull(shadowOf(settings).peekNextStartedActivity());

        tap(settings, "Выйти из профиля");
        // After confirming, the session is gone from the server, from SessionManager and from
        // Session storage, the refresh token for "1234" is null and the pin-code status returns to
        // NO.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity login = next(settings);
        assertTrue(screens(login).contains("LoginWebViewFragment"));
        assertNull(server.backend.sessionUser(session));
        assertFalse(SessionManager.getSessionStorage().hasSession());
        assertTrue(Session.getStorage().isEmpty());
        assertNull(((SessionStorage) Session.getStorage()).getRefreshToken("1234"));
        assertEquals(PinCodeStorage.PinCodeStatus.NO, PinCodeStorage.getPinCodeStatus(app));
    }

    @Test
    public void logoutSignsOutEvenWhenTheServerRefusesIt() throws Exception {
        assertEquals(0, phoneSignIn("secret3"));
        // With the server's sessions dropped, the logout request cannot succeed on the server, yet
        // the app still clears its session and returns to sign-in.
        server.backend.dropSessions();
        Activity settings = open(OpenCityApplication.getUiHelper().createSettingsScreen());
        tap(settings, "Выйти из профиля");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screens(next(settings)).contains("LoginWebViewFragment"));
        assertFalse(SessionManager.getSessionStorage().hasSession());
    }

    /**
     * Signs in by phone with "secret3", opens the form from settings and checks its fragment and
     * title, so each password test starts from the same form.
     */
    private Activity changePasswordForm() {
        assertEquals(0, phoneSignIn("secret3"));
        Activity settings = open(OpenCityApplication.getUiHelper().createSettingsScreen());
        tap(settings, "Сменить пароль");
        Activity form = next(settings);
        assertEquals("ChangePassFragment", content(form));
        assertEquals("Сменить пароль", form.getTitle().toString());
        return form;
    }

    private static void type(Activity form, String oldPass, String newPass) {
        ((EditText) form.findViewById(R.id.et_old_pass)).setText(oldPass);
        ((EditText) form.findViewById(R.id.et_new_pass)).setText(newPass);
        // settle runs after both fields are set so the form has reacted to the new text, such as
        // showing or hiding the save action, before callers check it.
        settle();
    }

    private static void save(Activity screen) {
        // Triggers the toolbar's save item as a tap would; callers check the outcome through
        // dialogs or server state.
        find(screen, Toolbar.class).getMenu().performIdentifierAction(R.id.menu_save, 0);
        settle();
    }

    @Test
    public void changePasswordSendsTheOldAndTheNewAndTheServerTakesTheNewOne() throws Exception {
        Activity form = changePasswordForm();
        type(form, "secret3", "secret9");
        save(form);
        // The server's reply arrives asynchronously, so the test waits for the dialog before
        // reading it.
        waitFor(() -> dialog() != null);
        assertEquals("Пароль изменён", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(form.isFinishing()); // saved from the menu: stays
        // The old password now fails with code 1 and the new one signs in with 0, showing the
        // server stored the change.
        assertEquals(1, phoneSignIn("secret3"));
        assertEquals(0, phoneSignIn("secret9"));
    }

    @Test
    public void changePasswordChecksLengthsRefusesAWrongOldPasswordAndAsksBeforeLeaving() throws Exception {
        Activity form = changePasswordForm();
        EditText oldPass = form.findViewById(R.id.et_old_pass);
        // "abc" is 3 characters, under the 5-character minimum, so the save action stays hidden;
        // moving focus from the old field to the new one shows the length error on the old field.
        type(form, "abc", "secret9");
        assertNull(action(form, R.id.menu_save));
        oldPass.requestFocus();
        form.findViewById(R.id.et_new_pass).requestFocus();
        assertEquals("Пароль должен содержать не менее 5 символов",
                String.valueOf(((TextInputLayout) form.findViewById(R.id.input_layout_old_pass)).getError()));
        // "wrong1" has 6 characters, so the length check passes, the error clears and the save
        // action returns, leaving the refusal to the server.
        type(form, "wrong1", "secret9");
        assertTrue(action(form, R.id.menu_save) != null);
        assertNull(((TextInputLayout) form.findViewById(R.id.input_layout_old_pass)).getError());
        save(form);
        assertEquals("Неверный текущий пароль", dialogMessage()); // the server's refusal; the save action is back
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(action(form, R.id.menu_save) != null);
        // Back with typed values asks to save; the negative button leaves without saving, so
        // "secret3" still signs in.
        form.onBackPressed();
        assertEquals("Сохранить новый пароль?", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(form.isFinishing());
        assertEquals(0, phoneSignIn("secret3"));
    }

    @Test
    public void subscriptionsLoadToggleSaveAndAReloadShowsWhatTheServerKept() throws Exception {
        signIn("ivanov", "secret1", "1234");
        Activity settings = open(OpenCityApplication.getUiHelper().createSettingsScreen());
        tap(settings, "Уведомления");
        Activity subs = next(settings);
        assertEquals("Уведомления", subs.getTitle().toString());
        assertTrue(texts(subs).contains("Новые опросы"));
        SwitchCompat push = find(subs, SwitchCompat.class);
        // The seeded subscription starts with push on, and the save action stays hidden until
        // something changes.
        assertTrue(push.isChecked());
        assertNull(action(subs, R.id.menu_save));
        push.performClick();
        settle();
        save(subs);
        assertEquals("Настройки уведомлений сохранены", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(subs.isFinishing());
        // The click must reach the server as push false on the first subscription's channels, and
        // a fresh screen must load that value.
        assertFalse(server.backend.user("u-ivanov").getJSONArray("subscriptions").getJSONObject(0)
                .getJSONObject("channels").getBoolean("push"));
        assertFalse(find(open(new SubscribesScreen()), SwitchCompat.class).isChecked());
    }

    @Test
    public void subscriptionsAskBeforeLeavingWithChangesAndAFailedSaveKeepsTheServersState() throws Exception {
        assertEquals(0, phoneSignIn("secret3"));
        Activity subs = open(new SubscribesScreen());
        find(subs, SwitchCompat.class).performClick();
        settle();
        subs.onBackPressed();
        assertEquals("Сохранить настройки уведомлений?", dialogMessage());
        // Declining the save discards the change, so the reopened screen shows the switch still
        // checked.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(subs.isFinishing());
        subs = open(new SubscribesScreen());
        assertTrue(find(subs, SwitchCompat.class).isChecked());
        find(subs, SwitchCompat.class).performClick();
        settle();
        // Dropping the sessions makes the save fail: no dialog appears, the screen shows the error
        // text with a retry button, and the phone user's record gains no subscriptions.
        server.backend.dropSessions();
        save(subs);
        assertNull(dialog());
        assertTrue(texts(subs).containsAll(Arrays.asList("Произошла ошибка. Попробуйте позже", "Повторить")));
        assertFalse(server.backend.user("u-phone").has("subscriptions"));
    }
}
