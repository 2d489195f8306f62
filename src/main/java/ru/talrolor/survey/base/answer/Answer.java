package ru.talrolor.survey.base.answer;

import java.io.Serializable;

import ru.talrolor.survey.base.SurveyPoll;

/**
 * The condition under which a question is shown. A poll keeps one per question id.
 */
public abstract class Answer implements Serializable {

    private final long questionId;

    public Answer(long questionId) {
        this.questionId = questionId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public abstract boolean isSatisfied(SurveyPoll survey);
}
