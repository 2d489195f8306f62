/*
 * Shows the details of one innovation, taking an integer id and a title in InnovationDetailsArgs.
 * Unlike the other pages, a returns the caller's title directly rather than a string resource. The
 * content is an InnovationDetailsFragment built from the id alone. The icon is ic_nav_arrow, b
 * adds a ShadowFragment and d returns "innovation_details".
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.gui.fragments.ShadowFragment;
import ru.garralia.lib.gui.fragments.innovation.InnovationDetailsFragment;

public class InnovationDetailsPage extends me.ilich.juggler.c.a_2<InnovationDetailsPage.InnovationDetailsArgs>{
    public InnovationDetailsPage(int id, String title) {
        super(new InnovationDetailsArgs(id, title));
    }

    @Override
    public String a(Context fontContext, InnovationDetailsPage.InnovationDetailsArgs args) {
        // The title is returned as given, so a null title passed to the constructor comes back as
        // null.
        return args.title;
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(InnovationDetailsArgs args, me.ilich.juggler.gui.a_2 info) {
        return InnovationDetailsFragment.newInstance(args.innovationId);
    }

    @Override
    public Drawable b(Context fontContext, InnovationDetailsArgs args) {
        return fontContext.getResources().getDrawable(Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(InnovationDetailsArgs args, me.ilich.juggler.gui.a_2 info) {
        return ShadowFragment.createShadowFragment();
    }

    @Override
    public String d() {
        return "innovation_details";
    }

    public static class InnovationDetailsArgs extends me.ilich.juggler.c.e_2.a_2 {

        private final int innovationId;

        private final String title;

        public InnovationDetailsArgs(int id, String title) {
            this.innovationId = id;
            this.title = title;
        }
    }
}
