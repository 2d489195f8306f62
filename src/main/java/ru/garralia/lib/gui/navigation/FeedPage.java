/*
 * Puts together the feed screen on the b_2 base. The title is LibStrings.title_feed, the content
 * is a new QuestsFragment and the icon is ic_nav_menu. b returns the screen manager fragment for
 * Ids.menu_feed, not a shadow, and d returns the fixed string "state_feed".
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.QuestsFragment;

public class FeedPage extends me.ilich.juggler.c.b_2<g> {

	public FeedPage() {
		super(g.a());
	}

	@Override
	public String a(Context fontContext, g args) {
		return fontContext.getString(LibStrings.title_feed);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
		return QuestsFragment.newInstance();
	}

	@Override
	public Drawable b(Context fontContext, g args) {
		return fontContext.getResources().getDrawable(Drawables.ic_nav_menu);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
		return OpenCityApplication.getScreenManager()
				.createFragment(Ids.menu_feed);
	}

	@Override
	public String d() {
		// This is a constant, so every FeedPage instance yields the same value.
		return "state_feed";
	}
}
