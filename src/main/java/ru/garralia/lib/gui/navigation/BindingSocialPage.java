/*
 * Supplies the social-binding screen and carries one boolean in BindingSocialArgs from the
 * constructor to BindingSocialFragment.newInstance. The title is LibStrings.title_bind_socaial,
 * the icon is ic_nav_arrow and b adds a ShadowFragment. Unlike the d_2 pages, it has no c
 * override.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.BindingSocialFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class BindingSocialPage extends me.ilich.juggler.c.a_2<BindingSocialPage.BindingSocialArgs> {

    public BindingSocialPage() {
        // The no-argument form is the same as passing false.
        super(new BindingSocialArgs(false));
    }

    public BindingSocialPage(boolean enabled) {
        super(new BindingSocialArgs(enabled));
    }

    @Override
    public String a(Context fontContext, BindingSocialArgs args) {
        return fontContext.getString(LibStrings.title_bind_socaial);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(BindingSocialArgs args, me.ilich.juggler.gui.a_2 info) {
        return BindingSocialFragment.newInstance(args.enabled);
    }

    @Override
    public Drawable b(Context fontContext, BindingSocialArgs args) {
        return fontContext.getResources().getDrawable(Drawables.ic_nav_arrow);
    }


    @Override
    protected me.ilich.juggler.gui.a_2 b(BindingSocialArgs args, me.ilich.juggler.gui.a_2 info) {
        return ShadowFragment.createShadowFragment();
    }

    public static class BindingSocialArgs extends me.ilich.juggler.c.e_2.a_2 {

        /**
         * The field is private, but the enclosing page's a override can still read it, because
         * Java lets an outer class reach the private members of its nested classes.
         */
        private final boolean enabled;

        public BindingSocialArgs(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
