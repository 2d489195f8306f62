/*
 * Checked exception with a message, thrown when a poll question is not found.
 */
package ru.talrolor.survey.base;

public class PollException extends Exception
{
    public PollException(String detailMessage) { super(detailMessage); }
}
