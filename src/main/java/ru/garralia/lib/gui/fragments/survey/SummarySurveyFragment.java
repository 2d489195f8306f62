/*
 * Shows a poll's summary screen, with a header, an experts block, a question list and one action
 * button whose label and click action depend on the poll's state. onCreate reads the poll id and
 * pending message from the arguments set by newInstance, and registers a local broadcast receiver
 * that onDestroy removes. Each time onSurveyReady runs with the loaded survey object, it binds the
 * views, configures the button through showFinishDialog, and opens a question screen through
 * startOrContinuePoll when updateContentState returns false. trySubmitSurvey finishes and saves
 * the poll, then calls onSurveyReady again so every view reflects the new state.
 */
package ru.garralia.lib.gui.fragments.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.ilich.juggler.a.g;
import me.ilich.juggler.c.e_2;

import org.json.JSONObject;

import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.SurveyPoll.PollState;
import ru.talrolor.survey.base.SurveySaver;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.base.summary.ExpertsView;
import ru.talrolor.survey.base.summary.HtmlTitleView;
import ru.talrolor.survey.base.summary.QuestionsView;
import ru.talrolor.survey.base.summary.SurveyHeader;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.ExpertActivity;
import ru.garralia.lib.gui.navigation.SurveyScreen;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.DateTimeUtils;

/**
 * Именно этот фрагмент отображает обзор опроса: список вопросов, информацию о статусе прохождения,
 * список экспертов и т.п.
 */
public class SummarySurveyFragment extends SurveyFragment2 {

    @BindView(R.id.container)
    View container;
    @BindView(R.id.questions)
    QuestionsView questions;
    @BindView(R.id.experts)
    ExpertsView experts;

    /**
     * Expanding this header scrolls root to the top and collapsing it scrolls root to the bottom;
     * see the listener set in onViewCreated.
     */
    @BindView(R.id.header)
    protected SurveyHeader header;

    /**
     * The single action button. Its enabled flag, visibility, text and click listener are all
     * reset on every showFinishDialog call.
     */
    @BindView(R.id.send)
    protected Button send;

    /**
     * Made visible only in the PASSED and default branches of showFinishDialog, where it shows the
     * passed date or the end date.
     */
    @BindView(R.id.tv_end_date)
    protected TextView endDateTv;

    @BindView(R.id.root)
    protected ScrollView root;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it keeps listening while the view
     * is destroyed and recreated.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PollState state = (PollState) intent.getSerializableExtra("survey_status");
            // A broadcast without "poll_id" yields -1 here.
            long id = intent.getLongExtra("poll_id", -1L);
            // Reacts only when a survey is loaded, the broadcast is about that same poll, and the
            // reported state is PASSED; other polls and other states are ignored.
            if (survey != null && survey.getPollId() == id && state == PollState.PASSED) {
                onContentShown();
            }
        }
    };


    /**
     * The "arg_poll_id" and "arg_state" keys must match the ones read in onCreate.
     */
    public static SummarySurveyFragment newInstance(long id, String mess) {
        SummarySurveyFragment f = new SummarySurveyFragment();
        Bundle b = new Bundle();
        b.putLong("arg_poll_id", id);
        b.putString("arg_state", mess);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void onResultReceived(JSONObject data) {
        f_().a(g.c());
    }

    @Override
    public boolean onSendRequested() {
        return trySubmitSurvey();
    }

    @Override
    protected void onSurveyReady() {
        if (survey != null) {
            bindHeader(header, -1L);

            experts.bind(survey, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is "id:name"; for example, poll 42 named "Park" gives "42:Park".
                    AnalyticsUtils.sendEvent("Мнение экспертов", AnalyticsUtils.EventCategory.POLL, String.valueOf(survey.getPollId()) + ":" + survey.getName());
                    ExpertActivity.startForPoll(getActivity(), survey.getPollId());
                }
            });

            questions.setQuestions(survey, new QuestionsView.AnswerListener() {
                @Override
                public void onAnswer(SurveyPoll survey, long questionId) {
                    AnalyticsUtils.sendEvent("Вопрос", AnalyticsUtils.EventCategory.POLL, survey.getPollId() + ":" + survey.getName());
                    // The current index becomes the tapped question's position in
                    // getQuestionIds(). For example, if ids are [5, 7, 9] and 7 is tapped, the
                    // index is 1. The loaded survey object is then attached to the new screen's
                    // state.
                    survey.setCurrentIndex(survey.getQuestionIds().indexOf(questionId));
                    e_2 screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), questionId, pendingMessage);
                    ((SurveyScreen) screenState).setSurvey(survey);
                    f_().a(me.ilich.juggler.a.b_2.a(screenState));

                }
            });

            // The button is configured before any automatic navigation, so it already matches the
            // state if the user comes back to this screen.
            showFinishDialog();

            // When updateContentState returns false, a question screen opens immediately, without
            // waiting for a button tap.
            if (!updateContentState()) {
                startOrContinuePoll();
            }
        }
    }

    @Override
    protected void onPostStart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pollId = getArguments().getLong("arg_poll_id");
        pendingMessage = getArguments().getString("arg_state");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, new IntentFilter("ACTION_STATUS_CHECK"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onViewCreated, so analytics is initialised before sendScreenView and before
        // any event sent from the header listener.
        AnalyticsUtils.init(getContext());
        // The container parameter here is the parent ViewGroup, which shadows the bound field.
        // Passing false leaves attaching the view to the fragment framework.
        return inflater.inflate(LibResources.LayoutRes.fragment_summary_survey_progressable, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the survey loads, the activity title is left unchanged.
        if (survey != null) {
            getActivity().setTitle(survey.getName());
        }

        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.POLL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the header listener below, because the bound fields stay null until
        // this call.
        ButterKnife.bind(this, view);

        header.setStateListener(new HtmlTitleView.StateListener() {
            @Override
            public void onExpanded() {
                // An analytics event is sent only on expand and only once the survey is loaded;
                // scrolling happens regardless.
                if (survey != null) {
                    AnalyticsUtils.sendEvent("Подробнее о голосовании", AnalyticsUtils.EventCategory.POLL, survey.getPollId() + ":" + survey.getName());
                }
                header.scrollViewToTop(root);
            }

            @Override
            public void onCollapsed() {
                header.scrollViewToBottom(root);
            }
        });

        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.POLL);
    }

    @Override
    protected boolean trySubmitSurvey() {
        if (survey != null
                && (survey.isActive() || survey.isInterrupted())
                && survey.hasAnswered()) {
            // The poll is finished and saved before onSurveyReady runs, so the refresh sees the
            // submitted state.
            finishPoll();
            onSurveyReady();
            return true;
        }

        return false;
    }

    private void finishPoll() {
        // Submits the current answer and locks the current question. If submitCurrent throws
        // PollException, the lock is skipped, but the survey is still saved below.
        if (survey != null) {
            try {
                survey.submitCurrent();
                survey.getQuestion(survey.getCurrentQuestionId()).setLocked(true);
            } catch (PollException e) {
            }
            new SurveySaver(getContext()).save(survey);
        }
    }

    private void startOrContinuePoll() {
        // The defaults are the first id of getQuestionIds() and a current index of 1. They are
        // used unchanged when no unanswered question is found. get(0) throws
        // IndexOutOfBoundsException on a poll with no questions.
        if (survey != null) {
            e_2 screenState;
            long id = survey.getQuestionIds().get(0);
            int index = 1;
            switch (survey.getState()) {
                case ACTIVE:
                    // An ACTIVE poll that already has answers resumes at the first unanswered
                    // question, whose index is its position in getAvailableQuestions(). For
                    // example, with available [q10, q11, q12] and q10 answered, q11 is opened with
                    // index 1.
                    if (survey.hasAnswered()) {
                        BaseQuestion unanswered = survey.getFirstUnanswered();
                        if (unanswered != null) {
                            id = unanswered.getQuestionId();
                            index = survey.getAvailableQuestions().indexOf(unanswered);
                        }
                        survey.setCurrentIndex(index);
                        screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                        ((SurveyScreen) screenState).setSurvey(survey);
                        f_().a(me.ilich.juggler.a.b_2.a(screenState));
                    } else {
                        // A fresh start sends the "start voting" analytics event and opens the
                        // first question.
                        AnalyticsUtils.sendEvent("Начать голосование", AnalyticsUtils.EventCategory.POLL, survey.getPollId() + ":" + survey.getName());
                        survey.setCurrentIndex(1);
                        screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                        ((SurveyScreen) screenState).setSurvey(survey);
                        f_().a(me.ilich.juggler.a.b_2.a(screenState));
                    }

                    break;
                case INTERRUPTED:
                    // INTERRUPTED resumes exactly like an ACTIVE poll with answers, but sends no
                    // analytics event.
                    BaseQuestion unanswered = survey.getFirstUnanswered();
                    if (unanswered != null) {
                        id = unanswered.getQuestionId();
                        index = survey.getAvailableQuestions().indexOf(unanswered);
                    }
                    survey.setCurrentIndex(index);
                    screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                    ((SurveyScreen) screenState).setSurvey(survey);
                    f_().a(me.ilich.juggler.a.b_2.a(screenState));
                    break;
                case PASSED:
                    // PASSED and any other state open the first question with index 1.
                    survey.setCurrentIndex(1);
                    screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                    ((SurveyScreen) screenState).setSurvey(survey);
                    f_().a(me.ilich.juggler.a.b_2.a(screenState));
                    break;
                default:
                    survey.setCurrentIndex(1);
                    screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                    ((SurveyScreen) screenState).setSurvey(survey);
                    f_().a(me.ilich.juggler.a.b_2.a(screenState));
                    break;
            }
        }
    }

    protected void showFinishDialog() {
        // Does nothing unless the fragment is attached. survey.getState() is read without a null
        // check, so callers must have a loaded survey, as onSurveyReady ensures.
        if (isAdded()) {
            String txt = "";
            send.setEnabled(true);
            send.setVisibility(View.VISIBLE);
            View.OnClickListener listener = null;
            switch (survey.getState()) {
                // Later checks in this branch override earlier ones: the start label, then
                // continue if anything is answered, then send if allAnswersValid(). A poll whose
                // answers are all valid therefore always shows the send button.
                case ACTIVE:
                    txt = getString(LibResources.LibStrings.start_poll);
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsUtils.sendEvent("Начать голосование", AnalyticsUtils.EventCategory.POLL, survey.getPollId() + ":" + survey.getName());
                            long id = survey.getQuestionIds().get(0);
                            survey.setCurrentIndex(1);
                            e_2 screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                            ((SurveyScreen) screenState).setSurvey(survey);
                            f_().a(me.ilich.juggler.a.b_2.a(screenState));
                        }
                    };
                    if (survey.hasAnswered()) {
                        txt = getString(LibResources.LibStrings.continue_poll);
                        listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                long id = survey.getQuestionIds().get(0);
                                int index = 1;
                                BaseQuestion unanswered = survey.getFirstUnanswered();
                                if (unanswered != null) {
                                    id = unanswered.getQuestionId();
                                    index = survey.getAvailableQuestions().indexOf(unanswered);
                                }
                                survey.setCurrentIndex(index);
                                e_2 screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                                ((SurveyScreen) screenState).setSurvey(survey);
                                f_().a(me.ilich.juggler.a.b_2.a(screenState));
                            }
                        };
                    }
                    if (allAnswersValid()) {
                        txt = getString(LibResources.LibStrings.result_send);
                        listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // State and validity are checked again at click time because they
                                // may have changed since the button was configured.
                                if (survey.getState() != PollState.PASSED && allAnswersValid()) {
                                    submitSurvey(PollState.PASSED);
                                }
                            }
                        };
                    }
                    break;
                case INTERRUPTED:
                    // Uses the same resume logic as the "continue" listener in the ACTIVE branch.
                    txt = getString(LibResources.LibStrings.continue_poll);
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long id = survey.getQuestionIds().get(0);
                            int index = 1;
                            BaseQuestion unanswered = survey.getFirstUnanswered();
                            if (unanswered != null) {
                                id = unanswered.getQuestionId();
                                index = survey.getAvailableQuestions().indexOf(unanswered);
                            }
                            survey.setCurrentIndex(index);
                            e_2 screenState = OpenCityApplication.getUiHelper().createSurveyScreen(survey.getPollId(), id, pendingMessage);
                            ((SurveyScreen) screenState).setSurvey(survey);
                            f_().a(me.ilich.juggler.a.b_2.a(screenState));
                        }
                    };
                    break;
                case PASSED:
                    // A passed poll offers sharing and shows the date from getPassedTime().
                    txt = getString(LibResources.LibStrings.share);
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareResult();
                        }
                    };
                    endDateTv.setVisibility(View.VISIBLE);
                    endDateTv.setText(getString(LibResources.LibStrings.passed_date_survey) + " " + DateTimeUtils.formatDate(survey.getPassedTime()));
                    break;
                default:
                    // For any other state, the button is hidden and the end date from getOldTime()
                    // is shown. The listener stays null, so any earlier click handler is cleared.
                    endDateTv.setVisibility(View.VISIBLE);
                    endDateTv.setText(getString(LibResources.LibStrings.end_date_survey) + " " + DateTimeUtils.formatDate(survey.getOldTime()));
                    send.setVisibility(View.GONE);
                    break;
            }

            // Text and listener are applied once, after the switch, so exactly one listener is
            // active after each call.
            send.setText(txt);
            send.setOnClickListener(listener);
        }
    }
}
