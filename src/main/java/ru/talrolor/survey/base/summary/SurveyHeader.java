/*
 * Header for a survey screen. It inflates one layout, shows the survey's status text and a reason
 * mark, and hands the HTML title and the scroll helpers to the embedded HtmlTitleView. Both
 * setters bind the same survey fields; they differ only in whether the HTML comes from a question
 * endpoint or from the survey itself.
 */
package ru.talrolor.survey.base.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.question.BaseQuestion;

public class SurveyHeader extends FrameLayout {

    private TextView titleView;
    private TextView priceView;
    private TextView detailsView;
    private TextView reasonMarkView;
    private TextView kindView;

    /**
     * Found by id in the inflated layout, so that layout has to hold an HtmlTitleView under
     * surveyTitleView.
     */
    private HtmlTitleView htmlTitleView;

    public SurveyHeader(Context context) {
        super(context);
        init();
    }

    public SurveyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurveyHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Clearing first keeps a single inflated child.
        removeAllViews();
        addView(getView());
    }

    private void bindPrice(final SurveyPoll survey) {
        // The status text comes from the survey and needs a Context, here this view's.
        priceView.setText(survey.getStatusText(getContext()));
    }

    private void bindReasonMark(final SurveyPoll survey) {
		// The mark shows for active or interrupted surveys and is gone otherwise.
		boolean isInterruptedMark = survey.isActive() || survey.isInterrupted();
		if (isInterruptedMark) {
            reasonMarkView.setVisibility(VISIBLE);
		} else {
            reasonMarkView.setVisibility(GONE);
		}
    }

    private View getView() {
        View view = View.inflate(getContext(), ResourceIds.Layout.survey_header, null);
        titleView = view.findViewById(ResourceIds.Id2.title);
        priceView = view.findViewById(ResourceIds.Id2.price);
        detailsView = view.findViewById(ResourceIds.Id2.details);
        kindView = view.findViewById(ResourceIds.Id2.kind);
        reasonMarkView = view.findViewById(ResourceIds.Id2.reasonMark);

        htmlTitleView = view.findViewById(ResourceIds.Id2.surveyTitleView);

        return view;
    }

    public void scrollListToBottom(ListView list) {
        htmlTitleView.scrollListToBottom(list);
    }

    public void scrollListToTop(ListView list) {
        htmlTitleView.scrollListToTop(list);
    }

    public void scrollViewToBottom(ScrollView scrollView) {
        htmlTitleView.scrollViewToBottom(scrollView);
    }

    public void scrollViewToTop(ScrollView scrollView) {
        htmlTitleView.scrollViewToTop(scrollView);
    }

    /**
     * survey must be non-null, since bindPrice reads from it. A null question skips only the HTML
     * part.
     */
    public void setSurveyWithQuestion(SurveyPoll survey, BaseQuestion question, boolean isTitleVisible) {
        bindPrice(survey);
        bindReasonMark(survey);
        htmlTitleView.setQuestion(question, isTitleVisible);
    }

    public void setSurvey(SurveyPoll survey, boolean isTitleVisible) {
        bindPrice(survey);
        bindReasonMark(survey);
        htmlTitleView.setSurvey(survey, isTitleVisible);
    }

    /**
     * Passed on unchanged; HtmlTitleView turns null into its no-op listener.
     */
    public void setStateListener(HtmlTitleView.StateListener listener) {
        htmlTitleView.setStateListener(listener);
    }

}
