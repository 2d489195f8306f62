/*
 * Robolectric tests that drive the app from launch through sign-in on the identity provider's web
 * page, choosing or entering a PIN, later launches and forced logouts. Screens are moved with the
 * static helpers imported from AppDriver (launch, next, signIn, typePin, tap, dialog and the
 * like). Assertions read the token storage behind Session, PinCodeStorage and the test server's
 * sso and backend parts. Each test starts from a new server made in reset. Tests that need a PIN
 * screen first call signIn with a PIN, since wrongPin and the later-launch checks read the refresh
 * token it stored.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.security.GeneralSecurityException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.garralia.chelyabinsk.gui.nodes.NavigationScreens;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.http.auth.SessionStorage;
import ru.garralia.chelyabinsk.profile.ServerProfileManager;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.pinauth.PinAuthManager.PinCodeStorage;
import server.StandInServer;

/** J1-J5: app start, sign-in through the identity provider, the PIN, later launches, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Redirect address the provider's login page must carry as redirect_uri; the tests also build
     * callback URLs on it and feed them to the WebView client by hand.
     */
    private static final String REDIRECT = "https://opros.portal.example/oauth/redirect";
    private StandInServer server;
    /**
     * Robolectric's application, used for PinCodeStorage, AgUser and system-service lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any test and its result is dropped; each test then gets its own server
        // from reset.
        startServer();
    }

    @Before
    public void reset() throws Exception {
        // Kept in a field so tests can query and change the provider (sso) and backend state of
        // this very server.
        server = startServer();
    }

    private static String accessToken() {
        // Reads the stored access token; callers ask the provider whose token it is and compare it
        // across a refresh.
        return Session.getStorage().getToken().getAccessToken();
    }

    private static SessionStorage tokens() {
        // Cast to SessionStorage to reach getRefreshToken(pin), which decrypts the kept refresh
        // token with a PIN.
        return (SessionStorage) Session.getStorage();
    }

    /** A wrong PIN that the cipher refuses, or one its padding check lets through to bytes that are no Base64. */
    private static String wrongPin(boolean refusedByCipher) {
        // Tries PINs 0000 to 9998 in order against the refresh token stored under the real PIN and
        // returns the first that fails in the wanted way; the right PIN throws nothing, so the
        // loop passes over it.
        for (int i = 0; i < 9999; i++) {
            // Pads to four digits, so 7 becomes "0007".
            String pin = String.format("%04d", i);
            try {
                tokens().getRefreshToken(pin);
            } catch (GeneralSecurityException refused) {
                if (refusedByCipher) return pin;
            } catch (IllegalArgumentException notBase64) { // about one wrong PIN in 500
                if (!refusedByCipher) return pin;
            }
        }
        // Reached only if no PIN in the range fails in the wanted way.
        throw new AssertionError("no such PIN");
    }

    @Test
    public void appStartsWithItsServicesAndRoutesFromTheSplashToTheProviderLogin() {
        Activity splash = launch().get();
        assertTrue(app instanceof ChelyabinskApp);
        assertTrue(ChelyabinskApp.getApi() != null && OpenCityApplication.apiClient != null);
        assertTrue(OpenCityApplication.getProfileManager() instanceof ServerProfileManager);
        assertTrue(OpenCityApplication.getUiHelper() instanceof NavigationScreens);
        // Start-up must have registered exactly three notification channels.
        assertEquals(3, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        assertTrue(screens(splash).contains("StartFragment"));
        // The activity after the splash must host the provider login.
        assertTrue(screens(next(splash)).contains("LoginWebViewFragment"));
    }

    @Test
    public void providerLoginExchangesTheCodeAndStoresTheTokens() throws Exception {
        Activity login = next(launch().get());
        // The URL last loaded into the login WebView is the provider's authorization request; its
        // query must follow the OAuth code flow with this client and redirect.
        Uri page = Uri.parse(shadowOf(find(login, WebView.class)).getLastLoadedUrl());
        assertEquals("/oauth/auth", page.getPath());
        assertEquals("openid profile", page.getQueryParameter("scope"));
        assertEquals("code", page.getQueryParameter("response_type"));
        assertEquals(REDIRECT, page.getQueryParameter("redirect_uri"));
        assertEquals("chelyabinsk-app", page.getQueryParameter("client_id"));
        String redirect = signInOnProviderPage(login, "ivanov", "secret1");
        // The callback the provider sends back must carry the same state the app put in the
        // request.
        assertEquals(page.getQueryParameter("state"), Uri.parse(redirect).getQueryParameter("state"));
        Activity pin = next(login);
        assertTrue(screens(pin).contains("PinAuthFragment"));
        assertTrue(texts(pin).contains("Придумайте код доступа"));
        // By the time the PIN screen shows, the code has been exchanged and the provider maps the
        // stored access token to ivanov.
        assertEquals("ivanov", server.sso.loginFor(accessToken()));
        // Two different entries: the first chooses a PIN and the second should confirm it, so the
        // mismatch toast shows, no activity starts and no PIN is recorded.
        typePin(pin, "1234");
        typePin(pin, "4321");
        assertEquals("ПИН-коды не совпадают", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pin).peekNextStartedActivity());
        assertEquals(PinCodeStorage.PinCodeStatus.NO, PinCodeStorage.getPinCodeStatus(app));
    }

    @Test
    public void loginRejectsAForeignStateAndShowsTheProviderError() {
        Activity login = next(launch().get());
        WebView web = find(login, WebView.class);
        String state = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");
        // A callback with a state other than the one sent is not taken over (false) and raises no
        // dialog.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, REDIRECT + "?code=c1&state=other"));
        settle();
        assertNull(dialog());
        // the right state with a code the provider never gave: the provider refuses it
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, REDIRECT + "?code=c1&state=" + state));
        // The code exchange ends later, so the test waits until the error dialog appears.
        waitFor(() -> dialog() != null);
        assertTrue(dialogMessage().startsWith("Не удалось выполнить авторизацию"));
        // the provider's page is shown again behind the dialog, not the spinner
        assertTrue(web.isShown());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the error closes the login activity and leaves no tokens stored.
        assertTrue(login.isFinishing());
        assertTrue(Session.getStorage().isEmpty());
    }

    @Test
    public void choosingAPinPreparesTheAppAndLandsOnTheFeed() throws Exception {
        // Signs in as ivanov and chooses PIN 1234, ending on the feed.
        Activity feed = signIn("ivanov", "secret1", "1234");
        assertTrue(screens(feed).contains("InfoFragment"));
        assertEquals(PinCodeStorage.PinCodeStatus.WITH, PinCodeStorage.getPinCodeStatus(app));
        assertTrue(SessionManager.getSessionStorage().hasSession());
        // the session works: the push token went to the signed-in user
        assertTrue(server.backend.user("u-ivanov").getJSONArray("push_tokens").toString()
                .contains(FirebaseInstanceId.getInstance().getToken()));
        // AgUser reads the profile kept on the device after sign-in.
        AgUser user = new AgUser(app);
        assertEquals("Иванов", user.getSurname());
        assertEquals("улица Гагарина", user.getAddressLevelLow());
    }

    @Test
    public void skippingThePinLandsOnTheFeedWithoutKeepingTheRefreshToken() throws Exception {
        // A null PIN skips the PIN step; the session stays usable but no refresh token is kept.
        Activity feed = signIn("ivanov", "secret1", null);
        assertTrue(screens(feed).contains("InfoFragment"));
        assertEquals(PinCodeStorage.PinCodeStatus.NO, PinCodeStorage.getPinCodeStatus(app));
        assertFalse(Session.getStorage().getToken().hasRefreshToken());
        assertTrue(SessionManager.getSessionStorage().hasSession());
    }

    @Test
    public void laterLaunchSignsInWithThePinByRefreshingTheTokens() throws Exception {
        signIn("ivanov", "secret1", "1234");
        String first = accessToken();
        // Remembered so the check below can see that the refresh replaced it.
        String refresh = tokens().getRefreshToken("1234");
        // Expiring the access tokens makes the relaunch need the refresh token behind the PIN.
        server.sso.expireAccessTokens();
        Activity pin = next(launch().get());
        assertTrue(texts(pin).contains("Введите код доступа"));
        typePin(pin, "1234");
        Activity feed = next(pin);
        assertTrue(screens(feed).contains("InfoFragment"));
        assertFalse(first.equals(accessToken()));
        assertEquals("ivanov", server.sso.loginFor(accessToken()));
        // the new refresh token is kept under the same PIN
        assertFalse(refresh.equals(tokens().getRefreshToken("1234")));
    }

    @Test
    public void pinScreenRefusesAWrongPinReportsARefusedRefreshAndResetsToTheProviderLogin() throws Exception {
        signIn("ivanov", "secret1", "1234");
        Activity pin = next(launch().get());
        // A PIN the cipher rejects and one that decrypts to non-Base64 bytes both end in the same
        // wrong-PIN toast.
        typePin(pin, wrongPin(true));
        assertEquals("Неверный ПИН-код", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees only the toast from the second wrong PIN, not the one
        // left from the first.
        ShadowToast.reset();
        typePin(pin, wrongPin(false));
        assertEquals("Неверный ПИН-код", ShadowToast.getTextOfLatestToast());
        startServer(); // the provider forgets its tokens
        // The right PIN decrypts, but the new server refuses the refresh, so an error dialog shows
        // and no pin_valid broadcast goes out.
        typePin(pin, "1234");
        waitFor(() -> dialog() != null);
        assertEquals("Произошла ошибка. Попробуйте позже", dialogMessage());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().noneMatch(sent -> "pin_valid".equals(sent.getAction())));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Resetting the PIN after confirming its dialog returns to the provider login and removes
        // the stored refresh token, so getRefreshToken("1234") gives null.
        tap(pin, "Сбросить ПИН-код");
        assertEquals("Сбросить ПИН-код? Потребуется войти заново.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity login = next(pin);
        assertTrue(screens(login).contains("LoginWebViewFragment"));
        assertEquals(PinCodeStorage.PinCodeStatus.NO, PinCodeStorage.getPinCodeStatus(app));
        assertNull(tokens().getRefreshToken("1234"));
    }

    @Test
    public void unauthorizedBackendReplyClearsTheSessionAndStartsAgainAtSignIn() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        // The backend forgets all sessions while the app still holds its tokens.
        server.backend.dropSessions();
        tap(feed, "Благоустройство дворов"); // the poll asks the backend, which no longer knows the session
        // Two activity changes follow the refused request, ending on PIN entry with the session,
        // the token storage and the stored profile all cleared, so the surname reads empty.
        Activity again = next(next(feed));
        assertTrue(texts(again).contains("Введите код доступа"));
        assertFalse(SessionManager.getSessionStorage().hasSession());
        assertTrue(Session.getStorage().isEmpty());
        assertEquals("", new AgUser(app).getSurname());
    }

    @Test
    public void expiredAccessTokenOnTheProfileLogsOutToTheProviderLogin() throws Exception {
        signIn("ivanov", "secret1", "1234");
        // Marks no PIN as set, unlike the unauthorized-reply test above that ends on PIN entry;
        // here the expected end is the provider login.
        PinCodeStorage.setPinCodeStatus(app, PinCodeStorage.PinCodeStatus.NO);
        server.sso.expireAccessTokens();
        // Opens the profile screen directly in a BaseActivity, handing it the screen from the UI
        // helper under extra_state.
        Activity profile = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class,
                new Intent(app, ru.garralia.lib.gui.BaseActivity.class)
                        .putExtra("extra_state", OpenCityApplication.getUiHelper().createProfileScreen())).setup().get();
        // The profile's request with the expired token leads to the provider login, and the
        // session is gone.
        Activity again = next(profile);
        assertTrue(screens(again).contains("LoginWebViewFragment"));
        assertFalse(SessionManager.getSessionStorage().hasSession());
    }
}
