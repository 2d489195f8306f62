/*
 * Mirrors FeedbackPage but takes no arguments (g.a()): it uses the same title string, the
 * ic_nav_arrow icon and a ShadowFragment. It differs in a fixed message and its own d value,
 * "Feedback_State_Without_Navigation".
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.FeedbackFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class FeedbackWithoutNavPage extends me.ilich.juggler.c.a_2<g> {

    public FeedbackWithoutNavPage() {
        super(g.a());
    }

    @Override
    public String a(Context fontContext, g args) {
        return fontContext.getString(LibStrings.title_feedback);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
        // No message comes from a caller here, so an empty string is passed where FeedbackPage
        // passes its argument.
        return FeedbackFragment.newInstance("");
    }

    @Override
    public Drawable b(Context fontContext, g args) {
        return fontContext.getResources().getDrawable(Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
        return ShadowFragment.createShadowFragment();
    }

    @Override
    public String d() {
        return "Feedback_State_Without_Navigation";
    }
}
