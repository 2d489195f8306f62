/*
 * Maps each screen that the app asks for to a concrete node. Splash gives StartNode, settings
 * gives HomeNode, feedback gives FeedBackNode with the session id, profile gives ProfileNode, feed
 * gives HelpNode, points gives DebitNode and children's birthdays gives MainMenuNode. Only the
 * login screen is chosen at call time.
 */
package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.gui.fragments.PinAuthFragment;
import ru.garralia.lib.gui.screens.factory.ScreenFactoryImpl;
import ru.garralia.lib.pinauth.PinAuthManager.PinCodeStorage;

public class NavigationScreens extends ScreenFactoryImpl {

    @Override
    public me.ilich.juggler.c.e_2 createSplashScreen() {
        return new StartNode();
    }

    @Override
    public me.ilich.juggler.c.e_2 createLoginScreen(String login) {
        // The login argument is not read, and a ToolbarNode is built even when the PIN branch is
        // taken.
        me.ilich.juggler.c.e_2<me.ilich.juggler.c.g> toolbarNode = new ToolbarNode();
        // The PIN status is read on every call, so a change to it affects the next login screen
        // created.
        boolean pinAuthEnabled = PinCodeStorage.PinCodeStatus.WITH == PinCodeStorage.getPinCodeStatus(ChelyabinskApp.instance);
        return pinAuthEnabled ? PinAuthFragment.authScreen() : toolbarNode;
    }

    @Override
    public me.ilich.juggler.c.e_2 createSettingsScreen() {
        return new HomeNode();
    }

    @Override
    public me.ilich.juggler.c.e_2 createFeedbackScreen(String sessionId) {
        return new FeedBackNode(sessionId);
    }

    @Override
    public me.ilich.juggler.c.e_2 createProfileScreen() {
        return new ProfileNode();
    }

    @Override
    public me.ilich.juggler.c.e_2 createFeedScreen() {
        return new HelpNode();
    }

    @Override
    public me.ilich.juggler.c.e_2 createPointsScreen() {
        return new DebitNode();
    }

    @Override
    public me.ilich.juggler.c.e_2 createChildrenBirthdayScreen() {
        return new MainMenuNode();
    }
}
