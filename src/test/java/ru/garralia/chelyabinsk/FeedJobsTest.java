/*
 * Drives the signed-in app's feed through Robolectric against StandInServer. Each test signs in
 * with AppDriver, taps banners and rows, then checks both the screens that open and the user
 * record the server holds. The server is started once per class and reset before each test, so
 * each test starts from the seed data; one test restarts it with a larger seed passed through the
 * server.seed property. The helpers reach into the QuestsFragment in the content container for its
 * list and adapter. They also hand activity results back to the caller by hand, so screens started
 * for a result can report to the feed.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.gui.fragments.QuestsFragment;
import ru.garralia.lib.gui.fragments.feed.QuestAdapter;
import ru.telralor.social.model.SocialManager;
import server.StandInServer;

/** J14 main feed, J15 complete a task. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * The instance AppDriver keeps; each startServer call resets it and returns it, and the tests
     * read the user records from its backend.
     */
    private StandInServer server;

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServer();
    }

    @Before
    public void reset() throws Exception {
        // Called before every test so the data written by the previous test is gone and clicks are
        // enabled again before the next sign-in.
        server = AppDriver.startServer();
        // the VK account outlives a test in SocialManager's single instance
        SocialManager.getInstance(RuntimeEnvironment.getApplication()).getStorage().clearOne(2);
    }

    /**
     * The feed fragment sits in the content container; the cast throws ClassCastException if
     * another fragment is in that container.
     */
    private static QuestsFragment quests(Activity feed) {
        return (QuestsFragment) ((FragmentActivity) feed).getSupportFragmentManager().findFragmentById(me.ilich.juggler.b_2.ID_CONTENT);
    }

    private static RecyclerView list(Activity feed) {
        // Needs the fragment's view to exist; getView() is null before the fragment has created
        // its view.
        return quests(feed).getView().findViewById(LibResources.Ids.recycler);
    }

    private static QuestAdapter rows(Activity feed) {
        // Counts every row the adapter holds, not only the visible ones, so the asserts measure
        // the pages that have loaded.
        return (QuestAdapter) list(feed).getAdapter();
    }

    /** Shows the banner at this position and taps it. */
    private static Activity tapTask(Activity feed, int position, String title) {
        // Only the current banner page is shown, and AppDriver.tap finds shown views only, so the
        // page is selected and the looper settled before the tap.
        AppDriver.find(feed, ViewPager.class).setCurrentItem(position);
        AppDriver.settle();
        AppDriver.tap(feed, title);
        // If the tap starts no activity, next waits its full time and then returns the feed
        // itself.
        return AppDriver.next(feed);
    }

    /** Android's part when a screen started for a result closes: the result goes back to its caller. */
    private static void returnResult(Activity caller, Activity closed) {
        // A result is only handed back once the closed screen has called finish.
        assertTrue(closed.isFinishing());
        // receiveResult uses the closed screen's own intent to find the request it answers, which
        // brings back the request code the caller used to start it.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        AppDriver.settle();
    }

    /** The network's sign-in the app opens from this screen (the stand-in SDK signs in and closes). */
    private static void signInToNetwork(Activity from) {
        // First hop: the sign-in screen that the caller starts.
        Activity auth = AppDriver.next(from);
        Activity net = AppDriver.next(auth);
        // Resumed again, as Android would do once the network's screen on top of it is done;
        // returnResult then requires this screen to be finishing.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(auth);
        AppDriver.settle();
        returnResult(from, auth);
    }

    /**
     * Class names of the content fragment's child fragments, in the child manager's order; an
     * empty list prints as "[]".
     */
    private static java.util.List<String> sections(Activity screen) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(me.ilich.juggler.b_2.ID_CONTENT).getChildFragmentManager().getFragments()) names.add(f.getClass().getSimpleName());
        return names;
    }

    private JSONArray tasksDone() throws Exception {
        // Read from the server's record on each call, so the asserts see what the app's requests
        // wrote.
        return server.backend.user("u-ivanov").getJSONArray("tasks_done");
    }

    @Test
    public void feedShowsTasksAndQuestsAndOpensAPoll() throws Exception {
        // Set before sign-in so the first feed load already carries the interrupted state of poll
        // 8.
        server.backend.user("u-ivanov").getJSONObject("poll_status").put("8", "interrupted");
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        assertTrue(AppDriver.describe(feed), AppDriver.texts(feed).containsAll(Arrays.asList("Заполните личные данные", "Прохождение прервано")));
        // With the seed data, the first load gives eight rows.
        assertEquals(8, rows(feed).getItemCount());

        AppDriver.tap(feed, "Благоустройство дворов");
        Activity poll = AppDriver.next(feed);
        assertTrue(AppDriver.screens(poll).contains("SummarySurveyFragment"));
        assertTrue(AppDriver.texts(poll).contains("Благоустройство дворов"));
    }

    @Test
    public void noveltyAndNewsRowsOpenTheirScreens() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        AppDriver.tap(feed, "Умные остановки");
        assertTrue(AppDriver.screens(AppDriver.next(feed)).contains("InnovationDetailsFragment"));

        // Brings row 7 onto the screen; tap cannot find a view that is not shown.
        list(feed).scrollToPosition(7);
        AppDriver.settle();
        AppDriver.tap(feed, "Открыт новый парк");
        Activity news = AppDriver.next(feed);
        assertTrue(AppDriver.screens(news).contains("HideNewsFragment"));
        // Hiding the news row drops it from the adapter (8 to 7) once the server answers, so
        // waitFor polls instead of asserting at once.
        assertTrue(AppDriver.waitFor(() -> rows(feed).getItemCount() == 7));
        assertEquals("31", server.backend.user("u-ivanov").getJSONArray("hidden_news").getString(0));
    }

    @Test
    public void feedPagesAsTheUserScrollsReloadsAPageAndRefreshesWhole() throws Exception {
        // Eight extra news items, ids 50 to 57, so the feed runs past its first page. The seed
        // path is relative to the working directory.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        for (int i = 50; i < 58; i++) {
            seed.getJSONArray("news").put(new JSONObject().put("id", "" + i).put("title", "Новость " + i).put("date", 1600000000)
                    .put("url", "/pages/news-" + i).put("share_url", ""));
        }
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only for this restart and cleared in finally, so it never outlives
        // this call, even when startServer throws.
        System.setProperty("server.seed", file.getPath());
        try {
            server = AppDriver.startServer();
        } finally {
            System.clearProperty("server.seed");
        }
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        // The first page holds 10 rows. Scrolling far past the end makes the list request the next
        // page, which brings the count to 16.
        assertEquals(10, rows(feed).getItemCount());
        list(feed).scrollBy(0, 100000);
        AppDriver.settle();
        assertTrue(AppDriver.waitFor(() -> rows(feed).getItemCount() == 16));

        // a rated novelty reloads its page, which ends the list there
        server.backend.user("u-ivanov").getJSONObject("ratings").put("41", 5);
        // The broadcast names novelty 41, whose rating was set on the server just before, so the
        // feed reloads that row's page.
        LocalBroadcastManager.getInstance(feed).sendBroadcast(new Intent("action_status_changed").putExtra("novelty_id", 41));
        AppDriver.settle();
        // The reload ends the list at that page, so the count falls back from 16 to 10.
        assertEquals(10, rows(feed).getItemCount());
        assertEquals("Велодорожки", rows(feed).getItem(3).getTitle());

        // The server state changes without the app's knowledge: one news item is hidden and the
        // personal-data task is marked done. Only the whole refresh below should pick this up.
        server.backend.user("u-ivanov").getJSONArray("hidden_news").put("31");
        tasksDone().put("updatePersonal");
        // A pull-to-refresh starts at the top of the list, so the list is scrolled back to
        // position 0 first.
        list(feed).scrollToPosition(0); // pulled down at the top
        AppDriver.settle();
        // Calls the refresh directly, as the pull gesture would.
        quests(feed).findComponent(PagedListComponent.class).onRefresh();
        AppDriver.settle();
        assertEquals(10, rows(feed).getItemCount());
        assertEquals("Ремонт дорог", rows(feed).getItem(4).getTitle());
        // With the personal-data task done, the banner pager drops from at least six pages to
        // five.
        assertEquals(5, AppDriver.find(feed, ViewPager.class).getAdapter().getCount());
        list(feed).scrollBy(0, 100000);
        // Paging still works after a whole refresh: scrolling to the end again loads the next
        // page, to 14 rows with this server state.
        assertTrue(AppDriver.waitFor(() -> rows(feed).getItemCount() == 14));
    }

    @Test
    public void profileTaskSavesItsSectionAndTheFeedDropsIt() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        // The e-mail task is the second banner.
        Activity task = tapTask(feed, 1, "Укажите e-mail");
        assertEquals("[ContactInfoFragment]", sections(task).toString());
        // an SSO profile's filled fields are locked; the field's own watcher takes the new text
        AppDriver.find(task, EditText.class).setText("ivan@example.org");
        // Settled so the field's watcher has taken the new text before save is pressed.
        AppDriver.settle();
        shadowOf(task).clickMenuItem(LibResources.Ids.menu_save);
        AppDriver.settle();

        JSONObject user = server.backend.user("u-ivanov");
        assertEquals("ivan@example.org", user.getJSONObject("personal").getString("email"));
        // The total includes the 5 points that the dialog below reports.
        assertEquals(55, user.getJSONObject("points").getInt("all"));
        assertEquals("[\"updateEmail\"]", tasksDone().toString());
        // The feed only learns of the completed task through this result, which shows the points
        // dialog and removes the banner.
        returnResult(feed, task);
        assertEquals("Начислено баллов: 5", AppDriver.dialogMessage());
        assertFalse(AppDriver.texts(feed).contains("Укажите e-mail"));
    }

    @Test
    public void taskKindsOpenTheirSectionsAndSaveOnlyWhatIsValid() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        Activity personal = tapTask(feed, 0, "Заполните личные данные");
        assertEquals("[NamesFragment]", sections(personal).toString());
        assertTrue(AppDriver.texts(personal).containsAll(Arrays.asList("Иванов", "Иван", "Петрович")));
        // the locked names unchanged: the server's error reply keeps the task open, its save offered again
        shadowOf(personal).clickMenuItem(LibResources.Ids.menu_save);
        AppDriver.settle();
        // The failed save leaves the screen open, and its fragment still offers the save menu.
        assertFalse(personal.isFinishing());
        assertTrue(((FragmentActivity) personal).getSupportFragmentManager().findFragmentById(me.ilich.juggler.b_2.ID_CONTENT).hasOptionsMenu());

        Activity email = tapTask(feed, 1, "Укажите e-mail");
        // "ivan@" fails the app's own e-mail check, which shows a dialog.
        AppDriver.find(email, EditText.class).setText("ivan@");
        AppDriver.settle();
        shadowOf(email).clickMenuItem(LibResources.Ids.menu_save);
        AppDriver.settle();
        assertEquals(email.getString(LibResources.LibStrings.invalid_email_message), AppDriver.dialogMessage());
        // Saving an empty field leaves the server's e-mail as seeded.
        AppDriver.find(email, EditText.class).setText("");
        AppDriver.settle();
        shadowOf(email).clickMenuItem(LibResources.Ids.menu_save);
        AppDriver.settle();
        assertEquals("ivanov@example.org", server.backend.user("u-ivanov").getJSONObject("personal").getString("email"));

        // a profile task with no section of its own (the address) opens empty, with no save
        Activity location = tapTask(feed, 2, "Укажите адрес");
        assertEquals("[]", sections(location).toString());
        // With no section of its own, the screen shows the generic task title.
        assertEquals("Задание", location.getTitle().toString());
        shadowOf(location).clickMenuItem(LibResources.Ids.menu_save);
        AppDriver.settle();
        assertFalse(location.isFinishing());
        // No task has been credited yet: not the failed name save, not the rejected e-mail, and
        // not the empty address screen.
        assertEquals(0, tasksDone().length());

        // the extra info task: a new birthday beside the gender is saved and credits it
        Activity extra = tapTask(feed, 3, "Расскажите о себе");
        assertEquals("[ExtendedInfoFragment]", sections(extra).toString());
        ((TextView) extra.findViewById(R.id.tv_birthdate)).setText("20 мая 1990");
        AppDriver.settle();
        shadowOf(extra).clickMenuItem(LibResources.Ids.menu_save);
        AppDriver.settle();
        assertEquals("20.05.1990", server.backend.user("u-ivanov").getJSONObject("personal").getString("birthday"));
        assertEquals("[\"updateExtraInfo\"]", tasksDone().toString());
    }

    @Test
    public void postTaskPostsThroughTheNetworkAndTheFeedHearsIt() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        // The sixth banner is selected here instead of using tapTask, because its tap opens a
        // chooser dialog rather than a new activity.
        AppDriver.find(feed, ViewPager.class).setCurrentItem(5);
        AppDriver.settle();
        AppDriver.tap(feed, "Расскажите друзьям");
        // Item 1 of the chooser picks the network whose sign-in the feed then starts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.settle();
        // The feed is the caller, because the feed started the network sign-in.
        signInToNetwork(feed);

        assertEquals("[\"postInSocial\"]", tasksDone().toString());
        assertTrue(AppDriver.dialogMessage().contains("начислено баллов: 5"));
        // The analytics event is checked through the log lines that ShadowLog captured under the
        // AnalyticsUtils tag.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsUtils").stream()
                .anyMatch(log -> log.msg.contains("Задание выполнено") && log.msg.contains("POST_IN_SOCIAL:Поделитесь")));
    }

    @Test
    public void bindTaskOpensBindingAndTheFeedDropsItOnceBound() throws Exception {
        Activity feed = AppDriver.signIn("ivanov", "secret1", "1234");
        Activity binding = tapTask(feed, 4, "Привяжите соцсети");
        assertTrue(AppDriver.screens(binding).contains("BindingSocialFragment"));
        // Tapping the network entry on the binding screen starts that network's sign-in.
        AppDriver.tap(binding, "ВКонтакте");
        signInToNetwork(binding);

        assertEquals("[\"updateSocial\"]", tasksDone().toString());
        assertFalse(AppDriver.texts(feed).contains("Привяжите соцсети"));
        // Answers the alert that is still showing after the binding.
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }
}
