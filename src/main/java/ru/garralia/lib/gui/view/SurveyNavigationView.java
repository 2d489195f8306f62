/*
 * Shows previous, next and result buttons under a survey question and forwards their clicks to a
 * NavigationListener. showQuestion stores the listener and calls updateButtons. updateButtons
 * hides the bar for a null or OLD poll; otherwise it enables each button from the poll's position
 * and from validating its questions. The buttons and root are bound through ButterKnife when the
 * view is built, and root stays hidden until a poll is shown.
 */
package ru.garralia.lib.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Iterator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.garralia.lib.LibResources;

public class SurveyNavigationView extends LinearLayout
{
    @BindView(2131493239)
    protected Button nextQuestion;
    @BindView(2131493284)
    protected Button prevQuestion;
    @BindView(2131493312)
    protected Button resultQuestion;
    @BindView(2131493406)
    protected View root;
    /**
     * Starts as NavigationListener.EMPTY, so clicks before showQuestion do nothing.
     */
    private SurveyNavigationView.NavigationListener listener;

    public SurveyNavigationView(Context context) {
        super(context);
        this.listener = SurveyNavigationView.NavigationListener.EMPTY;
        if(!this.isInEditMode()) {
            this.setUpView();
        }

    }

    public SurveyNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listener = SurveyNavigationView.NavigationListener.EMPTY;
        if(!this.isInEditMode()) {
            this.setUpView();
        }

    }

    public SurveyNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.listener = SurveyNavigationView.NavigationListener.EMPTY;
        if(!this.isInEditMode()) {
            this.setUpView();
        }

    }

    public SurveyNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.listener = SurveyNavigationView.NavigationListener.EMPTY;
        if(!this.isInEditMode()) {
            this.setUpView();
        }

    }

    private void setUpView() {
        this.removeAllViews();
        // The layout is inflated unattached while the view is being constructed. Binding must come
        // before root is used on the next line.
        View view = View.inflate(this.getContext(), LibResources.LayoutRes.layout_survey_navigation_view, (ViewGroup)this.getParent());
        ButterKnife.bind(this, view);
        this.root.setVisibility(View.GONE);
        this.addView(view);
    }

    /**
     * The checks call validateAndCommit, so each update also commits the answers it checks; in the
     * multi-question branch the current question is checked twice.
     */
    protected void updateButtons(SurveyPoll poll) {
        boolean firstNext = true;
        if(poll != null) {
            if(poll.getState() == SurveyPoll.PollState.OLD) {
                this.root.setVisibility(View.GONE);
            } else {
                this.root.setVisibility(View.VISIBLE);
                this.resultQuestion.setEnabled(this.areQuestionsValid(poll));
                // With one available question both arrows are disabled and greyed whatever the
                // index; only the result button can still be enabled.
                if(poll.getAvailableQuestions().size() == 1) {
                    this.nextQuestion.setEnabled(false);
                    this.prevQuestion.setEnabled(false);
                    this.nextQuestion.setBackground(this.getResources().getDrawable(LibResources.Drawables.ic_survey_navigation_disable));
                    this.prevQuestion.setBackground(this.getResources().getDrawable(LibResources.Drawables.ic_survey_navigation_disable));
                } else {
                    // Next needs both a following question and a valid current answer; the
                    // background and the enabled flag use the same test.
                    if(poll.hasNext() && this.isCurrentValid(poll)) {
                        this.nextQuestion.setBackground(this.getResources().getDrawable(LibResources.Drawables.ic_survey_navigation_enable));
                    } else {
                        this.nextQuestion.setBackground(this.getResources().getDrawable(LibResources.Drawables.ic_survey_navigation_disable));
                    }

                    if(poll.getCurrentIndex() == 0) {
                        this.prevQuestion.setBackground(this.getResources().getDrawable(LibResources.Drawables.ic_survey_navigation_disable));
                    } else {
                        this.prevQuestion.setBackground(this.getResources().getDrawable(LibResources.Drawables.ic_survey_navigation_enable));
                    }

                    Button button = this.nextQuestion;
                    boolean enabled;
                    if(poll.hasNext() && this.isCurrentValid(poll)) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }

                    button.setEnabled(enabled);
                    button = this.prevQuestion;
                    // Previous is enabled on every question after the first: index 0 disables it,
                    // index 2 enables it.
                    if(poll.getCurrentIndex() == 0) {
                        enabled = false;
                    } else {
                        enabled = firstNext;
                    }

                    button.setEnabled(enabled);
                }
            }
        } else {
            this.root.setVisibility(View.GONE);
        }

    }

    public void showQuestion(SurveyPoll poll, SurveyNavigationView.NavigationListener listener) {
        // A null listener keeps the previous one instead of clearing it.
        if(listener != null) {
            this.listener = listener;
        }

        this.updateButtons(poll);
    }

    /**
     * Reads the flags left by the last updateButtons, so its result reflects the poll only after
     * showQuestion has run.
     */
    public boolean canNavigate() {
        return this.nextQuestion.isEnabled() || this.resultQuestion.isEnabled();
    }

    protected boolean areQuestionsValid(SurveyPoll poll) {
        // Stops at the first PollException; later questions are not validated.
        boolean result = true;
        // An empty question list leaves the result true, so the result button is enabled.
        Iterator iterator = poll.getAvailableQuestions().iterator();

        while(iterator.hasNext()) {
            BaseQuestion question = (BaseQuestion)iterator.next();

            try {
                question.validateAndCommit();
            } catch (PollException e) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Only a PollException counts as invalid; any other exception propagates to the caller.
     */
    protected boolean isCurrentValid(SurveyPoll poll) {
        boolean result = false;

        try {
            // A current answer that validates is also committed here.
            poll.getQuestion(poll.getCurrentQuestionId()).validateAndCommit();
            result = true;
        } catch (PollException e) {
            // The failure is only printed; the caller just sees false.
            e.printStackTrace();
        }

        return result;
    }

    @OnClick({2131493239})
    public void doNext() {
        this.listener.onNext();
    }

    @OnClick({2131493284})
    public void doPrev() {
        this.listener.onPrevious();
    }

    @OnClick({2131493312})
    public void doResult() {
        this.listener.onResult();
    }

    public interface NavigationListener {
        /**
         * Default listener whose methods do nothing, so the click methods never need a null check.
         */
        SurveyNavigationView.NavigationListener EMPTY = new SurveyNavigationView.NavigationListener() {
            public void onNext() {
            }

            public void onPrevious() {
            }

            public void onResult() {
            }
        };

        void onNext();

        void onPrevious();

        void onResult();
    }
}
