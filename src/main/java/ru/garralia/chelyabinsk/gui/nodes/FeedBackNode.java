package ru.garralia.chelyabinsk.gui.nodes;

import ru.garralia.chelyabinsk.gui.fragments.FeedBackFragment;
import ru.garralia.lib.gui.navigation.FeedbackPage;

public class FeedBackNode extends FeedbackPage {

    public FeedBackNode(String sessionId) {
        super(sessionId);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(FeedbackPage.FeedbackArgs node, me.ilich.juggler.gui.a_2 screen) {
        // The session id given to the constructor reaches the fragment through the node's
        // arguments, where FeedbackPage keeps it as the message.
        return FeedBackFragment.newInstance(node.message);
    }
}
