/*
 * Defines the children's birthday date screen, which takes no arguments (g.a()). The title is
 * LibStrings.childrens_birthday_date, the content is a new ChildrenBirthdayFragment, the icon is
 * ic_nav_arrow and b adds a ShadowFragment. Each override returns a fresh object, and the page
 * holds no state of its own.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.ChildrenBirthdayFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class BirthdayDatePage extends me.ilich.juggler.c.a_2<g> {

    public BirthdayDatePage() {
        // g.a() supplies the argument object, since this screen takes no input.
        super(g.a());
    }

    @Override
    public String a(Context fontContext, g args) {
        return fontContext.getString(LibStrings.childrens_birthday_date);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
        return ChildrenBirthdayFragment.newInstance();
    }

    @Override
    public Drawable b(Context fontContext, g args) {
        return fontContext.getResources().getDrawable(Drawables.ic_nav_arrow);
    }


    @Override
    protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
        return ShadowFragment.createShadowFragment();
    }
}
