/*
 * Robolectric tests for the novelties and news screens against a StandInServer: the two novelty
 * tabs, details with expandable HTML and the rating chart, rating and its effects on the server
 * user and the list, leaving confirmation, a refused second rating, a missing novelty, the news
 * list, opening and hiding a news item, and paging. The static helpers sign in, open a novelty's
 * details by id and title, locate a novelty tab's list through the pager's child fragments and
 * read a TextView. The paging test writes an enlarged seed file and points the server.seed
 * property at it before restarting the server; seed() clears that property after each test.
 */
package ru.garralia.chelyabinsk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.pager.NoveltyPagerFragment;
import server.StandInServer;

/** J22-J26: novelties (two tabs, details with the rating chart, rating), news (list, opening and hiding an item). */
@RunWith(RobolectricTestRunner.class)
public class NoveltyNewsJobsTest {
    /**
     * Reassigned in reset for every test; assertions read its backend to see what the app stored.
     */
    private StandInServer server;

    @BeforeClass public static void servers() throws Exception { startServer(); }

    @Before public void reset() throws Exception {
        server = startServer();
    }

    /** Signs in (after any change of the seed: a new seed forgets the sessions). */
    static Activity feed() throws Exception {
        return signIn("ivanov", "secret1", "1234");
    }

    /**
     * Clears the seed override after every test, including one that fails, so an enlarged seed
     * does not carry into other tests.
     */
    @After public void seed() { System.clearProperty("server.seed"); }

    static Activity novelty(Activity from, int id, String title) {
        return open(from, OpenCityApplication.getUiHelper().createInnovationDetailsScreen(id, title));
    }

    /** The list of the novelties screen's tab (true: active), as the tab's fragment shows it. */
    static RecyclerView tab(Activity activity, boolean active) {
        // Walks every top-level fragment, skips all but NoveltyPagerFragment, then matches the
        // child whose "arg_type_filters" flag equals active; the first match wins.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof NoveltyPagerFragment)) continue;
            for (Fragment list : f.getChildFragmentManager().getFragments()) {
                if (list.getArguments().getBoolean("arg_type_filters") == active) return find(list.getView(), RecyclerView.class);
            }
        }
        // Reaching here means no pager tab matched, and the message carries describe's account of
        // the activity for diagnosis.
        throw new AssertionError("no tab in " + describe(activity));
    }

    static String text(Activity activity, int id) {
        // Throws a ClassCastException when the id is not a TextView and a NullPointerException
        // when the view is missing.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test public void noveltiesScreenShowsActiveAndPastInTwoTabsAndATapOpensTheDetails() throws Exception {
        Activity feed = feed();
        Activity screen = open(feed, OpenCityApplication.getUiHelper().createInnovationScreen());
        assertTrue(texts(screen).containsAll(asList("Новинки", "Активные", "Завершённые")));
        // The seed gives two active novelties and one past one.
        assertEquals(2, tab(screen, true).getAdapter().getItemCount());
        assertTrue(texts(tab(screen, true)).containsAll(asList("Умные остановки", "Велодорожки", "+5 баллов")));
        assertTrue(texts(tab(screen, false)).containsAll(asList("Электронная очередь", "Оценка завершена 15.04.2022")));
        assertEquals(1, tab(screen, false).getAdapter().getItemCount());
        tap(screen, "Велодорожки");
        Activity details = next(screen);
        assertTrue(screens(details).contains("InnovationDetailsFragment"));
        assertEquals("Велодорожки", details.getTitle().toString());
        assertTrue(texts(details).contains("Оценить"));
    }

    @Test public void noveltyDetailsShowTheTextsTheExpandableHtmlAndTheRatingChart() throws Exception {
        Activity feed = feed();
        Activity details = novelty(feed, 40, "Электронная очередь");
        assertTrue(texts(details).containsAll(asList("Электронная очередь", "Оценка завершена 15.04.2022")));
        WebView shortHtml = details.findViewById(R.id.shortContainer), fullHtml = details.findViewById(R.id.fullContainer);
        // Both HTML parts are loaded through loadDataWithBaseURL; the full part stays hidden until
        // "Подробнее" is tapped and is checked after advance(2000).
        assertEquals("<p>Запись онлайн</p>", shadowOf(shortHtml).getLastLoadDataWithBaseURL().data);
        assertEquals("<p>Запись в поликлинику через интернет.</p>", shadowOf(fullHtml).getLastLoadDataWithBaseURL().data);
        assertFalse(fullHtml.isShown());
        tap(details, "Подробнее");
        advance(2000);
        assertTrue(fullHtml.isShown() && texts(details).contains("Скрыть"));
        // The chart of the old novelty's two marks of five.
        assertTrue(details.findViewById(R.id.chartsView).isShown());
        // Two marks, both five: average 5.0, count 2, and each bar's layout weight equals its mark
        // count, so the five bar weighs 2 and the one bar 0.
        assertEquals("5.0", text(details, R.id.fullRating));
        assertEquals("2", text(details, R.id.fullCount));
        assertEquals("2", text(details, R.id.countFiveMark));
        assertEquals("0", text(details, R.id.countOneMark));
        assertEquals(2f, ((LinearLayout.LayoutParams) details.findViewById(R.id.barFive).getLayoutParams()).weight, 0);
        assertEquals(0f, ((LinearLayout.LayoutParams) details.findViewById(R.id.barOne).getLayoutParams()).weight, 0);
    }

    @Test public void ratingANoveltyStoresItShowsTheNewRatingAndBalanceAndOffersSharing() throws Exception {
        Activity feed = feed();
        Activity list = open(feed, OpenCityApplication.getUiHelper().createInnovationScreen());
        tap(list, "Велодорожки");
        Activity details = next(list);
        // An unrated novelty shows no chart, and send stays disabled until the rating bar holds a
        // value.
        assertFalse(details.findViewById(R.id.chartsView).isShown());
        assertFalse(details.findViewById(R.id.send).isEnabled());
        details.<RatingBar>findViewById(R.id.enableRating).setRating(4);
        assertTrue(details.findViewById(R.id.send).isEnabled());
        tap(details, "Оценить");
        JSONObject user = server.backend.user("u-ivanov");
        // The rating is stored under the novelty id "42", and the user's total points become 55.
        assertEquals(4, user.getJSONObject("ratings").getInt("42"));
        assertEquals(55, user.getJSONObject("points").getInt("all"));
        // Built from today's date in dd.MM.yyyy, the same form the screen uses for the rated line.
        String rated = "Вы оценили новинку " + new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertTrue(texts(details).containsAll(asList(rated, "Поделиться", "Баллы начислены")));
        // With its single mark of four, the chart now shows an average of 4.0 and one four-mark.
        assertEquals("4.0", text(details, R.id.fullRating));
        assertEquals("1", text(details, R.id.countFourMark));
        // The dialog texts double as the failure message; after confirming the points dialog, a
        // sharing dialog follows.
        assertTrue(dialogTexts(), dialogTexts().contains("55 баллов"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogTexts(), dialogTexts().contains("Вконтакте"));
        // The list heard of the rating: the novelty has left the active tab for the past one.
        assertEquals(1, tab(list, true).getAdapter().getItemCount());
        assertTrue(texts(tab(list, false)).containsAll(asList("Велодорожки", rated)));
    }

    @Test public void leavingAnUnratedNoveltyAsksFirstAndARatedOrOldOneLeavesAtOnce() throws Exception {
        Activity feed = feed();
        // Novelty 42 is unrated, so back asks first; the negative button keeps the screen, the
        // positive one closes it.
        Activity details = novelty(feed, 42, "Велодорожки");
        details.onBackPressed();
        settle();
        assertEquals("Вы не поставили оценку. Выйти без оценки?", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(details.isFinishing());
        details.onBackPressed();
        settle();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        // Novelty 40 is already closed for rating, so back finishes it without a dialog.
        Activity old = novelty(feed, 40, "Электронная очередь");
        old.onBackPressed();
        settle();
        assertTrue(old.isFinishing());
    }

    @Test public void aSecondRatingIsRefusedAndAMissingNoveltyClosesItsScreen() throws Exception {
        Activity feed = feed();
        // Two screens of the same novelty: the first rating (5) succeeds and its dialog is
        // dismissed; the second (1) is refused, the server keeps 5 and points stay at 55.
        Activity first = novelty(feed, 42, "Велодорожки"), second = novelty(feed, 42, "Велодорожки");
        first.<RatingBar>findViewById(R.id.enableRating).setRating(5);
        tap(first, "Оценить");
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        second.<RatingBar>findViewById(R.id.enableRating).setRating(1);
        tap(second, "Оценить");
        assertTrue(dialogTexts(), dialogTexts().contains("Вы уже оценили эту новинку"));
        assertTrue(texts(second).contains("Оценить"));
        assertEquals(5, server.backend.user("u-ivanov").getJSONObject("ratings").getInt("42"));
        assertEquals(55, server.backend.user("u-ivanov").getJSONObject("points").getInt("all"));
        // Id 99 is not in the seed, so the screen reports the novelty not found and confirming
        // closes it.
        Activity missing = novelty(feed, 99, "Новинка");
        assertTrue(dialogTexts(), dialogTexts().contains("Новинка не найдена"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(missing.isFinishing());
    }

    @Test public void newsListShowsTheNews() throws Exception {
        Activity feed = feed();
        Activity news = open(feed, OpenCityApplication.getUiHelper().createNewsScreen());
        assertTrue(screens(news).contains("NewsListFragment"));
        assertEquals(3, find(news, RecyclerView.class).getAdapter().getItemCount());
        assertTrue(texts(news).containsAll(asList("Новости", "17.11.2023", "Открыт новый парк", "В Ленинском районе открыт новый парк.")));
    }

    @Test public void openingANewsItemShowsItsPageAndHidesIt() throws Exception {
        Activity feed = feed();
        // The feed's item count is taken before the news item is opened, to check that the feed
        // loses one item.
        RecyclerView quests = find(feed, RecyclerView.class);
        int count = quests.getAdapter().getItemCount();
        Activity news = open(feed, OpenCityApplication.getUiHelper().createNewsScreen());
        tap(news, "Ремонт дорог");
        Activity page = next(news);
        assertTrue(screens(page).contains("HideNewsFragment"));
        // Opening item 32 loads its page URL, records "32" in the user's hidden_news, drops one
        // feed item and leaves two news items in a new list.
        assertEquals(server.url() + "/pages/news-32?id=32", shadowOf(find(page, WebView.class)).getLastLoadedUrl());
        assertEquals("[\"32\"]", server.backend.user("u-ivanov").getJSONArray("hidden_news").toString());
        assertEquals(count - 1, quests.getAdapter().getItemCount());
        news = open(feed, OpenCityApplication.getUiHelper().createNewsScreen());
        assertEquals(2, find(news, RecyclerView.class).getAdapter().getItemCount());
    }

    @Test public void bothListsLoadTheNextPageAtTheBottomUntilAShortPage() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        for (String kind : new String[]{"news", "novelties"}) {
            JSONArray items = seed.getJSONArray(kind);
            // Nine copies of the first item, ids 100 to 108 and titles like "news0"; each copy
            // parses the first item's text, so it is a new object rather than the original
            // changed.
            for (int i = 0; i < 9; i++) items.put(new JSONObject(items.getJSONObject(0).toString()).put("id", 100 + i).put("title", kind + i));
        }
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set before startServer is called again, and a new sign-in follows since
        // the sessions are gone.
        System.setProperty("server.seed", file.getPath());
        startServer();
        Activity feed = feed();
        RecyclerView news = find(open(feed, OpenCityApplication.getUiHelper().createNewsScreen()), RecyclerView.class);
        RecyclerView active = tab(open(feed, OpenCityApplication.getUiHelper().createInnovationScreen()), true);
        for (RecyclerView list : new RecyclerView[]{news, active}) {
            // A page holds 10 items: news has 3+9=12, so the first scroll brings it to 12; active
            // novelties reach 2+9=11, the copies counting as active. The second scroll adds
            // nothing once a short page has come back.
            assertEquals(10, list.getAdapter().getItemCount());
            for (int i = 0; i < 2; i++) {
                list.scrollBy(0, 100000);
                settle();
                assertEquals(list == news ? 12 : 11, list.getAdapter().getItemCount());
            }
        }
    }
}
