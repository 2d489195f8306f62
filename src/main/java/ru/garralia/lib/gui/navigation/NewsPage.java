/*
 * Puts together the news screen on the d_2 base. The title is LibStrings.title_news, the content
 * is a new NewsListFragment and the icon is ic_nav_menu. c returns the screen manager fragment for
 * Ids.menu_news, and b returns a ShadowFragment. The page takes no arguments, passing g.a() to the
 * base, and keeps no state.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.ShadowFragment;
import ru.garralia.lib.gui.fragments.news.NewsListFragment;

public class NewsPage extends me.ilich.juggler.c.d_2<g> {

	public NewsPage() {
		super(g.a());
	}

	@Override
	public String a(Context fontContext, g args) {
		return fontContext.getString(LibStrings.title_news);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
		// A new list fragment is made on each call; nothing is cached in the page.
		return NewsListFragment.newInstance();
	}

	@Override
	public Drawable b(Context fontContext, g args) {
		return fontContext.getResources().getDrawable(Drawables.ic_nav_menu);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 c(g args, me.ilich.juggler.gui.a_2 info) {
		return OpenCityApplication.getScreenManager()
				.createFragment(Ids.menu_news);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 b(g args, me.ilich.juggler.gui.a_2 info) {
		return ShadowFragment.createShadowFragment();
	}
}
