package ru.talrolor.survey.base;

/**
 * An old poll: shown for reading only, without the choice marks.
 */
public class ReadOnlyContext extends SurveyContext {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
