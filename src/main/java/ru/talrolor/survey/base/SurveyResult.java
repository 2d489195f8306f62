package ru.talrolor.survey.base;

import java.io.Serializable;

/**
 * Result attached to a poll.
 */
public interface SurveyResult extends Serializable {
}
