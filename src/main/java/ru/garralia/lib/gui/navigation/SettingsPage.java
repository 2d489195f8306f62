/*
 * Assembles the settings screen on the d_2 base with no arguments. The title is
 * LibStrings.title_settings, the content is a new SettingsFragment, the icon is ic_nav_menu and b
 * adds a ShadowFragment. c returns the screen manager fragment for Ids.menu_settings. Among the
 * d_2 pages shown, it is the only one that also overrides d, returning "Settings_State".
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.SettingsFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class SettingsPage extends me.ilich.juggler.c.d_2<g> {

    public SettingsPage() {
        super(g.a());
    }

    @Override
    public String a(Context fontContext, g args) {
        return fontContext.getString(LibStrings.title_settings);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
        return SettingsFragment.newInstance();
    }

    @Override
    public Drawable b(Context fontContext, g args) {
        return fontContext.getResources().getDrawable(Drawables.ic_nav_menu);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
        return ShadowFragment.createShadowFragment();
    }

    @Override
    protected me.ilich.juggler.gui.a_2 c(g args, me.ilich.juggler.gui.a_2 info) {
        return OpenCityApplication.getScreenManager()
                .createFragment(Ids.menu_settings);
    }

    @Override
    public String d() {
        // This is a fixed string, the same for every SettingsPage instance.
        return "Settings_State";
    }
}
