/*
 * Login node that NavigationScreens returns when the PIN status is not WITH. Its first a()
 * overload supplies a login web view from the OAuth manager's arguments, and the String overload
 * returns the app_name text. Both b() overloads supply a LogoFragment and the ic_nav_close
 * drawable. None of the overrides reads the node or the extra.
 */
package ru.garralia.chelyabinsk.gui.nodes;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.R;
import ru.garralia.chelyabinsk.gui.fragments.LoginWebViewFragment;
import ru.garralia.lib.gui.fragments.LogoFragment;

public class ToolbarNode extends me.ilich.juggler.c.a_2<me.ilich.juggler.c.g> {

    public ToolbarNode() {
        super(null);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        // The web-view arguments (auth URL with a fresh state) are built each time this fragment
        // is created, not when the node is constructed.
        return LoginWebViewFragment.create(ChelyabinskApp.getOAuthManager().createWebViewArgs());
    }

    @Override
    public String a(Context context, me.ilich.juggler.c.g extra) {
        return context.getString(R.string.app_name);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(me.ilich.juggler.c.g node, me.ilich.juggler.gui.a_2 screen) {
        return LogoFragment.createLogoFragment();
    }

    @Override
    protected Drawable b(Context context, me.ilich.juggler.c.g extra) {
        return context.getResources().getDrawable(R.drawable.ic_nav_close);
    }
}
