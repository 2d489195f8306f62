/*
 * Base of every survey question. It holds the id, endpoint, title, variant list, optional
 * conditions and start and finish times, and defines the steps subclasses supply: createView to
 * render, validate and commit to submit, and getSelectedIds to read the choice. render checks the
 * activity and delegates to createView, and validateAndCommit only reaches commit once validate
 * has passed. Saved answers can be restored into variants from JSON either by variant id or by
 * position, and toJsonAll and toJsonChecked serialize them.
 */
package ru.talrolor.survey.base.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.UrlResolver;
import ru.talrolor.survey.base.Condition;
import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.QuestionListener;
import ru.talrolor.survey.base.SurveyContext;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.answer.Answer;
import ru.talrolor.survey.base.answer.EmptyAnswer;
import ru.talrolor.survey.base.variants.Variant;

public abstract class BaseQuestion implements Serializable {
    /**
     * The value -1 means the question has no stored answer, and findAnswer then returns an empty
     * one.
     */
    private final long answerKey;
    private final long questionId;

    private final Endpoint endpoint;
    private final String title;
    private final List<Variant> variants;
    private List<Condition> conditions;
    private boolean locked = false;
    /**
     * Never null, because setAnswerListener turns null into NOOP, so subclasses call the listener
     * without checks.
     */
    private AnswerListener answerListener = AnswerListener.NOOP;
    private long startedAt = 0;
    private long finishedAt = 0;
    private QuestionListener questionListener;
    private boolean customEndpoint;

    public BaseQuestion(long questionId, Endpoint endpoint, String title, List<Variant> variants, long answerKey) {
        this(questionId, endpoint, title, variants, answerKey, null);
    }

    public BaseQuestion(long questionId, Endpoint endpoint, String title, List<Variant> variants, long answerKey, QuestionListener questionListener) {
        this.questionId = questionId;
        this.endpoint = endpoint;
        this.title = title;
        this.variants = variants;
        this.answerKey = answerKey;
        this.questionListener = questionListener;
    }

    protected abstract View createView(Activity context, Fragment fragment, SurveyContext survey, HeaderFooterProvider headerFooterProvider);

    public Answer findAnswer(SurveyPoll survey) {
        // The -1 sentinel and a key missing from the survey both produce EmptyAnswer(-1).
        if (answerKey != -1 && survey.getAnswers().containsKey(answerKey)) {
            return survey.getAnswers().get(answerKey);
        } else {
            return new EmptyAnswer(-1);
        }
    }

    protected abstract void validate() throws PollException;

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    @Deprecated
    public void restoreAnswers(JSONArray answers) {
        // All checks are cleared first, so only variants named in the answers end up checked.
        for (Variant variant : variants) {
            variant.setChecked(false);
        }

        for (int i = 0; i < answers.length(); i++) {
            JSONObject v = answers.optJSONObject(i);
            String variantId = v.optString("variant_id");

            // The first variant whose id matches is checked and restores its own data from the
            // entry. The break skips later variants with the same id, and answers with unknown ids
            // change nothing.
            for (Variant variant : variants) {
                if (variant.getVariantId().equals(variantId)) {
                    variant.setChecked(true);


                    try {
                        variant.restoreAnswer(v);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }
    }

    public void setAnswerListener(AnswerListener answerListener) {
        if (answerListener == null) {
            this.answerListener = AnswerListener.NOOP;
        } else {
            this.answerListener = answerListener;
        }
    }

    public void setQuestionListener(QuestionListener questionListener) {
        this.questionListener = questionListener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public View render(Activity context, Fragment fragment, SurveyContext survey, HeaderFooterProvider headerFooterProvider) {
        // A missing activity fails here with a named exception instead of somewhere inside view
        // creation.
        if (context == null) throw new NullPointerException("context");

        return createView(context, fragment, survey, headerFooterProvider);
    }

    public void setFinishedAt(long finishedAt) {
        this.finishedAt = finishedAt;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is passed to every variant, with no filtering by request code at this level.
        for (Variant variant : variants) {
            variant.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Pairs the i-th answer with the i-th variant. The variant is checked only when the ids match,
     * but restoreAnswer runs either way. For example, answers [a, x] over variants [a, b] leave a
     * checked and b unchecked, with x's data restored into b.
     */
    public void restoreAnswersByIndex(JSONArray v) {
        for (Variant variant : variants) {
            variant.setChecked(false);
        }

        for (int i = 0; i < v.length(); i++) {
            JSONObject v1 = v.optJSONObject(i);
            String variantId = v1.optString("variant_id");

            try {
                Variant variant = variants.get(i);
                if (variant.getVariantId().equals(variantId)) {
                    variant.setChecked(true);
                }
                try {
                    variant.restoreAnswer(v1);
                } catch (JSONException e) {
                    // malformed answer is skipped
                }
            } catch (IndexOutOfBoundsException e) {
                // more answers than variants: extra ones are skipped
            }

        }


    }

    protected abstract void commit() throws PollException;

    public abstract String[] getSelectedIds();

    protected AnswerListener getAnswerListener() {
        return answerListener;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    /**
     * Ids are compared ignoring case, and getSelectedIds is recomputed for each variant.
     */
    public void uncheckSelected() {
        for (Variant variant : getVariants()) {
            for (String id : getSelectedIds()) {
                if (id.equalsIgnoreCase(variant.getVariantId())) {
                    variant.setChecked(false);
                }
            }
        }
    }

    public interface AnswerListener {
        void onVariantSelected(Variant variant);

        void onVariantRefreshed(Variant variant);

        void onVariantChecked(Variant variant);

        void onVariantUnchecked(Variant variant);

        /**
         * Default listener that ignores every event.
         */
        public static final AnswerListener NOOP = new AnswerListener() {
            @Override
            public void onVariantSelected(Variant questionAnswer) {
            }

            @Override
            public void onVariantRefreshed(Variant questionAnswer) {
            }

            @Override
            public void onVariantChecked(Variant questionAnswer) {
            }

            @Override
            public void onVariantUnchecked(Variant questionAnswer) {
            }
        };
    }

    public static interface HeaderFooterProvider {
        View createHeader(Context context);

        View createFooter(Context context);
    }

    public static class Endpoint {
        private final String name;
        private final String url;
        private final String backupUrl;

        public Endpoint(String name, String url, String backupUrl) {
            this.name = name;
            this.url = url;
            this.backupUrl = backupUrl;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getBackupUrl() {
            return backupUrl;
        }
    }

    protected List<Variant> getVariants() {
        return variants;
    }

    public Endpoint getEndpoint() {
        // With customEndpoint set, a new Endpoint is built on each call with both URLs passed
        // through UrlResolver. Otherwise the stored instance is returned.
        if (customEndpoint) {
            return new Endpoint(endpoint.getName(), UrlResolver.resolve(endpoint.getUrl()), UrlResolver.resolve(endpoint.getBackupUrl()));
        }

        return endpoint;
    }

    public String getTitle() {
        return title;
    }

    /**
     * If validate throws PollException, commit is never reached.
     */
    public void validateAndCommit() throws PollException {
        validate();
        commit();
    }

    public long getQuestionId() {
        return questionId;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getFinishedAt() {
        return finishedAt;
    }

    /**
     * Every variant is serialized together with its checked flag, in variant order. On a JSON
     * error the trace is printed and the partly filled object is returned.
     */
    public JSONObject toJsonAll() {
        JSONObject question = new JSONObject();

        try {
            question.put("id", questionId);

            JSONArray answer = new JSONArray();

            for (Variant variant : variants) {
                answer.put(variant.toJson(variant.isChecked()));
            }

            question.put("answers", answer);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return question;
    }

    /**
     * Only checked variants contribute, through getValue, so "answers" is an empty array when
     * nothing is checked.
     */
    public JSONObject toJsonChecked() {
        JSONObject question = new JSONObject();

        try {
            question.put("id", questionId);

            JSONArray answer = new JSONArray();

            for (Variant variant : variants) {
                if (variant.isChecked())
                    answer.put(variant.getValue());
            }

            question.put("answers", answer);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return question;
    }

    public boolean isLocked() {
        return locked;
    }
}
