/*
 * Shows one question at a time from the inherited `survey` poll, using the poll id, question id
 * and state string read from the fragment arguments in onCreate. Once the parent reports the poll
 * ready, setupQuestion either restores saved answers or locks a finished poll. It then calls
 * showFinishDialog, which redraws the title, the question view and the info text, and binds the
 * navigation bar after that. The navigation callbacks save progress through the SurveySaver before
 * moving the current index. The result action either marks the poll passed or hands it to the
 * target summary fragment through completeSurvey. A local broadcast, registered in onCreate and
 * unregistered in onDestroy, opens expert opinions for the current questionId.
 */
package ru.garralia.lib.gui.fragments.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ilich.juggler.a.g;

import org.json.JSONObject;

import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.SurveySaver;
import ru.talrolor.survey.base.listener.AnswerListener;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.base.summary.HtmlTitleView;
import ru.talrolor.survey.base.summary.SurveyHeader;
import ru.talrolor.survey.base.variants.Variant;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.ExpertActivity;
import ru.garralia.lib.gui.view.SurveyNavigationView;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.DateTimeUtils;
import ru.garralia.lib.util2.StringUtils;

public class SurveyFragment extends SurveyFragment2 {

    protected SurveyHeader header;
    protected long questionId;
    private SurveySaver saver;
    @BindView(R.id.buttonContainer)
    protected SurveyNavigationView surveyNavigationView;
    @BindView(2131493239)
    Button nextQuestion;
    @BindView(2131493284)
    Button prevQuestion;
    @BindView(2131493312)
    protected Button resultButton;
    @BindView(2131493153)
    protected TextView info;
    @BindView(2131493298)
    protected ViewGroup questionContainer;

    /**
     * Handles "action_expert_click" broadcasts with whatever questionId renderQuestion stored
     * last, so it always refers to the question currently on screen.
     */
    private BroadcastReceiver expertClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AnalyticsUtils.sendEvent("Мнение экспертов", AnalyticsUtils.EventCategory.POLL,
                    String.valueOf(SurveyFragment.this.survey.getPollId())+":"+
                            SurveyFragment.this.survey.getName());
            ExpertActivity.startForQuestion(getContext(), questionId);
        }
    };
    private SurveyNavigationView.NavigationListener navigationListener = new SurveyNavigationView.NavigationListener() {
        @Override
        public void onPrevious() {
            // Saving first submits and locks the answer on the question being left; a negative
            // index from findPreviousIndex means there is nothing earlier, and the view is then
            // left as it is.
            saveProgress();
            final int index = survey.findPreviousIndex();
            if (index >= 0) {
                survey.setCurrentIndex(index);
                showFinishDialog();
            }
        }

        @Override
        public void onNext() {
            AnalyticsUtils.sendEvent(
                    "Вопрос заполнен", AnalyticsUtils.EventCategory.POLL, survey.getPollId() + "_" + survey.getName());
            saveProgress();
            // The redraw happens only when advanceAndSelect returns true; on false the current
            // question stays displayed.
            if (survey.advanceAndSelect()) {
                showFinishDialog();
            }
        }

        @Override
        public void onResult() {
            // A poll that is not yet passed is marked passed only when allAnswersValid() holds. A passed
            // poll leaves through completeSurvey.
            boolean isActive = survey.getState() != SurveyPoll.PollState.PASSED;
            if (isActive) {
                if (allAnswersValid()) markPassed();
            } else completeSurvey();
        }
    };

    /**
     * Each argument key written here is read back in onCreate, where a null or empty state is
     * replaced by "Survey_Summary".
     */
    public static SurveyFragment newInstance(long pollId, long questionId, String state) {
        Bundle bundle = new Bundle();
        bundle.putLong("arg_poll_id", pollId);
        bundle.putLong("arg_question_id", questionId);
        bundle.putString("arg_state", state);
        SurveyFragment fragment = new SurveyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true only after saving and submitting an active or interrupted poll that has at
     * least one answer. In any other state of a non-null poll it makes the f_() call with g.c()
     * and returns false. A null poll returns false with no call.
     */
    private boolean finishAndAdvance() {
        if (survey != null) {
            if ((survey.isActive() || survey.isInterrupted()) && survey.hasAnswered()) {
                saveSurvey();
                trySubmitSurvey();
                return true;
            }
            f_().a(g.c());
        }
        return false;
    }

    /**
     * Unlike saveProgress, this saves in any poll state and uses a fresh SurveySaver built from
     * the context rather than the field. A PollException from submitCurrent skips the locking, but
     * the poll is still saved.
     */
    private void saveSurvey() {
        if (survey != null) {
            try {
                survey.submitCurrent();
                survey.getQuestion(survey.getCurrentQuestionId()).setLocked(true);
            } catch (PollException e) {
            }
            new SurveySaver(getContext()).save(survey);
        }
    }

    /**
     * Progress is saved before the poll is handed to the target fragment, so that fragment
     * receives the latest answers; canGoBack then chooses between the f_() call with g.b() and
     * finishAndAdvance.
     */
    private void completeSurvey() {
        saveProgress();
        SummarySurveyFragment fragment = (SummarySurveyFragment) getTargetFragment();
        if (fragment != null) {
            fragment.setSurvey(survey);
        }
        if (canGoBack()) f_().a(g.b());
        else finishAndAdvance();
    }

    private void markPassed() {
        AnalyticsUtils.sendEvent("Голосование завершено", AnalyticsUtils.EventCategory.POLL,
                survey.getPollId() + "_" + survey.getName());
        // submitSurvey is inherited; the analytics event is sent before it runs.
        submitSurvey(SurveyPoll.PollState.PASSED);
    }

    /**
     * Rebuilds the question area from scratch. questionId is refreshed from the poll's current
     * question, so the expert receiver and updateInfo afterwards refer to the newly shown
     * question. The header view is dereferenced without a check, while the list may be absent and
     * is null-checked.
     */
    private void renderQuestion() {
        questionContainer.removeAllViews();
        questionId = survey.getCurrentQuestionId();
        final View view = survey.createView(getActivity(), this, questionId, true);
        header = view.findViewById(LibResources.Ids.header);
        final ListView list = view.findViewById(LibResources.Ids.list);
        // Expanding the header scrolls the answer list to the top; collapsing it scrolls the list
        // to the bottom.
        header.setStateListener(new HtmlTitleView.StateListener() {
            @Override
            public void onExpanded() {
                if (SurveyFragment.this.survey != null)
                    AnalyticsUtils.sendEvent("Подробнее о вопросе", AnalyticsUtils.EventCategory.POLL,
                            SurveyFragment.this.survey.getPollId()+":"+
                                    SurveyFragment.this.survey.getName());
                if (list != null) {
                    header.scrollListToTop(list);
                }
            }

            @Override
            public void onCollapsed() {
                if (list != null) {
                    header.scrollListToBottom(list);
                }
            }
        });
        bindHeader(header, questionId);
        view.setBackgroundColor(Color.TRANSPARENT);
        questionContainer.addView(view);
    }

    private void updateInfo() {
        // Acts only for a poll that is neither old nor passed and only while info is not GONE. It
        // hides info and shows it again only when the question has a non-empty title, so once info
        // is GONE later calls leave it GONE.
        if (!survey.isOld() && !survey.isPassed()) {
            if (info.getVisibility() != View.GONE) {
                info.setVisibility(View.GONE);
                BaseQuestion question = survey.getQuestion(questionId);
                if (question != null && !StringUtils.isNullOrEmpty(question.getTitle())) {
                    info.setText(question.getTitle());
                    info.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateTitle() {
        List<BaseQuestion> questions = survey.getAvailableQuestions();
        final int total = questions.size();
        long currentQuestionId = survey.getCurrentQuestionId();
        // position of the current question among the available ones
        int current = 0;
        for (BaseQuestion question : questions) {
            if (question.getQuestionId() == currentQuestionId) {
                break;
            } else current++;
        }
        final String titleFormat =
                getString(LibResources.LibStrings.title_formatted_survey);
        final String title =
                String.format(titleFormat, String.valueOf(current + 1), String.valueOf(total));
        getActivity().setTitle(title);
    }

    /**
     * Saves only an active poll, using the saver created in onCreate; a PollException skips
     * locking, but the save still runs.
     */
    private void saveProgress() {
        if (survey.isActive()) {
            try {
                survey.submitCurrent();
                survey.getQuestion(survey.getCurrentQuestionId()).setLocked(true);
            } catch (PollException e) {
            }
            saver.save(survey);
        }
    }

    private void bindNavigation() {
        // The navigation view receives both the poll and the listener, whose callbacks drive all
        // question moves.
        surveyNavigationView.showQuestion(survey, navigationListener);
    }

    @Override
    public void setSurvey(SurveyPoll survey) {
        this.survey = survey;
    }

    @Override
    protected void onResultReceived(JSONObject result) {
        super.onResultReceived(result);
        // After the parent handles the submit result, canGoBack decides between completeSurvey and
        // the f_() call with g.c().
        if (canGoBack()) completeSurvey();
        else f_().a(g.c());
    }

    @Override
    public boolean c() {
        // Always runs completeSurvey and reports true.
        completeSurvey();
        return true;
    }

    @Override
    protected void onSurveyReady() {
        super.onSurveyReady();
        // setupQuestion needs a loaded poll, so it runs only after the parent signals readiness.
        setupQuestion();
    }

    @Override
    protected void onPostDeclined() {
        AnalyticsUtils.sendEvent("Не делиться завершенным голосованием",
                AnalyticsUtils.EventCategory.POLL, String.format("%s:%s",
                        survey.getPollId(),
                        survey.getName()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here only if a poll was already supplied; otherwise setupQuestion sets
        // it later.
        if (survey != null) {
            updateTitle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the address and service pickers of the question's variants answer here
        if (survey != null) survey.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saver must exist before setupQuestion or saveProgress run, since both use it without
        // a null check.
        saver = new SurveySaver(getActivity());
        pollId = getArguments().getLong("arg_poll_id");
        questionId = getArguments().getLong("arg_question_id");
        pendingMessage = getArguments().getString("arg_state");
        if (StringUtils.isNullOrEmpty(pendingMessage)) pendingMessage = "Survey_Summary";
        // The receiver is registered against the activity and removed in onDestroy, so it lives
        // for the whole fragment rather than only its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(expertClickReceiver, new IntentFilter("action_expert_click"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.Layouts.fragment_survey_progressable, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(expertClickReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view while the navigation view reports that it cannot navigate sends an
        // "unanswered question" analytics event.
        if (survey != null && !surveyNavigationView.canNavigate()) {
            AnalyticsUtils.sendEvent("Вопрос не заполнен", AnalyticsUtils.EventCategory.POLL,
                    survey.getPollId()+"_"+
                            survey.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.QUESTION);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.QUESTION);
    }

    protected void showFinishDialog() {
        // Redraws the current question: title, question view and info text, in that order.
        // bindNavigation is posted to questionContainer, so it runs on a later pass of the UI
        // thread after the new view has been added.
        if (survey != null) {
            updateTitle();
            renderQuestion();
            updateInfo();
            questionContainer.post(new Runnable() {
                @Override
                public void run() {
                    bindNavigation();
                }
            });
        }
    }

    protected void setupQuestion() {
        updateTitle();
        // Every answer refreshes the navigation buttons and the title counter.
        survey.setListener(new AnswerListener() {
            @Override
            public void onAnswered(BaseQuestion question, Variant variant) {
                bindNavigation();
                updateTitle();
            }
        });
        // indexOf gives -1 when the requested question id is not among the poll's question ids.
        final int targetIndex = survey.getQuestionIds().indexOf(questionId);
        if (survey.isActive() || survey.isInterrupted()) {
            // Saved answers are restored before the index is set. An IndexOutOfBoundsException
            // from setCurrentIndex falls back to the first question.
            saver.restore(survey);
            try {
                survey.setCurrentIndex(targetIndex);
            } catch (IndexOutOfBoundsException e) {
                survey.setCurrentIndex(0);
            }
        } else if (survey.isPassed() || survey.isOld()) {
            // finished or expired polls are shown read-only
            survey.setCurrentIndex(targetIndex);
            List<BaseQuestion> questions = survey.getQuestions();
            for (BaseQuestion question : questions) {
                // Every question of a finished or expired poll is locked so its answers cannot be
                // changed.
                question.setLocked(true);
            }
            if (survey.isPassed()) {
                info.setVisibility(View.VISIBLE);
                info.setText(
                        getString(LibResources.LibStrings.passed_date_survey) + " " + DateTimeUtils.formatDate(
                                survey.getPassedTime()));
                resultButton.setText(LibResources.LibStrings.share);
                // For a passed poll, the result button is relabelled and reused to share the
                // result.
                resultButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareResult();
                    }
                });
            } else {
                info.setVisibility(View.VISIBLE);
                info.setText(getString(LibResources.LibStrings.end_date_survey) + " " + DateTimeUtils.formatDate(
                        survey.getOldTime()));

                // For an expired poll with more than one available question, only the result
                // button is hidden; with one or none, the whole navigation view is hidden.
                if (survey.getAvailableQuestions().size() > 1) {
                    resultButton.setVisibility(View.GONE);
                } else surveyNavigationView.setVisibility(View.GONE);
            }
        }
        // Each branch, including a poll in none of these states, ends in a full redraw.
        showFinishDialog();
    }
}
