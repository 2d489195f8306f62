/*
 * Implements ScreenFactory by constructing a new screen object on every call and passing the
 * arguments straight to that object's constructor; no state is kept between calls. The survey,
 * survey list, survey summary and task methods create the Screen classes from the navigation
 * package. The other methods create Page classes from the same package. Because nothing is cached,
 * two calls with the same arguments return two distinct objects.
 */
package ru.garralia.lib.gui.screens.factory;

import me.ilich.juggler.c.e_2;

import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.gui.navigation.AboutPage;
import ru.garralia.lib.gui.navigation.BirthdayDatePage;
import ru.garralia.lib.gui.navigation.FeedPage;
import ru.garralia.lib.gui.navigation.FeedbackPage;
import ru.garralia.lib.gui.navigation.InnovationDetailsPage;
import ru.garralia.lib.gui.navigation.InnovationPage;
import ru.garralia.lib.gui.navigation.LoginPage;
import ru.garralia.lib.gui.navigation.MyScoresPage;
import ru.garralia.lib.gui.navigation.NewsPage;
import ru.garralia.lib.gui.navigation.ProfilePage;
import ru.garralia.lib.gui.navigation.RegisterPage;
import ru.garralia.lib.gui.navigation.SettingsPage;
import ru.garralia.lib.gui.navigation.SplashPage;
import ru.garralia.lib.gui.navigation.SurveySummaryScreen;
import ru.garralia.lib.gui.navigation.SurveyScreen;
import ru.garralia.lib.gui.navigation.SurveyListScreen;
import ru.garralia.lib.gui.navigation.TaskScreen;
import ru.garralia.lib.gui.navigation.WebViewPage;
import ru.garralia.lib.model.task.Task;

public class ScreenFactoryImpl implements ScreenFactory {

    @Override
    public e_2 createSplashScreen() {
        return new SplashPage();
    }

    @Override
    public e_2 createInnovationDetailsScreen(int innovationId, String title) {
        return new InnovationDetailsPage(innovationId, title);
    }

    @Override
    public e_2 createSurveyScreen(long surveyId, long userId, String title) {
        // The returned SurveyScreen has no poll set. A caller that has one loaded can cast the
        // result and call setSurvey before the fragment is built.
        return new SurveyScreen(surveyId, userId, title);
    }

    @Override
    public e_2 createSurveySummaryScreen(long surveyId, String title, String survey_results) {
        // survey_results is stored as the summary's code, so it decides between the close and
        // arrow drawables. For example, "" gives the arrow.
        return new SurveySummaryScreen(surveyId, title, survey_results);
    }

    @Override
    public e_2 createLoginScreen(String login) {
        // The login is passed to LoginPage unchanged, and null is not checked here.
        return new LoginPage(login);
    }

    @Override
    public e_2 createWebPageScreen(WebViewFragment.WebViewSettings settings, String url) {
        // Only the settings reach the WebViewPage constructor. WebViewScreen, which also takes
        // such settings, is not the class created here.
        return new WebViewPage(settings);
    }

    @Override
    public e_2 createTaskScreen(Task task) {
        // Each call wraps the given task in a new TaskParams through the TaskScreen constructor; a
        // null task is passed along without a check.
        return new TaskScreen(task);
    }

    @Override
    public e_2 createSettingsScreen() {
        return new SettingsPage();
    }

    @Override
    public e_2 createFeedbackScreen(String origin) {
        // The origin string is forwarded unchanged to FeedbackPage.
        return new FeedbackPage(origin);
    }

    @Override
    public e_2 createProfileScreen() {
        return new ProfilePage();
    }

    @Override
    public e_2 createRegisterScreen(String origin) {
        // The origin string is forwarded unchanged to RegisterPage, just as createFeedbackScreen
        // does for FeedbackPage.
        return new RegisterPage(origin);
    }

    @Override
    public e_2 createFeedScreen() {
        return new FeedPage();
    }

    @Override
    public e_2 createPointsScreen() {
        // The points screen is provided by the MyScoresPage class.
        return new MyScoresPage();
    }

    @Override
    public e_2 createChildrenBirthdayScreen() {
        // The children's birthday screen is provided by the BirthdayDatePage class.
        return new BirthdayDatePage();
    }

    @Override
    public e_2 createSurveyListScreen() {
        // SurveyListScreen takes no arguments, and its fragments come from its own overrides, one
        // of them through the application's screen manager.
        return new SurveyListScreen();
    }

    @Override
    public e_2 createNewsScreen() {
        return new NewsPage();
    }

    @Override
    public e_2 createInnovationScreen() {
        return new InnovationPage();
    }

    @Override
    public e_2 createAboutScreen() {
        // Like the other methods without parameters, this returns a fresh instance on every call.
        return new AboutPage();
    }
}
