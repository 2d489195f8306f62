/*
 * FeedPage subclass that NavigationScreens returns from createFeedScreen; its a() reads neither
 * the node nor the screen argument.
 */
package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.gui.fragments.InfoFragment;
import ru.garralia.lib.gui.navigation.FeedPage;

public class HelpNode extends FeedPage {

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        // Content is always the fragment from InfoFragment.newInstance().
        return InfoFragment.newInstance();
    }
}
