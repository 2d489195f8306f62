package ru.talrolor.survey.base;

/**
 * A passed poll: the chosen variants are shown and cannot be changed.
 */
public class PassedContext extends SurveyContext {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
