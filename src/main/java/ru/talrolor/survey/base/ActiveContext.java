package ru.talrolor.survey.base;

/**
 * An open poll (active or interrupted): the variants can be chosen.
 */
public class ActiveContext extends SurveyContext {

    @Override
    public boolean isEnabled() {
        return true;
    }
}
