/*
 * Exercises the library's poll screens in Robolectric after a sign-in against the test server. It
 * covers the list with its two tabs, a poll's summary, answering question by question, sending or
 * interrupting, experts, and the pickers and dialogs for special answers. Each test restarts the
 * server and signs in, then opens every screen in BaseActivity through its serialized state, with
 * the feed as context. Views are found by their texts: textsOf collects every text under a view,
 * row scrolls a list until one row shows a text, and pick taps that row. Outcomes are checked in
 * the server's record of the user: poll statuses, points and the JSON of the sent answers.
 */
package ru.garralia.chelyabinsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garralia.chelyabinsk.AppDriver.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.ExpertActivity;
import ru.garralia.lib.gui.fragments.PollsFragment;
import ru.garralia.lib.gui.fragments.pager.PollPagerFragment;
import ru.garralia.lib.util2.DateTimeUtils;
import ru.talrolor.survey.base.variants.select.GorodSelectActivity;
import ru.talrolor.survey.base.variants.select.ServiceSelectActivity;
import ru.talrolor.survey.base.variants.image.FullImageActivity;
import server.StandInServer;

/** J16-J21: polls list, summary, answering, sending or interrupting, experts, pickers and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PollJobsTest {
    /**
     * Static so servers() can set it before any instance exists; reset replaces it before each
     * test.
     */
    private static StandInServer server;
    /**
     * The activity signIn leaves open, used as the context of every intent this class builds.
     */
    private Activity feed;

    @BeforeClass
    public static void servers() throws Exception {
        server = startServer();
    }

    @Before
    public void reset() throws Exception {
        server = startServer();
        feed = signIn("ivanov", "secret1", "1234");
    }

    /** A screen opened through its state in the app's BaseActivity. */
    private ActivityController<ru.garralia.lib.gui.BaseActivity> start(Object state) {
        // state must be Serializable; for any other state the cast fails at once.
        Intent intent = new Intent(feed, ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state", (Serializable) state);
        // Returns the controller rather than the activity, so tests can pause, stop and destroy
        // the screen and check what happens after it closes.
        ActivityController<ru.garralia.lib.gui.BaseActivity> controller = Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class, intent).setup();
        settle();
        return controller;
    }

    private Activity open(Object state) {
        return start(state).get();
    }

    /** The texts of the polls screen's two tabs: available, then passed. */
    private static List<Set<String>> tabs(Activity polls) {
        // Two null slots let set fill each tab by index, whatever order the fragments come in; a
        // tab that is not found stays null.
        List<Set<String>> tabs = new ArrayList<>(Arrays.asList(null, null));
        for (Fragment pager : ((FragmentActivity) polls).getSupportFragmentManager().getFragments()) {
            // Only the pager fragment's children hold the tab fragments; any other fragment
            // contributes an empty list.
            for (Fragment tab : pager instanceof PollPagerFragment ? pager.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                // arg_type_filters true marks the available tab and goes to slot 0; false goes to
                // slot 1, the passed polls.
                if (tab instanceof PollsFragment) tabs.set(tab.getArguments().getBoolean("arg_type_filters") ? 0 : 1, textsOf(tab.getView()));
            }
        }
        return tabs;
    }

    private Activity summary(long pollId) {
        return open(OpenCityApplication.getUiHelper().createSurveySummaryScreen(pollId, "Голосование", "Survey_List"));
    }

    private JSONObject user() {
        return server.backend.user("u-ivanov");
    }

    private static Set<String> textsOf(View view) {
        Set<String> texts = new LinkedHashSet<>();
        // Empty texts are skipped, buttons count because they are TextViews, and the LinkedHashSet
        // keeps first-seen order and drops repeats.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Recurses depth first through every child, whether shown or not.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The row of the list that shows the text, scrolled into view as a finger would. */
    private static View row(ListView list, String text) {
        // Starts after the header views, whose positions come before the first data row.
        for (int position = list.getHeaderViewsCount(); position < list.getCount(); position++) {
            // setSelection scrolls the row into view and the short advance lets the list lay it
            // out.
            list.setSelection(position);
            advance(50);
            // A ListView keeps children only for visible rows, so the child index is the position
            // minus the first visible position.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null && textsOf(row).contains(text)) return row;
        }
        // Fails with every text of the list, so the message shows what was there instead.
        throw new AssertionError("no row " + text + " in " + textsOf(list));
    }

    /** Taps the row of the question's list (or the picker's) that shows the text. */
    private static void pick(Activity activity, String text) {
        ListView list = find(activity, ListView.class);
        View row = row(list, text);
        int position = list.getPositionForView(row);
        // Runs the list's item click listener with the row, its position and its adapter id, as a
        // tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The answer picked in a picker screen goes back to the question screen that started it. */
    private static void handBack(Activity from, Activity picker) {
        // Activities built separately get no result from each other on their own; receiveResult
        // delivers the picker's result code and intent to the starting activity for the request
        // its intent matches.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /**
     * Poll 7 has three questions: two single choices, then a free text. The send button,
     * R.id.result, must be enabled once all three are answered.
     */
    private void answerPollSeven(Activity activity) {
        tap(activity, "Продолжить");
        pick(activity, "Детская площадка");
        tap(activity, "Далее");
        pick(activity, "Освещение");
        tap(activity, "Далее");
        find(activity, EditText.class).setText("Больше света");
        assertTrue(activity.findViewById(R.id.result).isEnabled());
    }

    @Test
    public void pollsScreenShowsAvailableAndPassedTabsAndOpensAPoll() throws Exception {
        // Poll 8 is marked interrupted at the server before the list loads, so the available tab
        // shows the interrupted note.
        user().getJSONObject("poll_status").put("8", "interrupted");
        Activity polls = open(OpenCityApplication.getUiHelper().createSurveyListScreen());
        assertTrue(describe(polls), texts(polls).containsAll(Arrays.asList("Опросы", "Активные", "Завершённые")));
        // Each tabs call walks the fragments again.
        Set<String> available = tabs(polls).get(0), passed = tabs(polls).get(1);
        assertTrue(String.valueOf(available), available.containsAll(Arrays.asList(
                "Благоустройство дворов", "+20 баллов", "Общественный транспорт", "Дорога на работу")));
        assertTrue(String.valueOf(available), available.contains("Прохождение прервано"));
        assertFalse(available.contains("Городской праздник"));
        // A passed poll leaves the available tab and shows its completion date in the passed tab.
        assertTrue(String.valueOf(passed), passed.contains("Городской праздник") && passed.contains("Завершён 15.04.2022"));
        tap(polls, "Благоустройство дворов");
        Activity poll = next(polls);
        assertTrue(describe(poll), screens(poll).contains("SummarySurveyFragment") && texts(poll).contains("Что важнее всего во дворе?"));
    }

    @Test
    public void summaryShowsHeaderExpandableTextQuestionsAndExperts() {
        Activity poll = summary(7);
        // The screen title comes from the poll, not from the Голосование passed to summary.
        assertEquals("Благоустройство дворов", poll.getTitle().toString());
        assertTrue(describe(poll), texts(poll).containsAll(Arrays.asList("+20 баллов", "Подробнее", "Узнать мнение экспертов",
                "Вопрос 1", "Что важнее всего во дворе?", "Вопрос 2", "Что стоит добавить?", "Вопрос 3", "Ваши пожелания")));
        WebView full = poll.findViewById(R.id.fullContainer);
        tap(poll, "Подробнее");
        // The advance covers the expand animation before visibility is checked.
        advance(2000);
        assertTrue(describe(poll), texts(poll).contains("Скрыть") && full.isShown());
        // The full text is loaded into the WebView as data with a base URL, not from a link.
        assertTrue(shadowOf(full).getLastLoadDataWithBaseURL().data.contains("Город собирает мнения жителей"));
        tap(poll, "Скрыть");
        advance(2000);
        assertTrue(texts(poll).contains("Подробнее") && !full.isShown());
    }

    @Test
    public void answersQuestionByQuestionWithValidationAndRestoresSavedProgress() {
        Activity poll = summary(7);
        tap(poll, "Продолжить");
        assertTrue(describe(poll), texts(poll).contains("Вопрос 1 из 3"));
        // Next stays disabled until the question has an answer.
        assertFalse(poll.findViewById(R.id.nextQuestion).isEnabled());
        pick(poll, "Детская площадка");
        assertTrue(poll.findViewById(R.id.nextQuestion).isEnabled());
        ImageView radio = find(row(find(poll, ListView.class), "Детская площадка"), ImageView.class);
        // The row's check mark shows the choice through its drawable state.
        assertTrue(StateSet.stateSetMatches(new int[]{android.R.attr.state_checked}, radio.getDrawableState()));
        tap(poll, "Далее");
        assertTrue(describe(poll), texts(poll).containsAll(Arrays.asList("Вопрос 2 из 3", "Что стоит добавить?")));
        // Going back keeps the answer: the checked position is the first data row, right after the
        // headers, where Детская площадка sits.
        tap(poll, "Назад");
        ListView list = find(poll, ListView.class);
        assertEquals(list.getHeaderViewsCount(), list.getCheckedItemPosition());

        // A new summary screen for the same poll restores the saved answer, so progress outlives
        // the activity that made it.
        Activity again = summary(7);
        tap(again, "Продолжить");
        list = find(again, ListView.class);
        assertEquals(describe(again), list.getHeaderViewsCount(), list.getCheckedItemPosition());
        assertTrue(again.findViewById(R.id.nextQuestion).isEnabled());
    }

    @Test
    public void sendingCreditsPointsShowsTheNewTotalAndOffersSharing() throws Exception {
        Activity poll = summary(7);
        answerPollSeven(poll);
        tap(poll, "Отправить");
        // Sending marks the poll passed and raises the server's points total from 50 to 70.
        assertEquals("passed", user().getJSONObject("poll_status").getString("7"));
        assertEquals(70, user().getJSONObject("points").getInt("all"));
        // One entry per question id with the chosen variant id; only the free-text answer carries
        // a value.
        assertEquals("[{\"id\":101,\"answers\":[{\"variant_id\":\"1001\"}]},{\"id\":102,\"answers\":[{\"variant_id\":\"1012\"}]},"
                        + "{\"id\":103,\"answers\":[{\"variant_id\":\"1021\",\"value\":\"Больше света\"}]}]",
                user().getJSONObject("answers").getJSONObject("7").getJSONArray("values").toString());
        Set<String> shown = textsOf(dialog().getWindow().getDecorView());
        // The result dialog offers sharing (Да) and shows the credited points and the total in one
        // text.
        assertTrue(shown.toString(), shown.contains("Да") && shown.stream().anyMatch(text ->
                text.contains("За опрос начислено: 20 баллов") && text.contains("Всего на вашем счёте: 60 баллов")));
        // Declining leaves a share button on the poll screen itself.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(describe(poll), texts(poll).contains("Поделиться"));
        Activity again = summary(7);
        // The server stores the pass date in seconds, and times 1000 gives the milliseconds
        // formatDate takes.
        long passed = user().getJSONObject("answers").getJSONObject("7").getLong("date") * 1000;
        assertTrue(describe(again), texts(again).contains("Пройден " + DateTimeUtils.formatDate(passed)));
    }

    @Test
    public void aPassedPollMovesToThePassedTabOnceItsScreenCloses() {
        Activity polls = open(OpenCityApplication.getUiHelper().createSurveyListScreen());
        // Opened after the list, so the list is still alive when the poll ends.
        ActivityController<ru.garralia.lib.gui.BaseActivity> poll = start(OpenCityApplication.getUiHelper()
                .createSurveySummaryScreen(7, "Благоустройство дворов", "Survey_List"));
        answerPollSeven(poll.get());
        tap(poll.get(), "Отправить");
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // The list moves the poll to the passed tab only once the poll screen is destroyed, not at
        // the send itself.
        poll.pause().stop().destroy();
        settle();
        assertFalse(tabs(polls).toString(), tabs(polls).get(0).contains("Благоустройство дворов"));
        assertTrue(tabs(polls).toString(), tabs(polls).get(1).contains("Благоустройство дворов"));
    }

    @Test
    public void leavingAStartedPollOpenedWithoutItsSummaryInterruptsIt() throws Exception {
        // Opens question 101 of poll 7 directly, skipping the summary.
        Activity question = open(OpenCityApplication.getUiHelper().createSurveyScreen(7, 101, "Survey_List"));
        pick(question, "Парковка");
        question.onBackPressed();
        settle();
        // With an answer picked, back asks before leaving and promises to keep the answers.
        assertTrue(textsOf(dialog().getWindow().getDecorView()).contains("Прервать прохождение опроса? Ответы будут сохранены."));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("interrupted", user().getJSONObject("poll_status").getString("7"));
        // Interrupting credits nothing: the total stays at 50.
        assertEquals(50, user().getJSONObject("points").getInt("all"));
        assertTrue(question.isFinishing());
    }

    @Test
    public void aSendTheServerRejectsShowsItsMessageAndCreditsNothing() throws Exception {
        Activity poll = summary(7);
        answerPollSeven(poll);
        // Marked passed at the server after answering but before sending, so the server refuses
        // the send.
        user().getJSONObject("poll_status").put("7", "passed");
        tap(poll, "Отправить");
        assertTrue(textsOf(dialog().getWindow().getDecorView()).contains("Опрос уже пройден"));
        // OK on the refusal closes the poll screen.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(poll.isFinishing());
        assertEquals(50, user().getJSONObject("points").getInt("all"));
    }

    @Test
    public void aFailureThatArrivesAfterThePollScreenClosedIsDropped() throws Exception {
        synchronized (server.backend) { // the server answers once the screen is gone
            Intent intent = new Intent(feed, ru.garralia.lib.gui.BaseActivity.class).putExtra("extra_state",
                    (Serializable) OpenCityApplication.getUiHelper().createSurveySummaryScreen(99, "Голосование", "Survey_List"));
            // Poll 99's summary screen is set up and destroyed while the backend is held, so its
            // load is answered only after the screen is gone; settle then lets that late answer
            // arrive.
            Robolectric.buildActivity(ru.garralia.lib.gui.BaseActivity.class, intent).setup().pause().stop().destroy();
        }
        settle();
        ActivityController<ru.garralia.lib.gui.BaseActivity> poll = start(OpenCityApplication.getUiHelper()
                .createSurveySummaryScreen(7, "Благоустройство дворов", "Survey_List"));
        answerPollSeven(poll.get());
        synchronized (server.backend) {
            // The send is tapped and the screen destroyed while the backend is still held, and the
            // answers entry is removed so the send fails when the server handles it.
            tap(poll.get(), "Отправить");
            poll.pause().stop().destroy();
            user().remove("answers"); // the send fails at the server
        }
        // settle runs the late responses, so any exception from handling them would fail the test
        // here.
        settle();
        // The dropped failure credits nothing: the total stays at 50.
        assertEquals(50, user().getJSONObject("points").getInt("all"));
    }

    @Test
    public void expertsOfAPollAndOfAQuestionAreShownPageByPage() {
        Activity poll = summary(7);
        tap(poll, "Узнать мнение экспертов");
        Activity experts = next(poll);
        assertTrue(describe(experts), experts instanceof ExpertActivity
                && texts(experts).containsAll(Arrays.asList("Сергей Кузнецов", "Архитектор", "Дворы должны быть для людей.")));
        // The right arrow moves the pager one page, to index 1, where the second expert shows.
        experts.findViewById(R.id.rightArrow).performClick();
        settle();
        assertEquals(1, ((ViewPager) experts.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(describe(experts), texts(experts).containsAll(Arrays.asList("Елена Волкова", "Эколог", "Больше зелени во дворах.")));

        Activity question = summary(8);
        // For poll 8, the expert is reached from inside a question, through its avatar.
        tap(question, "Пройти опрос");
        question.findViewById(R.id.expertAvatar).performClick();
        experts = next(question);
        assertTrue(describe(experts), texts(experts).containsAll(Arrays.asList("Ольга Смирнова", "Частота важнее скорости.")));
    }

    @Test
    public void pickersAndDialogsHandTheirResultToTheAnswer() throws Exception {
        Activity poll = summary(9);
        tap(poll, "Продолжить");
        // Only the row's image is tapped; this opens the full-size image rather than choosing the
        // answer.
        for (View view : row(find(poll, ListView.class), "Велосипед").getTouchables()) {
            if (view instanceof ImageView) view.performClick();
        }
        Activity image = next(poll);
        assertTrue(describe(image), image instanceof FullImageActivity && image.getIntent().getStringExtra("url").endsWith("/images/bike.png"));
        // Back on the poll, the answer is chosen by tapping the row itself.
        pick(poll, "Пешком");
        tap(poll, "Далее");

        pick(poll, "Минут");
        // The minutes answer takes its value from a seek bar in a dialog.
        findIn(dialog().getWindow().getDecorView(), SeekBar.class).setProgress(60);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(describe(poll), texts(poll).contains("Минут: 60"));
        tap(poll, "Далее");

        tap(poll, "Дата");
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePicker months count from 0, so month 5 is June and the answer reads 05.06.2020.
        date.updateDate(2020, 5, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(describe(poll), texts(poll).contains("Дата: 05.06.2020"));
        tap(poll, "Далее");

        tap(poll, "Адрес");
        Activity picker = next(poll);
        // The address picker is an activity of its own, and its result is handed back explicitly.
        assertTrue(describe(picker), picker instanceof GorodSelectActivity && texts(picker).contains("ул. Кирова, 3"));
        pick(picker, "ул. Ленина, 1");
        handBack(poll, picker);
        assertTrue(describe(poll), texts(poll).contains("Адрес: ул. Ленина, 1"));
        tap(poll, "Далее");

        tap(poll, "Услуга");
        picker = next(poll);
        // The query filters the service list: стом keeps Стоматология and drops Поликлиника №1.
        find(picker, android.support.v7.widget.SearchView.class).setQuery("стом", false);
        settle();
        assertFalse(describe(picker), texts(picker).contains("Поликлиника №1"));
        pick(picker, "Стоматология");
        handBack(poll, picker);
        assertTrue(describe(poll), texts(poll).contains("Услуга: Стоматология"));

        tap(poll, "Отправить");
        // Special answers carry typed values: the minutes as a number, the date as dd.MM.yyyy
        // text, and the address and the service as objects.
        assertEquals("[{\"id\":901,\"answers\":[{\"variant_id\":\"9011\"}]},{\"id\":902,\"answers\":[{\"variant_id\":\"9021\",\"value\":60}]},"
                        + "{\"id\":903,\"answers\":[{\"variant_id\":\"9031\",\"value\":\"05.06.2020\"}]},"
                        + "{\"id\":904,\"answers\":[{\"variant_id\":\"9041\",\"value\":{\"address\":\"ул. Ленина, 1\",\"object_id\":\"77\"}}]},"
                        + "{\"id\":905,\"answers\":[{\"variant_id\":\"9051\",\"value\":{\"id\":6,\"title\":\"Стоматология\",\"description\":\"Лечение зубов\"}}]}]",
                user().getJSONObject("answers").getJSONObject("9").getJSONArray("values").toString());
    }

    @Test
    public void numberAndDateDialogsTakeTheirEdgeValuesAndAskAgainForALoneDecimalPoint() {
        Activity poll = summary(9);
        tap(poll, "Продолжить");
        pick(poll, "Пешком");
        tap(poll, "Далее");
        pick(poll, "Часов");
        // A lone decimal point is not taken and the dialog is shown again; 5 is then accepted and
        // shown as 5.0.
        findIn(dialog().getWindow().getDecorView(), EditText.class).setText(".");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        findIn(dialog().getWindow().getDecorView(), EditText.class).setText("5");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(describe(poll), texts(poll).contains("Часов: 5.0"));
        tap(poll, "Далее");

        // the last allowed day is taken whatever the time of day
        tap(poll, "Дата");
        DatePickerDialog date = (DatePickerDialog) dialog();
        // Month 11 is December, so this picks 31 December 2026.
        date.updateDate(2026, 11, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(describe(poll), texts(poll).contains("Дата: 31.12.2026"));
    }

    private static <T extends View> T findIn(View view, Class<T> type) {
        // Depth first, checking the view itself before its children; returns the first match, or
        // null when there is none.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findIn(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
