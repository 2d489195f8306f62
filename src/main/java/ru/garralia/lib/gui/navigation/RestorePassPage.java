/*
 * Supplies the password restore screen and carries an email string in RestorePassArgs through to
 * RestorePassFragment.newInstance. Its title comes from LibStrings.restore_password rather than a
 * title_ resource as on the other pages. The icon is ic_nav_arrow, and b returns
 * createPlainShadowFragment.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.RestorePassFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class RestorePassPage extends me.ilich.juggler.c.a_2<RestorePassPage.RestorePassArgs> {

	public RestorePassPage(String email) {
		super(new RestorePassArgs(email));
	}

	@Override
	public String a(Context fontContext, RestorePassArgs args) {
		return fontContext.getString(LibStrings.restore_password);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(RestorePassArgs args, me.ilich.juggler.gui.a_2 info) {
		return RestorePassFragment.newInstance(args.email);
	}

	@Override
	public Drawable b(Context fontContext, RestorePassArgs args) {
		return fontContext.getResources().getDrawable(Drawables.ic_nav_arrow);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 b(RestorePassArgs args, me.ilich.juggler.gui.a_2 info) {
		return ShadowFragment.createPlainShadowFragment();
	}

	public static class RestorePassArgs extends me.ilich.juggler.c.e_2.a_2 {
		/**
		 * The field is private and final, yet the page still reads it in its a override, because
		 * the args class is nested inside the page.
		 */
		private final String email;

		RestorePassArgs(String email) {
			this.email = email;
		}
	}
}
