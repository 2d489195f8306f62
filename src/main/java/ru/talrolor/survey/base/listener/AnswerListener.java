/*
 * Turns the four answer events of SurveyPoll.PollListener into one abstract callback, so a
 * subclass that only cares that an answer moved implements onAnswered alone.
 */
package ru.talrolor.survey.base.listener;

import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.base.variants.Variant;

/**
 * A poll listener that hears every change of an answer in one method.
 */
public abstract class AnswerListener implements SurveyPoll.PollListener {

    /**
     * Gets the question and variant of every select, deselect, change and clear alike; the kind of
     * event is not passed on.
     */
    public abstract void onAnswered(BaseQuestion question, Variant variant);

    @Override
    public void onAnswerSelected(BaseQuestion question, Variant variant) {
        onAnswered(question, variant);
    }

    @Override
    public void onAnswerDeselected(BaseQuestion question, Variant variant) {
        onAnswered(question, variant);
    }

    @Override
    public void onAnswerChanged(BaseQuestion question, Variant variant) {
        onAnswered(question, variant);
    }

    @Override
    public void onAnswerCleared(BaseQuestion question, Variant variant) {
        onAnswered(question, variant);
    }
}
