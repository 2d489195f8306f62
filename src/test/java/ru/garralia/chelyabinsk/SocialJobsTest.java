/*
 * Robolectric tests cover five flows: binding and unbinding social accounts on the binding screen,
 * taking accounts the server already holds onto the device at sign-in, sharing the app to four
 * networks, resuming an image share after the storage permission is granted, and refusing to start
 * work while offline. The network SDK classes keep static POSTS and TWEETS lists of what was
 * posted; reset empties them before each test, and signOut empties the account storage after it.
 * The helper bound reads the server's record of bound accounts. signInToNetwork walks the sign-in
 * activities and hands their result back to the screen that opened them.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.facebook.GraphRequest;
import com.twitter.sdk.android.core.services.StatusesService;
import com.vk.sdk.api.VKRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.R;
import ru.garralia.lib.features.social.SocialGridView;
import ru.garralia.lib.features.social.model.SocialAccount;
import ru.garralia.lib.gui.navigation.BindingSocialPage;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.storage.SocialRepository;
import server.StandInServer;

/** J36 bind and unbind social accounts, J37 post and share to the networks. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Set again before each test so bound() reads the current run's backend.
     */
    private StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServer();
    }

    @Before
    public void reset() throws Exception {
        server = AppDriver.startServer();
        // These static lists keep their contents between tests, so each test starts from empty
        // ones.
        GraphRequest.POSTS.clear();
        VKRequest.POSTS.clear();
        StatusesService.TWEETS.clear();
        ru.ok.android.sdk.Odnoklassniki.POSTS.clear();
    }

    @After
    public void signOut() {
        // the accounts outlive a test in SocialManager's single instance
        storage().clearAll();
    }

    private static SocialRepository storage() {
        // The tests index accounts here as 1 Facebook, 2 VK and 3 Twitter.
        return SocialManager.getInstance(RuntimeEnvironment.getApplication()).getStorage();
    }

    private JSONObject bound() throws Exception {
        // The record is keyed by network type such as "facebook" or "vk"; a length of 0 means
        // nothing is bound.
        return server.backend.user("u-ivanov").getJSONObject("social");
    }

    private static Activity bindingScreen(Activity feed) {
        // Page 4 of the feed's pager holds the "Привяжите соцсети" entry that opens the binding
        // screen.
        AppDriver.find(feed, ViewPager.class).setCurrentItem(4);
        AppDriver.settle();
        AppDriver.tap(feed, "Привяжите соцсети");
        return AppDriver.next(feed);
    }

    /** The sign-in the app opens from this screen: its dispatcher, then the network's screen (the stand-in SDK signs in). */
    private static void signInToNetwork(Activity from, boolean leaveWithoutSigningIn) {
        // auth is the dispatcher the caller started. When leaving, the test only checks that the
        // dispatcher launched the network screen; otherwise it runs that screen, which signs in.
        Activity auth = AppDriver.next(from);
        if (leaveWithoutSigningIn) {
            assertTrue(shadowOf(auth).getNextStartedActivity() != null); // shown, then left
        } else {
            AppDriver.next(auth);
        }
        // Resuming the dispatcher after the network screen makes it conclude and finish, which the
        // next assertion checks.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(auth);
        AppDriver.settle();
        assertTrue(auth.isFinishing());
        // Robolectric does not deliver activity results by itself, so the dispatcher's code and
        // data are passed to the caller by hand.
        shadowOf(from).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        AppDriver.settle();
    }

    @Test
    public void bindingScreenBindsAnAccountAtTheServerAndUnbindsIt() throws Exception {
        Activity binding = bindingScreen(AppDriver.signIn("ivanov", "secret1", "1234"));
        AppDriver.tap(binding, "Facebook");
        signInToNetwork(binding, false);

        Social facebook = storage().get(1);
        assertTrue(facebook.isLoggedIn());
        // Grid row 0 is Facebook's; the close icon shows only for a bound account.
        assertTrue(AppDriver.find(binding, SocialGridView.class).getChildAt(0).findViewById(R.id.socialIconClose).isShown());
        JSONObject sent = bound().getJSONObject("facebook");
        assertEquals(facebook.getToken().getAccessToken(), sent.getString("access_token"));
        assertEquals(facebook.getSocialUser().getName(), sent.getString("user_name"));

        // Tapping the close icon asks for confirmation, and confirming removes the binding on the
        // server and on the device.
        AppDriver.find(binding, SocialGridView.class).getChildAt(0).findViewById(R.id.socialIconClose).performClick();
        assertEquals("Отвязать Facebook?", AppDriver.dialogMessage());
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(bound().has("facebook"));
        assertFalse(storage().get(1).isLoggedIn());
    }

    @Test
    public void accountsBoundAtTheServerComeToTheDeviceAtSignInWithTheirLifetime() throws Exception {
        // expires_in is 3600 seconds. The stored expire time must fall between 3,600,000 and
        // 3,700,000 ms after before, which allows up to 100 s for the test itself.
        JSONObject twitter = new JSONObject().put("type", "twitter").put("access_token", "tw-1").put("secret", "tw-s")
                .put("expires_in", 3600).put("user_id", "77").put("user_name", "Иван в Twitter").put("photo", "");
        // The binding is placed on the server before sign-in, so it reaches the device only
        // through the sign-in sync.
        server.backend.user("u-ivanov").getJSONObject("social").put("twitter", twitter);
        long before = System.currentTimeMillis();
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");

        SocialAccount stored = (SocialAccount) storage().get(3);
        assertTrue(stored.isLoggedIn() && stored.isBound());
        // The server's secret is stored as the token's refresh token.
        assertEquals("tw-s", stored.getToken().getRefreshToken());
        assertEquals("Иван в Twitter", stored.getSocialUser().getName());
        long expires = stored.getToken().getExpireTime() - before;
        assertTrue(expires >= 3600_000 && expires < 3700_000);
        // bound rows offer removal; the others a sign-in
        Activity binding = bindingScreen(feed);
        SocialGridView grid = AppDriver.find(binding, SocialGridView.class);
        // Twitter is account 3 but grid row 2, and VK in row 1 is not bound.
        assertTrue(grid.getChildAt(2).findViewById(R.id.socialIconClose).isShown());
        assertFalse(grid.getChildAt(1).findViewById(R.id.socialIconClose).isShown());

        // once the token has expired, a post asks for the sign-in again
        stored.getToken().setExpireTime(System.currentTimeMillis() - 1);
        storage().save(stored);
        Activity about = AppDriver.open(binding, OpenCityApplication.getUiHelper().createAboutScreen());
        AppDriver.tap(about, "Рассказать друзьям");
        // Item 2 in the share chooser is Twitter, following the facebook, vk, twitter, ok order
        // used below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppDriver.settle();
        // With an expired token the share opens the network sign-in screen instead of posting, so
        // no tweet is recorded.
        assertEquals("ru.telralor.social.gui.SocialAuthActivity", shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StatusesService.TWEETS.isEmpty());
    }

    @Test
    public void appShareSignsInToEachNetworkPostsThereAndTheServerCreditsIt() throws Exception {
        Activity about = AppDriver.open(AppDriver.signIn("ivanov", "secret1", "1234"),
                OpenCityApplication.getUiHelper().createAboutScreen());
        // This order matches the chooser's items, so index i selects the network named types[i].
        String[] types = {"facebook", "vk", "twitter", "ok"};
        for (int i = 0; i < 4; i++) {
            AppDriver.tap(about, "Рассказать друзьям");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            AppDriver.settle();
            signInToNetwork(about, false);
            String type = types[i];
            // Posting finishes asynchronously, so the test waits for the confirmation dialog that
            // names the network.
            assertTrue(type, AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialogMessage().startsWith("Публикация в " + type)));
            AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("Опросы жителей города", GraphRequest.POSTS.get(0).getString("message"));
        assertEquals("https://opros.portal.example/app", GraphRequest.POSTS.get(0).getString("link"));
        assertEquals(1, VKRequest.POSTS.size());
        assertEquals(1, StatusesService.TWEETS.size());
        assertEquals(1, ru.ok.android.sdk.Odnoklassniki.POSTS.size());
        // Four posts on the server produce a single "postInSocial" entry.
        assertEquals("[\"postInSocial\"]", server.backend.user("u-ivanov").getJSONArray("tasks_done").toString());
    }

    @Test
    public void aRefusedSignInOrAnAccountOfAnotherUserBindsNothing() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        Activity binding = bindingScreen(feed);
        // the user leaves the network's screen without signing in
        AppDriver.tap(binding, "ВКонтакте");
        signInToNetwork(binding, true);
        assertFalse(storage().get(2).isLoggedIn());
        assertEquals(0, bound().length());

        // signed in on the device, but the server has the account at another user: error 310
        AppDriver.tap(binding, "ВКонтакте");
        signInToNetwork(binding, false);
        // Moving the vk binding to user u-phone makes the server hold this account for another
        // user.
        server.backend.user("u-phone").getJSONObject("social").put("vk", bound().remove("vk"));
        binding = AppDriver.open(feed, new BindingSocialPage(true));
        AppDriver.tap(binding, "ВКонтакте");
        // No sign-in screen starts; a dialog explains the refusal, and the device login is dropped
        // as well.
        assertNull(shadowOf(binding).getNextStartedActivity());
        assertEquals("Этот аккаунт уже привязан к другому пользователю", AppDriver.dialogMessage());
        assertFalse(storage().get(2).isLoggedIn());
        assertEquals(0, bound().length());
    }

    @Test
    public void anImageShareWaitingForTheStoragePermissionResumesWithItsImage() throws Exception {
        ru.garralia.lib.gui.BaseActivity feed = (ru.garralia.lib.gui.BaseActivity) AppDriver.signIn("ivanov", "secret1", "1234");
        // Clears activities left over from sign-in, so later checks see only those the share
        // starts.
        shadowOf(feed).clearNextStartedActivities();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Sharing to network 2 (VK) first asks for the storage permission.
        feed.getSocialManager().shareImage(image, new PostValue().setText("Мой двор"), 2);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(feed).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(feed).clearNextStartedActivities();

        // The permission is granted in the shadow application before the result is delivered to
        // the activity, as the system would do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        feed.onRequestPermissionsResult(231, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent auth = shadowOf(feed).getNextStartedActivity(); // not signed in to VK: the share goes on after sign-in
        assertEquals("ru.telralor.social.controller.SHARE_IMAGE", auth.getAction());
        // The sign-in intent carries the image address under "uri_key", so the share can go on
        // with the same image after sign-in.
        assertEquals(image.toString(), auth.getStringExtra("uri_key"));
    }

    @Test
    public void offlineNeitherSignInNorPostStarts() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        Activity binding = bindingScreen(feed);
        Activity about = AppDriver.open(feed, OpenCityApplication.getUiHelper().createAboutScreen());
        AppDriver.tap(about, "Рассказать друзьям");
        // The network is removed after the chooser opens but before the Facebook item and the
        // Одноклассники binding are chosen.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppDriver.tap(binding, "Одноклассники");
        // Neither screen starts a sign-in, no Facebook post is made and nothing is bound.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertNull(shadowOf(binding).getNextStartedActivity());
        assertTrue(GraphRequest.POSTS.isEmpty());
        assertEquals(0, bound().length());
    }
}
