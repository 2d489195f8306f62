/*
 * Robolectric tests of the poll engine, using a poll parsed from JSON by SurveyService.parsePoll
 * or one built by hand. Answers are set through restoreAnswers or applyAnswers and checked by
 * validateAndCommit. Conditional questions are tied to Answer objects, and progress is saved and
 * restored with SurveySaver. A failed validation shows up as a PollException, which the valid
 * helper turns into false.
 */
package ru.talrolor.survey.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.garralia.lib.gui.BaseActivity;
import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.SurveySaver;
import ru.talrolor.survey.base.answer.Answer;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.base.question.RadioQuestion;
import ru.talrolor.survey.base.variants.RadioVariant;
import ru.talrolor.survey.base.variants.Variant;

/** The poll engine's rules: each variant's validation, conditions between questions, saved progress. */
@RunWith(RobolectricTestRunner.class)
public class SurveyRulesTest {
    /**
     * Single-quoted JSON, which org.json reads. Question 1 has no type and six variants: 11 plain,
     * 12 text, 13 int limited to 0..120, 14 date, 15 city, 16 service. Question 2 is simple, with
     * one text variant 21.
     */
    private static final String POLL = "{'id': 9, 'status': 'active', 'title': 'T', 'questions': ["
            + "{'id': 1, 'variants': [{'id': 11, 'title': 'a'}, {'id': 12, 'type': 'text', 'title': 'b'},"
            + " {'id': 13, 'type': 'int', 'title': 'c', 'constraints': {'min': 0, 'max': 120}}, {'id': 14, 'type': 'date', 'title': 'd'},"
            + " {'id': 15, 'type': 'city', 'title': 'e', 'category': 'address'}, {'id': 16, 'type': 'service', 'title': 'f', 'category': 'medicine'}]},"
            + "{'id': 2, 'type': 'simple', 'variants': [{'id': 21, 'type': 'text', 'title': 'g'}]}]}";

    private static SurveyPoll poll() throws Exception {
        return SurveyService.parsePoll(new JSONObject(POLL));
    }

    private static boolean valid(BaseQuestion question) {
        // Only PollException counts as invalid; any other exception escapes and fails the test.
        try {
            question.validateAndCommit();
            return true;
        } catch (PollException e) {
            return false;
        }
    }

    /** Chooses one option of question 1 (with its value, if any) and shows the question, as the screen does. */
    private static BaseQuestion choose(SurveyPoll poll, String answer) throws Exception {
        BaseQuestion question = poll.getQuestion(1);
        // null gives an empty array, so no variant is chosen; otherwise the one answer is wrapped,
        // e.g. {'variant_id': '11'} becomes [{'variant_id': '11'}].
        question.restoreAnswers(new JSONArray(answer == null ? "[]" : "[" + answer + "]"));
        // Each call builds its own activity for the question's view.
        Activity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
        poll.createView(activity, null, 1, true);
        return question;
    }

    @Test
    public void eachVariantKindIsValidatedAsItsQuestionIsLeft() throws Exception {
        assertFalse("a list question needs a choice", valid(choose(poll(), null)));
        assertTrue(valid(choose(poll(), "{'variant_id': '11'}")));
        assertTrue("a simple question may stay empty", valid(poll().getQuestion(2)));
        // Variants that need a value fail when chosen bare; variant 12 (text) is not in this list,
        // so an empty text answer is left untested.
        for (String option : Arrays.asList("13", "14", "15", "16")) {
            assertFalse("option " + option + " chosen without a value", valid(choose(poll(), "{'variant_id': '" + option + "'}")));
        }
        String[] filled = {"{'variant_id': '12', 'value': 'typed'}", "{'variant_id': '13', 'value': 42}",
                "{'variant_id': '14', 'value': '05.06.2020'}", "{'variant_id': '15', 'value': {'address': 'ул. Ленина, 1', 'object_id': '77'}}",
                "{'variant_id': '16', 'value': {'id': 6, 'title': 'Стоматология', 'description': 'Лечение зубов'}}"};
        for (String answer : filled) {
            BaseQuestion question = choose(poll(), answer);
            assertTrue(answer, valid(question));
            // Round trip: the first answer written by toJsonChecked must match the input after
            // org.json normalises it, e.g. {'variant_id': '13', 'value': 42} gives
            // {"variant_id":"13","value":42}.
            assertEquals(new JSONObject(answer).toString(), question.toJsonChecked().getJSONArray("answers").get(0).toString());
        }
    }

    @Test
    public void aQuestionWhoseConditionFailsIsSkippedAndLosesItsAnswer() throws Exception {
        // An array, so the anonymous Answer below can read a flag the test flips later.
        final boolean[] shown = {false};
        RadioQuestion first = new RadioQuestion(1, null, "", Arrays.<Variant>asList(new RadioVariant(11, "11", "a")), -1);
        RadioVariant hidden = new RadioVariant(21, "21", "b");
        // The second question carries 7, the number given to the Answer added below, whose
        // isSatisfied decides whether it is shown; the others carry -1.
        RadioQuestion second = new RadioQuestion(2, null, "", Arrays.<Variant>asList(hidden), 7);
        RadioQuestion third = new RadioQuestion(3, null, "", Arrays.<Variant>asList(new RadioVariant(31, "31", "c")), -1);
        SurveyPoll poll = new SurveyPoll(1, SurveyPoll.PollState.ACTIVE, Arrays.<BaseQuestion>asList(first, second, third));
        poll.addAnswer(new Answer(7) {
            @Override
            public boolean isSatisfied(SurveyPoll survey) {
                return shown[0];
            }
        });
        // Checked before the question list is worked out, so the test can see the answer dropped.
        hidden.setChecked(true);
        poll.setCurrentIndex(0);
        assertEquals(Arrays.asList(first, third), poll.getAvailableQuestions());
        assertFalse("the hidden question's answer is dropped", hidden.isChecked());
        // From index 0 the next shown question is id 3, which is also the last.
        assertTrue(poll.advanceAndSelect());
        assertEquals(3, poll.getCurrentQuestionId());
        assertFalse(poll.hasNext());
        // Going back from question 3 skips the hidden one to index 0; once the condition holds,
        // index 1 comes back, so the condition is checked again on each call.
        assertEquals(0, poll.findPreviousIndex());
        shown[0] = true;
        assertEquals(1, poll.findPreviousIndex());
    }

    @Test
    public void savedProgressComesBackIntoTheReopenedPoll() throws Exception {
        SurveyPoll poll = poll();
        // Question 1 gets one slot per variant, in order; only the third, variant 13, is filled,
        // and the rest are empty objects.
        poll.applyAnswers(new JSONArray("[{'id': 1, 'answers': [{}, {}, {'variant_id': '13', 'value': 42}, {}, {}, {}]},"
                + "{'id': 2, 'answers': [{'variant_id': '21', 'value': 'typed'}]}]"));
        new SurveySaver(RuntimeEnvironment.getApplication()).save(poll);
        SurveyPoll reopened = poll();
        new SurveySaver(RuntimeEnvironment.getApplication()).restore(reopened);
        // Saving and restoring into a freshly parsed poll gives the same answers, empty slots
        // included.
        assertEquals(poll.getAnswersJson().toString(), reopened.getAnswersJson().toString());
        // The available-answers JSON keeps only filled slots, so question 1 is left with the
        // variant 13 answer alone.
        assertEquals("[{\"id\":1,\"answers\":[{\"variant_id\":\"13\",\"value\":42}]},{\"id\":2,\"answers\":[{\"variant_id\":\"21\",\"value\":\"typed\"}]}]",
                reopened.getAvailableAnswersJson().toString());
    }
}
