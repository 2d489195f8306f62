/*
 * Assembles the about screen on the d_2 base. The title is the LibStrings.title_about string, the
 * content is a new AboutFragment and the icon is ic_nav_menu. b adds a ShadowFragment, and c
 * returns the fragment the application screen manager creates for Ids.menu_about. The page keeps
 * no state, so each override makes a new object on every call.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.AboutFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class AboutPage extends me.ilich.juggler.c.d_2<g> {

	public AboutPage() {
		super(g.a());
	}

	@Override
	public String a(Context fontContext, g args) {
		return fontContext.getString(LibStrings.title_about);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
		return AboutFragment.newInstance();
	}

	@Override
	public Drawable b(Context fontContext, g args) {
		return fontContext.getResources()
				.getDrawable(Drawables.ic_nav_menu);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 c(g args, me.ilich.juggler.gui.a_2 info) {
		return OpenCityApplication.getScreenManager()
				.createFragment(Ids.menu_about);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
		return ShadowFragment.createShadowFragment();
	}
}
