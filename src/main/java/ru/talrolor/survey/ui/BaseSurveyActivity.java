/*
 * Base screen for loading the experts' opinions of a poll or question. It reads the ids from the
 * intent, then lets the subclass supply the layout, the request task and the loading listener.
 * Results go to overridable hooks that by default only log or do nothing.
 */
package ru.talrolor.survey.ui;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.List;

import ru.talrolor.survey.base.Condition;
import ru.talrolor.survey.loader.SurveyLoader;

/**
 * Screen that loads the experts' opinions of the poll or question named by the extras
 * "extra_poll_id" and "extra_question_id" (0 when not given). The subclass starts the load.
 */
public abstract class BaseSurveyActivity extends BaseActivity {

    protected long pollId;
    protected long questionId;

    protected abstract int getLayoutResId();

    protected abstract SurveyLoader.RequestTask createRequestTask();

    protected abstract SurveyLoader.LoadingListener createLoadingListener();

    @Override
    protected int getLayoutId() {
        // Forwards to the subclass's layout id.
        return getLayoutResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ids are read before super.onCreate, so they are already set when
        // BaseActivity.onCreate calls getLayoutId.
        pollId = getIntent().getLongExtra("extra_poll_id", 0);
        questionId = getIntent().getLongExtra("extra_question_id", 0);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call builds a new loader, task and listener and sends a new request; nothing runs until
     * a subclass calls this.
     */
    protected void loadDetailsExperts() {
        new SurveyLoader().load(this, createRequestTask(), createLoadingListener(), new SurveyLoader.ResultCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                BaseSurveyActivity.this.onError(errorCode, errorMessage);
            }

            @Override
            public void onError(VolleyError error) {
                BaseSurveyActivity.this.onError(error);
            }

            @Override
            public void onSuccess(List<Condition> pages) {
                onExpertsLoaded(pages);
            }
        });
    }

    /**
     * By default a server error with a non-zero errorCode is only logged under the class name.
     */
    protected void onError(int errorCode, String errorMessage) {
        Log.w(getClass().getSimpleName(), "experts: " + errorCode + " " + errorMessage);
    }

    protected void onError(VolleyError error) {
        Log.w(getClass().getSimpleName(), "experts: " + error);
    }

    /**
     * Empty by default, so a subclass that never overrides this discards the loaded list.
     */
    protected void onExpertsLoaded(List<Condition> pages) {
    }
}
