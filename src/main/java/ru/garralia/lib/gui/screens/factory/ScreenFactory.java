/*
 * Declares one creation method per screen, each returning an e_2 built from its arguments. Code
 * holding a ScreenFactory can obtain screens without referring to the concrete screen classes.
 * ScreenFactoryImpl maps each method to one such class.
 */
package ru.garralia.lib.gui.screens.factory;

import me.ilich.juggler.c.e_2;

import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.model.task.Task;

public interface ScreenFactory {
    e_2 createSplashScreen();

    e_2 createInnovationDetailsScreen(int innovationId, String title);

    /**
     * In ScreenFactoryImpl the three arguments become SurveyScreen's immutable SurveyParams.
     */
    e_2 createSurveyScreen(long surveyId, long userId, String title);

    /**
     * survey_results becomes the summary screen's code. A non-empty value gives the close
     * drawable, and null or empty gives the arrow.
     */
    e_2 createSurveySummaryScreen(long surveyId, String title, String survey_results);

    e_2 createLoginScreen(String login);

    e_2 createWebPageScreen(WebViewFragment.WebViewSettings settings, String url);

    /**
     * In ScreenFactoryImpl the task is wrapped in a TaskParams that keeps a reference to it.
     */
    e_2 createTaskScreen(Task task);

    e_2 createSettingsScreen();

    e_2 createFeedbackScreen(String origin);

    e_2 createProfileScreen();

    e_2 createRegisterScreen(String origin);

    e_2 createFeedScreen();

    e_2 createPointsScreen();

    e_2 createChildrenBirthdayScreen();

    e_2 createSurveyListScreen();

    e_2 createNewsScreen();

    e_2 createInnovationScreen();

    e_2 createAboutScreen();
}
