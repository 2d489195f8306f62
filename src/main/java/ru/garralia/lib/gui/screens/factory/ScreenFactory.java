package ru.garralia.lib.gui.screens.factory;

import me.ilich.juggler.c.e_2;

import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.model.task.Task;

/**
 * Single place callers obtain screens from. Each method returns an e_2 and leaves the choice of
 * concrete class to the implementation.
 */
public interface ScreenFactory {
    e_2 createHomeScreen();

    e_2 createReportScreen(int reportId, String pdfAttachment);

    e_2 createSurveyScreen(long surveyId, long userId, String title);

    e_2 createSurveySummaryScreen(long surveyId, String title, String survey_results);

    e_2 createSearchScreen(String query);

    e_2 createWebPageScreen(WebViewFragment.WebViewSettings settings, String url);

    e_2 createTaskScreen(Task task);

    e_2 createRoutesScreen();

    e_2 createChatScreen(String origin);

    e_2 createMapScreen();

    e_2 createFilterScreen(String origin);

    e_2 createNewsScreen();

    e_2 createSettingsScreen();

    e_2 createProfileScreen();

    e_2 createSurveyListScreen();

    e_2 createAccountScreen();

    e_2 createRootScreen();

    e_2 createMenuScreen();
}
