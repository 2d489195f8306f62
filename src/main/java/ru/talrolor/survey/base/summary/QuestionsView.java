/*
 * Lists a survey's available questions as inflated rows, each showing a numbered title and the
 * question's endpoint name. setQuestions rebuilds the rows from scratch and wires each row's click
 * to an AnswerListener, passing the survey and that question's id. The constructors that take
 * attributes read drawables for answered and passed states.
 */
package ru.talrolor.survey.base.summary;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.question.BaseQuestion;

public class QuestionsView extends LinearLayout {
    /**
     * Callback for a tapped question row. NONE is the no-op that setQuestions uses when it gets a
     * null listener.
     */
    public interface AnswerListener {
        public static final AnswerListener NONE = new AnswerListener() {
            @Override
            public void onAnswer(SurveyPoll survey, long questionId) {

            }
        };
        public void onAnswer(SurveyPoll survey, long questionId);
    }

    private Drawable answeredDrawable;
    private Drawable passedDrawable;

    public QuestionsView(Context context) {
        super(context);
        init();
    }

    public QuestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QuestionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * The click reads question.getQuestionId() when the row is tapped, not when it is bound.
     */
    private void setAnswerClick(View questionItem,
                                final SurveyPoll survey,
                                final BaseQuestion question,
                                final AnswerListener listener) {
        questionItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAnswer(survey, question.getQuestionId());
            }
        });
    }

    private void setLayoutParams(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.QuestionsView, 0, 0);
        try {
            answeredDrawable = a.getDrawable(ResourceIds.Styleable.QuestionsView_drawableAnswered);
            passedDrawable = a.getDrawable(ResourceIds.Styleable.QuestionsView_drawablePassed);
        } finally {
            a.recycle();
        }
    }

    public void bindShortQuestion(View item, BaseQuestion data) {
        TextView questionText = item.findViewById(ResourceIds.Id2.shortQuestion);
        questionText.setText(data.getEndpoint().getName());
    }

    public void bindTitle(SurveyPoll st, View item, BaseQuestion data, int position) {
        TextView titleView = item.findViewById(ResourceIds.Id2.title);
        // The string resource is a format string filled with the position; for example, the third
        // row gets 3.
        String titleText = String.format(getContext().getString(ResourceIds.StringRes.title_survey_question), position);
        titleView.setText(titleText);
    }

    public void setQuestions(SurveyPoll survey, AnswerListener listener) {
        // Existing rows are dropped first, so a null survey leaves the view empty.
        removeAllViews();

        if (listener == null) {
            listener = AnswerListener.NONE;
        }

        if (survey != null) {
            int position = 0;

            for (BaseQuestion q : survey.getAvailableQuestions()) {
                View questionItem = View.inflate(getContext(), ResourceIds.Layout.item_survey_question, null);
                // Incremented before binding, so numbering starts at 1.
                ++position;
                bindTitle(survey, questionItem, q, position);
                bindShortQuestion(questionItem, q);
                setAnswerClick(questionItem, survey, q, listener);

                // Rows are added in the order getAvailableQuestions() returns them.
                addView(questionItem);
            }
        }

    }
}
