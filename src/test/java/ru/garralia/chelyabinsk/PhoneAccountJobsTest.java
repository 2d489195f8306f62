/*
 * Drives the library's phone sign-in, registration, password restore and phone confirmation
 * screens in Robolectric against the server from startServer, then checks both the views and the
 * server's stored users, SMS codes and sessions. Each test opens BaseActivity from a serialized
 * screen state, types into fields by id and presses buttons. It then reads the backend's records
 * to see what the screens sent. Before each test the server is restarted and the stored session is
 * cleared, so no test inherits a sign-in. Registration and restore both end on the confirm-phone
 * screen, where confirm reads the SMS code back from the server.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.Serializable;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.garralia.lib.gui.fragments.ConfirmPhoneFragment.ConfirmationType;
import ru.garralia.lib.gui.navigation.ConfirmPhonePage;
import ru.garralia.lib.gui.screens.factory.ScreenFactoryImpl;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.model.profile.AgUser;
import server.StandInServer;

/**
 * J7-J10: the library's phone account screens (sign in, register, restore password, confirm the phone), with the
 * library's own profile manager: the app's loads the identity provider's profile, which a phone sign-in lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ru.garralia.lib.gui.fragments")
public class PhoneAccountJobsTest {
    /**
     * Reassigned in reset before each test; the tests read users, SMS codes and sessions through
     * its backend.
     */
    private StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        startServer();
    }

    @Before
    public void reset() throws Exception {
        server = startServer();
        // The session storage outlives a single test, so clearing it keeps an earlier test's
        // sign-in from satisfying later session checks, such as the hasSession assertion after a
        // wrong password.
        SessionManager.getSessionStorage().clearSession();
        useLibraryProfileManager();
    }

    /** A screen opened through its state in the library's BaseActivity. */
    private static Activity open(Serializable state) {
        // BaseActivity takes the screen to show from the extra_state extra, so any screen state
        // from the library's factories or pages can be opened directly, without navigating to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state", state);
        // setup drives the activity through create, start and resume, so its fragments and views
        // exist before the test touches them.
        Activity activity = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The library's start page: the phone sign-in. */
    private static Activity signInPage() {
        return open(new ScreenFactoryImpl().createLoginScreen(null));
    }

    /**
     * setText fires the field's text watchers, so the buttons' enabled state reacts as it would to
     * typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void press(Activity activity, int id) {
        View view = activity.findViewById(id);
        // View.performClick runs the click listener even on a disabled view, so this check stops a
        // test from taking a step the screen would not let a user take.
        assertTrue(view.isEnabled());
        view.performClick();
        settle();
    }

    private static Activity signIn(String phone, String password) {
        Activity activity = signInPage();
        type(activity, R.id.et_login, phone);
        type(activity, R.id.et_password, password);
        press(activity, R.id.b_login);
        return activity;
    }

    /** The confirm-phone screen: the SMS code the server sent, then the success dialog; OK leads to the app's sign-in. */
    private void confirm(Activity activity, String phone, String message) {
        assertTrue(describe(activity), screens(activity).contains("ConfirmPhoneFragment"));
        // The server keeps the code under the phone's 11-digit form: callers pass 79005556677 for
        // the typed 9005556677.
        type(activity, R.id.tvConfirmCode, server.backend.smsCode(phone));
        press(activity, R.id.b_confirm);
        assertTrue(dialogTexts(), dialogTexts().contains(message));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(describe(activity), screens(activity).contains("LoginWebViewFragment"));
    }

    @Test
    public void j7SignInWithPhoneKeepsTheSessionAndRunsTheChainToTheFeed() throws Exception {
        Activity activity = signIn("9005556677", "secret3");
        JSONObject user = server.backend.user("u-phone");
        // Sign-in registers the device's push token: the first token the server stored must equal
        // the current Firebase instance token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.getJSONArray("push_tokens").getString(0));
        Activity feed = next(activity);
        assertTrue(describe(feed), screens(feed).contains("InfoFragment"));
        // The kept phone carries a leading 7 before the 10 typed digits: 9005556677 becomes
        // 79005556677.
        assertEquals("79005556677", new AgUser(feed).getPhone());
        // The stored session must be the one the server maps to this user, not merely some
        // session.
        assertEquals("u-phone", server.backend.sessionUser(SessionManager.getSessionStorage().getSession()));
    }

    @Test
    public void j7WrongPasswordShowsTheServersMessageAndKeepsNoSession() {
        // secret1 is not this user's password, which is secret3, so the server refuses the
        // sign-in.
        Activity activity = signIn("9005556677", "secret1");
        assertTrue(dialogTexts().startsWith("Неверный телефон или пароль"));
        assertFalse(SessionManager.getSessionStorage().hasSession());
        assertTrue(screens(activity).contains("LoginFragment"));
    }

    @Test
    public void j8RegisterShowsTheOfferSendsTheCodeAndOpensTheConfirmScreen() throws Exception {
        Activity activity = signInPage();
        type(activity, R.id.et_login, "9007778899");
        // Register on the sign-in page carries the typed phone over, and the register screen shows
        // it formatted: 9007778899 as +7 (900) 777-88-99.
        press(activity, R.id.b_register);
        assertTrue(describe(activity), screens(activity).contains("RegisterFragment"));
        assertEquals("+7 (900) 777-88-99", ((TextView) activity.findViewById(R.id.et_login)).getText().toString());
        // Tapping the confirmation text opens the offer in a WebView in a new activity, loaded
        // from the server's /pages/offer.
        activity.findViewById(R.id.tv_confirmation_text).performClick();
        settle();
        Activity offer = next(activity);
        assertEquals(server.url() + "/pages/offer", shadowOf(find(offer, WebView.class)).getLastLoadedUrl());

        // The test goes on in the register screen, which is still the activity it holds.
        type(activity, R.id.et_password, "secret9");
        activity.findViewById(R.id.cb_confirmed).performClick();
        press(activity, R.id.b_register);
        // The new user's id is phone- followed by the 11-digit form, and it stays unconfirmed
        // until the code is entered.
        JSONObject user = server.backend.user("phone-79007778899");
        assertEquals("secret9", user.getString("password"));
        assertFalse(user.optBoolean("confirmed"));
        confirm(activity, "79007778899", "Регистрация завершена");
        assertTrue(server.backend.user("phone-79007778899").getBoolean("confirmed"));
    }

    @Test
    public void j9RestorePasswordSendsTheCodeAndTheConfirmedCodeSetsTheNewPassword() throws Exception {
        Activity activity = signInPage();
        type(activity, R.id.et_login, "9005556677");
        press(activity, R.id.b_restore);
        assertTrue(describe(activity), screens(activity).contains("RestorePassFragment"));
        type(activity, R.id.et_password, "newpass");
        press(activity, R.id.b_confirm);
        // Until the code is confirmed, the old password stays in force.
        assertEquals("secret3", server.backend.user("u-phone").getString("password"));
        confirm(activity, "79005556677", "Пароль изменён");
        assertEquals("newpass", server.backend.user("u-phone").getString("password"));
    }

    @Test
    public void j10WrongCodeIsRefusedAndTheCodeCanBeSentAgain() throws Exception {
        // Opened straight from its page state, with no register call first; the confirm button
        // stays disabled while the code field is empty.
        Activity activity = open(new ConfirmPhonePage(new ConfirmPhonePage.ConfirmPhoneArgs("79005556677", ConfirmationType.CONFIRM_REGISTRATION)));
        assertFalse(activity.findViewById(R.id.b_confirm).isEnabled());
        type(activity, R.id.tvConfirmCode, "0000");
        press(activity, R.id.b_confirm);
        assertTrue(dialogTexts().startsWith("Неверный код"));
        assertTrue(screens(activity).contains("ConfirmPhoneFragment"));

        // The countdown reads the wall clock (System.currentTimeMillis), which this class's sandbox runs on the looper's clock.
        View again = activity.findViewById(R.id.tv_send_code_again);
        // Right after the refused code, the resend link is hidden and a countdown is shown
        // instead.
        assertFalse(again.isShown());
        assertTrue(texts(activity).contains("Повторно отправить код можно через 0:59"));
        // Moving the clock past the 60-second wait lets the resend link appear; waitFor allows it
        // to appear after the advance.
        advance(60_000);
        assertTrue(waitFor(again::isShown));
        again.performClick();
        settle();
        // Resending shows a notice and hides the link again, so the countdown restarts; the
        // confirm that follows reads the new code from the server.
        assertTrue(describe(activity), texts(activity).contains("Новый код отправлен"));
        assertFalse(again.isShown());
        confirm(activity, "79005556677", "Регистрация завершена");
    }

    @Test
    public void fieldChecksRefuseEmptyShortOrMalformedInput() {
        Activity activity = signInPage();
        View signIn = activity.findViewById(R.id.b_login);
        assertFalse(signIn.isEnabled());
        type(activity, R.id.et_password, "secret3");
        // With a 7-character password, an empty phone, 9 digits or letters each keep sign-in
        // disabled.
        for (String phone : new String[]{"", "900555667", "abc"}) {
            type(activity, R.id.et_login, phone);
            assertFalse(phone, signIn.isEnabled());
        }
        // 11 digits enable sign-in, and a 4-character password then disables it again.
        type(activity, R.id.et_login, "79005556677");
        assertTrue(signIn.isEnabled());
        type(activity, R.id.et_password, "1234");
        assertFalse(signIn.isEnabled());

        // press asserts that register on the sign-in page is enabled even with the short password;
        // the register screen it opens starts with its own button disabled.
        press(activity, R.id.b_register);
        View register = activity.findViewById(R.id.b_register);
        assertFalse(register.isEnabled());
        // A 5-character password alone is not enough; the terms checkbox must be ticked too.
        type(activity, R.id.et_password, "12345");
        assertFalse(register.isEnabled());
        activity.findViewById(R.id.cb_confirmed).performClick();
        assertTrue(register.isEnabled());
        // 8 digits make the phone invalid again.
        type(activity, R.id.et_login, "90055566");
        assertFalse(register.isEnabled());
    }

    @Test
    public void registerAndRestoreShowTheServersRefusalAndStayOnTheirScreens() throws Exception {
        Activity activity = signInPage();
        // This phone already belongs to an existing user whose password is secret1, and the
        // refusal must leave that password unchanged.
        type(activity, R.id.et_login, "9001112233");
        press(activity, R.id.b_register);
        type(activity, R.id.et_password, "other55");
        activity.findViewById(R.id.cb_confirmed).performClick();
        press(activity, R.id.b_register);
        assertTrue(dialogTexts().startsWith("Этот телефон уже зарегистрирован"));
        assertTrue(screens(activity).contains("RegisterFragment"));
        assertEquals("secret1", server.backend.user("u-ivanov").getString("password"));

        // A fresh sign-in screen for the restore half.
        activity = signInPage();
        type(activity, R.id.et_login, "9990001122");
        press(activity, R.id.b_restore);
        type(activity, R.id.et_password, "newpass");
        press(activity, R.id.b_confirm);
        assertTrue(dialogTexts().startsWith("Телефон не найден"));
        assertTrue(screens(activity).contains("RestorePassFragment"));
        // No code is stored for a phone the server does not know.
        assertNull(server.backend.smsCode("79990001122"));
    }
}
