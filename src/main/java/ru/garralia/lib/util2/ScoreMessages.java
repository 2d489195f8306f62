/*
 * Builds user-facing point-count and completion messages from plural and string resources, plus
 * helpers for rounding, a phone prefix and innovation status text. Point counts pass through
 * Math.abs before formatting, so negative values read like positive ones. Both finish methods call
 * getCombinedFinishMessage, which joins the survey and novelty done messages.
 */
package ru.garralia.lib.util2;

import android.content.Context;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.http.rxapi.model.novelty.Innovation;

public abstract class ScoreMessages {
    /**
     * Scales by ten to the decimalPlace, rounds half up and scales back: roundTo(3.14159, 2)
     * computes 314.159, rounds to 314 and returns 3.14; zero or negative places round to a whole
     * number.
     */
    public static double roundTo(final double value, final int decimalPlace) {
        if (decimalPlace > 0) {
            return (double)
                    Math.round(value * Math.pow(10, decimalPlace)) / Math.pow(10, decimalPlace);
        } else {
            return (double)
                    Math.round(value);
        }
    }

    /**
     * Формирует короткое сообщение об успехе (с кол-вом баллов)
     *
     * @param context контекст приложения
     * @param points  кол-во баллов
     * @return сообщение об успехе
     */
    public static String getSurveyDoneMessage(Context context, int points) {
        String balls = getPassedPointsMessage(context, Math.abs(points));
        return String.format(context.getString(LibResources.LibStrings.survey_done_message_1), balls);
    }

    public static String getSurveyFinishMessage(final Context context, final int survey, final int novelty) {
        // A zero survey count returns only the finish text, even when novelty is nonzero;
        // otherwise the survey line, the novelty line and a blank line come before it.
        if (survey != 0) {
            String message = getCombinedFinishMessage(context, Math.abs(survey), Math.abs(novelty));
            return message + context.getString(LibResources.LibStrings.message_success_finish_survey);
        } else {
            return context.getString(LibResources.LibStrings.message_success_finish_survey);
        }
    }

    public static String getInnovationStatusMessage(final Context context, final Innovation innovation) {
        String status = "";
        // Dates are multiplied by 1000, so they are taken as epoch seconds; a status other than
        // PASSED or OLD yields an empty string.
        switch (innovation.getStatus()) {
            case PASSED:
                status = context.getString(LibResources.LibStrings.you_rated_this_innovation) + " " + DateTimeUtils.formatDate(innovation.getPassedDate() * 1000L);
                break;
            case OLD:
                status = context.getString(LibResources.LibStrings.innovation_estimating_is_terminated) + " " + DateTimeUtils.formatDate(innovation.getEndDate() * 1000L);
                break;
        }

        return status;
    }

    public static String addSevenPrefix(String phone) {
        // Prepends 7 to the text unchanged: "1234567890" becomes "71234567890".
        return String.format("7%s", phone);
    }

    public static String getNoveltyDoneMessage(final Context context, final int points) {
        String balls = getPluralString(context, LibResources.LibPlurals.plurals_balls_no_plus, Math.abs(points));
        return String.format(context.getString(LibResources.LibStrings.survey_done_message_2), balls);
    }

    public static String getNoveltyFinishMessage(final Context context, final int survey, final int novelty) {
        if (survey != 0) {
            String message = getCombinedFinishMessage(context, Math.abs(survey), Math.abs(novelty));
            return message + context.getString(LibResources.LibStrings.message_success_finish_novelty);
        } else {
            return context.getString(LibResources.LibStrings.message_success_finish_novelty);
        }
    }

    /**
     * Формирует короткое сообщение об успехе (с кол-вом баллов), без плюса
     *
     * @param context контекст приложения
     * @param points  кол-во баллов
     * @return сообщение об успехе
     */
    public static String getPassedPointsMessage(final Context context, final int points) {
        return getPluralString(context, LibResources.LibPlurals.poll_passed_points_no_plus, points);
    }

    public static String getCombinedFinishMessage(final Context context, final int survey, final int novelty) {
        String surveyMessage = getSurveyDoneMessage(context, Math.abs(survey));
        String noveltyMessage = getNoveltyDoneMessage(context, Math.abs(novelty));
        // Each done message ends with a period and a newline, and an extra blank line follows the
        // pair, so appended finish text starts a new paragraph.
        return surveyMessage + ".\n" + noveltyMessage + ".\n\n";
    }

    public static String getBallsNoPlusMessage(final Context context, final int points) {
        return getPluralString(context, LibResources.LibPlurals.plurals_balls_no_plus, Math.abs(points));
    }

    public static String getPluralString(final Context context, final int resource, final int points) {
        // The absolute count both selects the plural form and fills the format argument, so -3 is
        // shown as 3 with the plural form for 3.
        return context.getResources().getQuantityString(resource, Math.abs(points), Math.abs(points));
    }

    public static String getBallsMessage(final Context context, final int points) {
        return getPluralString(context, LibResources.LibPlurals.plurals_balls, Math.abs(points));
    }
}
