package ru.talrolor.survey.base;

import java.io.Serializable;

/**
 * Callbacks attached to a poll.
 */
public interface SurveyCallbacks extends Serializable {
}
