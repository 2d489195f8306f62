/*
 * Loads a poll from the server, sends back a finished or interrupted run, and reacts to the
 * outcome with dialogs, optional social sharing and a local broadcast. loadSurvey posts poll_id to
 * the poll "get" endpoint, stores the returned SurveyPoll, records its state in status and calls
 * the onSurveyReady hook. submitSurvey posts the chosen state and the answers to the poll "fill"
 * endpoint. A PASSED result goes through onSurveyLoaded to a result dialog that can start sharing;
 * any other state goes to onResultReceived. Both requests use the same progress handling, and
 * onDetach compares status with the poll's current state to decide whether to broadcast.
 */
package ru.garralia.lib.gui.fragments.survey;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

import me.ilich.juggler.a.g;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.api.SurveyService;
import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.base.summary.SurveyHeader;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.features.social.model.AppPostValue;
import ru.garralia.lib.features.social.posting.SocialPoster;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.request.ApiRequestBuilder;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ScoreMessages;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.util2.ViewUtils;

public class SurveyFragment2 extends ProgressableFragment {

    /**
     * Poll id sent by loadSurvey; it must be set before a load when no poll was supplied through
     * setSurvey.
     */
    protected long pollId;
    /**
     * The poll being shown; loadSurvey replaces it, and a successful submission or a server
     * poll_status changes its state.
     */
    protected SurveyPoll survey;
    /**
     * Poll state captured when the poll became ready, used in onDetach as the "before" value.
     */
    protected SurveyPoll.PollState status;
    protected String pendingMessage;

    /**
     * HTTP 401 only broadcasts the unauthorized event and leaves the screen open; every other code
     * shows the server description in a dialog whose button finishes the host activity.
     */
    private void handleError(int code, String description) {
        switch (code) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                SessionManager.broadcastUnauthorized(getContext());
                break;
            default:
                ViewUtils.showDialogWithMessage(getActivity(), description, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        getActivity().finish();

                    }
                });
        }
    }
    /**
     * Shared by both requests for network failures: the generic error dialog's button closes the
     * whole activity rather than retrying.
     */
    private void showFinishDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        };
        ViewUtils.showErrorDialogWithListener(getContext(), onClickListener);
    }
    /**
     * Reached only after a PASSED submission succeeds; onSurveyReady runs after the dialog so
     * subclasses can redraw with the new state.
     */
    protected void onSurveyLoaded(JSONObject responseObject) {
        try {
            if (isAdded()) {
                showResultDialog(responseObject);
                onSurveyReady();
            }
        } catch (Exception e) {

        }

    }

    /**
     * The state is written to survey only in onResponse, so a failed request leaves the local poll
     * state as it was.
     */
    protected void submitSurvey(final SurveyPoll.PollState state) {
        SurveyService.JsonResponseListener res = new SurveyService.JsonResponseListener() {

            @Override
            public void onError(int responseCode, String description) {
                try {
                    if (isAdded()) {
                        // An interrupt rejected with any code but 401 only shows a toast and calls
                        // f_().a(g.c()); PASSED failures and 401 go through handleError.
                        if (state == SurveyPoll.PollState.INTERRUPTED && responseCode != 401) {
                            showToast(description);
                            f_().a(g.c());
                        } else
                            handleError(responseCode, description);
                    }
                } catch (Exception e) {

                }

            }
            @Override
            public void onNetworkError(VolleyError error) {

               // Callbacks can arrive after the fragment is detached, so each UI action is guarded
               // by isAdded.
               if (isAdded())
                   showFinishDialog();

            }

            @Override
            public void onResponse(JSONObject responseObject) {
                try {
                    if (isAdded()) {
                        survey.setState(state);
                        if (state == SurveyPoll.PollState.PASSED) {
                            // Pass time is the device clock in epoch milliseconds at the moment
                            // the response arrives.
                            survey.setPassedTime(System.currentTimeMillis());
                            onSurveyLoaded(responseObject);
                        } else
                            onResultReceived(responseObject);
                    }
                } catch (Exception e) {

                }

            }
        };
        // Looked up once per submission; when it is null, the fragment's own default loading and
        // progress dialog are used instead.
        final LoadingIndicator progressCallback = findProgressCallback();
        SurveyService.ProgressListener res1 = new SurveyService.ProgressListener() {
            @Override
            public void onStart() {
                if (isAdded()) {
                    if (progressCallback != null) {
                        progressCallback.show();
                    } else {
                        showDefaultLoading();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    if (progressCallback != null) {
                        progressCallback.hide();
                    } else {
                        dismissProgressDialog();
                    }
                }
            }
        };
        SurveyService surveyService = new SurveyService();
        final SurveyPoll.PollState finalState = state;
        SurveyService.Request request = new SurveyService.Request() {
            // Builder taken from the application when the request object is created; getUrl and
            // getBody both use it.
            ApiRequestBuilder apiRequest = OpenCityApplication.getApiManager().getHttpQueue();
            @Override
            protected String getUrl() {
                return apiRequest.buildUrl("v1.0", "poll", "fill");
            }

            @Override
            protected JSONObject getBody() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("poll_id", survey.getPollId());
                    // Lower-cased enum name, so PASSED is sent as "passed" and INTERRUPTED as
                    // "interrupted".
                    jsonObject.put("poll_status", finalState.toString().toLowerCase());
                    jsonObject.put("values", survey.getAvailableAnswersJson());
                    // Auth is added to the body object last, after the poll fields.
                    apiRequest.addAuth(jsonObject);
                } catch (JSONException e) {
                }
                return jsonObject;
            }
        };
        surveyService.execute(getContext(), request, res, res1);
    }

    /**
     * Supplying a poll before onActivityCreated skips the network load; that method then uses this
     * poll directly.
     */
    public void setSurvey(SurveyPoll survey) {
        this.survey = survey;
    }

    /**
     * Price is hidden for OLD polls or zero points (Math.abs(points) <= 0 holds only at 0).
     * Example: 50 points, ACTIVE, so the price shows the points message. The award mark is made
     * visible only when the price is shown and the poll is PASSED, and it is never hidden here. A
     * negative questionId binds the whole poll; otherwise the header of that question is bound.
     */
    protected void bindHeader(SurveyHeader surveyHeader, long questionId) {
        TextView tvSurveyPrice = surveyHeader.findViewById(LibResources.Ids.price);
        TextView tvAwardMark = surveyHeader.findViewById(LibResources.Ids.awardMarkTV);
        if (survey.getState().equals(SurveyPoll.PollState.OLD) || Math.abs(survey.getPoints()) <= 0)
            tvSurveyPrice.setVisibility(View.GONE);
        else
            tvSurveyPrice.setVisibility(View.VISIBLE);


        if (tvSurveyPrice.getVisibility() == View.VISIBLE && survey.getState().equals(SurveyPoll.PollState.PASSED))
            tvAwardMark.setVisibility(View.VISIBLE);
        if (questionId < 0)
            surveyHeader.setSurvey(survey, true);
        else
            surveyHeader.setSurveyWithQuestion(survey, survey.getQuestion(questionId), true);
        if (tvSurveyPrice.getVisibility() == View.VISIBLE)
            tvSurveyPrice.setText(ScoreMessages.getBallsMessage(getContext(), survey.getPoints()));
    }

    /**
     * Hook for successful non-PASSED submissions, such as an interrupt; empty by default.
     */
    protected void onResultReceived(JSONObject responseObject) {

    }

    /**
     * A poll_status naming a known state overrides the local state. total stays -1 when the
     * response has no "status" object; otherwise it is that object's current_points. The dialog
     * cannot be cancelled, so the user must choose: yes starts shareResult and no calls
     * onPostDeclined.
     */
    protected void showResultDialog(JSONObject responseObject) {
        if (isAdded()) {
            if (responseObject.has("poll_status")) {
                SurveyPoll.PollState value = SurveyPoll.PollState.fromName(responseObject.optString("poll_status"));
                if (value != null) {
                    survey.setState(value);
                }
            }
            int total = -1;
            if (responseObject.has("status")) {
                total = responseObject.optJSONObject("status").optInt("current_points");
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false);
            alertDialog.setPositiveButton(LibResources.LibStrings.app_yes, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface ignored1, final int ignored2) {
                    shareResult();
                }
            })
                    .setNegativeButton(LibResources.LibStrings.app_no, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface ignored1, final int button) {
                            onPostDeclined();
                        }
                    });
            final View layout = getActivity().getLayoutInflater().inflate(LibResources.LayoutRes.view_success_finish_survey, null);
            ((TextView) layout.findViewById(LibResources.Ids.message_share)).setText(ScoreMessages.getSurveyFinishMessage(getContext(), survey.getPoints(), total));
            alertDialog.setView(layout);
            alertDialog.show();
        }
    }

    /**
     * False only for a loaded poll whose title and subtitle are both null or empty; a null poll
     * counts as content.
     */
    public boolean updateContentState() {
        return survey == null || !StringUtils.isNullOrEmpty(survey.getSubtitle()) || !StringUtils.isNullOrEmpty(survey.getTitle());
    }

    /**
     * Each call starts a new loadSurvey request, even if a poll is already held.
     */
    @Override
    public void onContentShown() {
        loadSurvey();
    }



    /**
     * Called after a load response, after a successful PASSED submission, and from
     * onActivityCreated when a poll was preset.
     */
    protected void onSurveyReady() {
    }



    /**
     * Called when SocialPoster starts preparing the post.
     */
    protected void onPostStart() {
    }



    /**
     * Called when the user picks "no" in the result dialog.
     */
    protected void onPostDeclined() {
    }

    /**
     * Questions are validated and committed in order and the loop stops at the first
     * PollException, so later questions stay uncommitted; with no questions the result is true.
     */
    protected boolean allAnswersValid() {
        boolean valid = true;
        for (BaseQuestion question : survey.getAvailableQuestions()) {
            try {
                question.validateAndCommit();
            } catch (PollException e) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    /**
     * The host activity must be a BaseActivity because of the cast. While the post is being
     * prepared, a progress dialog is shown; once ready, the post is sent with the poll name.
     */
    protected void shareResult() {
        final SocialPoster poster = new SocialPoster((BaseActivity) getActivity());
        LoadingIndicator callback = new LoadingIndicator() {
            @Override
            public void show() {
                showProgressDialog(getString(LibResources.LibStrings.progress_dialog_loading_data_for_posting));
            }

            @Override
            public void hide() {
                dismissProgressDialog();
            }
        };
        SocialPoster.PostListener listener = new SocialPoster.PostListener() {
            @Override
            public void onPrepareStart() {
                onPostStart();
            }

            @Override
            public void onPostReady(Context context, Dialog ignored, AppPostValue value) {
                poster.post(value, accountManager, survey.getName());
            }
        };
        poster.prepare(survey, listener, callback);
    }

    protected void loadSurvey() {
        SurveyService.SurveyResponseListener res = new SurveyService.SurveyResponseListener() {

            @Override
            public void onError(int responseCode, String description) {
                if (isAdded())
                    handleError(responseCode, description);

            }

            @Override
            public void onNetworkError(VolleyError error) {
                if (isAdded())
                    showFinishDialog();

            }

            @Override
            public void onResponse(SurveyPoll survey) {
                // Guarded by the activity, not isAdded, before touching the title.
                if (getActivity() != null) {
                    SurveyFragment2.this.survey = survey;
                    // Only while the activity still shows this fixed title is it replaced with the
                    // poll name, and an analytics event is sent with "pollId:name", for example
                    // "12:Parks" for poll 12 named Parks.
                    if (getActivity().getTitle().equals("Голосование")) {
                        getActivity().setTitle(SurveyFragment2.this.survey.getName());
                        AnalyticsUtils.sendEvent("Открылся пуш", AnalyticsUtils.EventCategory.POLL,
                                SurveyFragment2.this.survey.getPollId() + ":" + SurveyFragment2.this.survey.getName());
                    }
                    // Baseline state for onDetach's comparison.
                    status = SurveyFragment2.this.survey.getState();
                    onSurveyReady();
                }
            }
        };
        final LoadingIndicator indicator = findProgressCallback();
        SurveyService.ProgressListener res1 = new SurveyService.ProgressListener() {
            @Override
            public void onStart() {
                if (indicator != null) {
                    indicator.show();
                } else {
                    showDefaultLoading();
                }
            }

            @Override
            public void onFinish() {
                if (indicator != null) {
                    indicator.hide();
                } else {
                    dismissProgressDialog();
                }
            }
        };
        SurveyService surveyService = new SurveyService();
        SurveyService.Request request = new SurveyService.Request() {
            ApiRequestBuilder apiRequest = OpenCityApplication.getApiManager().getHttpQueue();
            @Override
            protected String getUrl() {
                return apiRequest.buildUrl("v1.0", "poll", "get");

            }

            @Override
            protected JSONObject getBody() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("poll_id", pollId);
                } catch (JSONException e) {
                }
                // Auth is added outside the try, after poll_id has been put.
                apiRequest.addAuth(jsonObject);
                return jsonObject;
            }
        };
        surveyService.execute(getContext(), request, res, res1);
    }

    /**
     * The negative button has no listener, so it only closes the dialog; the positive button sends
     * an INTERRUPTED submission.
     */
    protected void confirmInterrupt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(LibResources.LibStrings.message_for_confirm_interrupt_survey);
        builder.setNegativeButton("Нет", null);
        builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitSurvey(SurveyPoll.PollState.INTERRUPTED);
            }
        });
        builder.show();
    }

    /**
     * Leaving a started poll asks whether to interrupt it; the summary overrides this.
     */
    protected boolean trySubmitSurvey() {
        // Returns true at once; the interrupt is sent later, and only if the user confirms.
        confirmInterrupt();
        return true;
    }

    public boolean onSendRequested() {
        // Default: a send request is not handled here.
        return false;
    }

    /**
     * True when this screen was opened over another one (the summary) it can return to.
     */
    protected boolean canGoBack() {
        return getTargetFragment() != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No preset poll means content is reloaded; otherwise the preset poll's state becomes the
        // baseline right away.
        if (survey == null) {
            reloadContent();
        } else {
            status = survey.getState();
            onSurveyReady();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (survey != null) {
            // Because && binds tighter than ||, this is true for ACTIVE to PASSED, or whenever the
            // current state is INTERRUPTED, whatever status was. Example: status ACTIVE, now
            // INTERRUPTED, so it broadcasts.
            boolean afterVote = status == SurveyPoll.PollState.ACTIVE && survey.getState() == SurveyPoll.PollState.PASSED || survey.getState() == SurveyPoll.PollState.INTERRUPTED;
            boolean afterInterrupt = status == SurveyPoll.PollState.INTERRUPTED && survey.getState() == SurveyPoll.PollState.PASSED;
            if (afterVote || afterInterrupt) {
                Intent stateChanged = new Intent();
                // Receivers get the new state as "survey_status" and the id as "poll_id" through
                // LocalBroadcastManager, so the broadcast stays within this app.
                stateChanged.setAction("ACTION_STATUS_CHECK");
                stateChanged.putExtra("survey_status", survey.getState());
                stateChanged.putExtra("poll_id", survey.getPollId());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(stateChanged);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds ButterKnife-annotated fields of this fragment, and of any subclass, to the created
        // view.
        ButterKnife.bind(this, view);
    }


}
