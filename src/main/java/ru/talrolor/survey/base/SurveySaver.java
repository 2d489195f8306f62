package ru.talrolor.survey.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the answers of each poll on the device, one entry per poll id, so that an unfinished poll
 * opens again where it was left.
 */
public class SurveySaver {

    private static final String PREFERENCES = "survey_saver";
    private static final String KEY_PREFIX = "poll_";

    /**
     * Answers saved in this process whose write to disk may still be under way.
     */
    private static final Map<Long, String> pending = new HashMap<Long, String>();

    private final SharedPreferences preferences;

    public SurveySaver(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(long pollId) {
        return KEY_PREFIX + pollId;
    }

    /**
     * Stores the answers of every question, one entry per variant in order.
     */
    public void save(SurveyPoll survey) {
        String answers = survey.getAnswersJson().toString();

        synchronized (pending) {
            pending.put(survey.getPollId(), answers);
        }

        preferences.edit().putString(key(survey.getPollId()), answers).apply();
    }

    /**
     * Writes the answers saved so far to disk and waits for it. Stored answers are kept.
     */
    public void save() {
        synchronized (pending) {
            if (pending.isEmpty())
                return;

            SharedPreferences.Editor editor = preferences.edit();

            for (Map.Entry<Long, String> entry : pending.entrySet()) {
                editor.putString(key(entry.getKey()), entry.getValue());
            }

            if (editor.commit()) {
                pending.clear();
            }
        }
    }

    /**
     * Puts the stored answers back into the poll. Entries for questions the poll no longer has
     * are skipped.
     */
    public void restore(SurveyPoll survey) {
        String saved = preferences.getString(key(survey.getPollId()), null);

        if (saved == null)
            return;

        try {
            JSONArray stored = new JSONArray(saved);
            JSONArray answers = new JSONArray();

            for (int i = 0; i < stored.length(); i++) {
                JSONObject entry = stored.optJSONObject(i);

                if (entry != null && survey.getQuestion(entry.optLong("id")) != null) {
                    answers.put(entry);
                }
            }

            survey.applyAnswers(answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
