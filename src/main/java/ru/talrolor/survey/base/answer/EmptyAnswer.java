package ru.talrolor.survey.base.answer;

import ru.talrolor.survey.base.SurveyPoll;

/**
 * No condition: the question is always shown.
 */
public class EmptyAnswer extends Answer {

    public EmptyAnswer(long questionId) {
        super(questionId);
    }

    @Override
    public boolean isSatisfied(SurveyPoll survey) {
        return true;
    }
}
