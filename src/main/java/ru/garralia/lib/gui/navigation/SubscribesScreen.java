/*
 * Defines a navigation screen whose parameter object comes from g.a() and that holds no fields of
 * its own. Its overrides return a localized string from title_item_subscribes, a
 * SubscriptionsFragment, the arrow drawable and a ShadowFragment.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.gui.fragments.ShadowFragment;
import ru.garralia.lib.gui.fragments.SubscriptionsFragment;

public class SubscribesScreen extends me.ilich.juggler.c.a_2<g> {
    public SubscribesScreen() {
        super(g.a());
    }


    @Override
    public String a(Context context, g screenScope) {
        return context.getString(ru.garralia.lib.LibResources.LibStrings.title_item_subscribes);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(g screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        // A new fragment is created on every call, and nothing is cached on the screen, so
        // repeated calls never share a fragment instance.
        return SubscriptionsFragment.newInstance();
    }

    @Override
    public Drawable b(Context context, g params) {
        return context.getResources().getDrawable(ru.garralia.lib.LibResources.Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(g screenScope, me.ilich.juggler.gui.a_2 parentFragment) {
        return ShadowFragment.createShadowFragment();
    }
}
