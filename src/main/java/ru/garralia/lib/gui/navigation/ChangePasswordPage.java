package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.ilich.juggler.c.g;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.ChangePassFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

/**
 * Argument-free screen: content from ChangePassFragment.newInstance(), a back arrow icon
 * and a shadow fragment. It overrides no c, so no navigation fragment is built here.
 */
public class ChangePasswordPage extends me.ilich.juggler.c.a_2<g> {

	public ChangePasswordPage() {
		super(g.a());
	}

	@Override
	public String a(Context fontContext, g args) {
		return fontContext.getString(LibStrings.title_item_change_password);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
		return ChangePassFragment.newInstance();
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
