/*
 * Robolectric tests check two things: that the signed-in user's Firebase token reaches the backend
 * and is replaced after a refresh, and that intents built by PollsActivity, NoveltyActivity and
 * NewsActivity open their screens when signed in and only warn otherwise. Each test signs in
 * through AppDriver and reads the backend record of user u-ivanov. The helper open starts an
 * activity from an intent as an outside launcher would. The server field is set again before every
 * test, and settle and waitFor give asynchronous work time to finish before the assertions run.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.garralia.lib.features.push.fcm.service.MyFirebaseInstanceIDService;
import ru.garralia.lib.gui.NewsActivity;
import ru.garralia.lib.gui.NoveltyActivity;
import ru.garralia.lib.gui.PollsActivity;
import server.StandInServer;

/** J38 push token registration; J39 opening a poll, news item or novelty from outside. */
@RunWith(RobolectricTestRunner.class)
public class PushAndOutsideJobsTest {
    /**
     * Set again before each test, so backend assertions read the server of the current run.
     */
    private StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        // The returned server is discarded here; each test takes its own from reset.
        startServer();
    }

    @Before
    public void reset() throws Exception {
        server = startServer();
    }

    /** Starts the activity an outside intent names, as Android does. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so the intent must name an explicit
        // component, or getComponent returns null. setup drives the activity through create, start
        // and resume.
        Activity started = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return started;
    }

    @Test
    public void newTokenIsRegisteredForTheSignedInUser() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");
        JSONArray tokens = server.backend.user("u-ivanov").getJSONArray("push_tokens");
        // Only the last entry of push_tokens is compared, so tokens registered earlier may still
        // be in the array.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), tokens.getString(tokens.length() - 1));

        // The test relies on clearing these stored preferences to make the next getToken return a
        // token the backend has not yet seen.
        feed.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).edit().clear().commit();
        String fresh = FirebaseInstanceId.getInstance().getToken();
        // Firebase hands a refresh to the service whose intent filter takes its event
        ResolveInfo service = feed.getPackageManager().resolveService(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(feed.getPackageName()), 0);
        // Checks that the manifest routes the refresh event to this service before the test calls
        // the service directly.
        assertEquals(MyFirebaseInstanceIDService.class.getName(), service.serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Registration happens asynchronously, so waitFor polls until the newest stored token
        // equals the fresh one.
        assertTrue(waitFor(() -> {
            JSONArray all = server.backend.user("u-ivanov").optJSONArray("push_tokens");
            return all.optString(all.length() - 1).equals(fresh);
        }));
    }

    @Test
    public void pollNewsAndNoveltyOpenFromOutsideWhenSignedIn() throws Exception {
        Activity feed = signIn("ivanov", "secret1", "1234");

        Activity polls = open(PollsActivity.createIntent(feed, 7));
        // The polls activity finishes itself once it has handed off, and the poll screen is the
        // next activity it started.
        assertTrue(polls.isFinishing());
        Activity poll = next(polls);
        assertTrue(waitFor(() -> texts(poll).contains("Благоустройство дворов")));

        Activity novelties = open(NoveltyActivity.createIntent(feed, 41));
        Activity novelty = next(novelties);
        assertTrue(waitFor(() -> texts(novelty).contains("Умные остановки")));

        Activity news = open(NewsActivity.createIntent(feed, 31, "Открыт новый парк",
                server.url() + "/pages/news-31?id=31", "https://opros.portal.example/news/31"));
        Activity page = next(news);
        // The list of screens is the failure message, so a failing run shows which screens were
        // actually present.
        assertTrue(screens(page).toString(), screens(page).contains("HideNewsFragment"));
        assertTrue(texts(page).contains("Открыт новый парк"));
    }

    @Test
    public void signedOutOrWithoutAnAddressTheyOnlyWarn() throws Exception {
        // A bare Activity with no session serves as the caller, so the screen can only show its
        // no-session warning.
        Activity polls = open(PollsActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), 7));
        assertNotNull(dialog());
        assertEquals(polls.getString(ru.garralia.lib.R.string.warning_poll_not_allow_without_session),
                dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(polls.isFinishing());

        Activity feed = signIn("ivanov", "secret1", "1234");
        // With null for both addresses, the news screen has nothing to open and shows a dialog
        // instead.
        Activity news = open(NewsActivity.createIntent(feed, 31, "Без адреса", null, null));
        assertNotNull(dialog());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(news.isFinishing());
    }
}
