package ru.talrolor.survey.base;

import java.io.Serializable;

/**
 * Settings object a poll hands to its questions.
 */
public class QuestionListener implements Serializable {
}
