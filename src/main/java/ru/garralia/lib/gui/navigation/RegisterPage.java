/*
 * Provides the registration screen and carries an email string in RegisterArgs through to
 * RegisterFragment.newInstance. The title is LibStrings.title_register and the icon is
 * ic_nav_arrow. b returns createPlainShadowFragment, as ConfirmPhonePage and RestorePassPage do.
 * There is no d or c override.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.RegisterFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class RegisterPage extends me.ilich.juggler.c.a_2<RegisterPage.RegisterArgs> {

	public RegisterPage(String email) {
		super(new RegisterArgs(email));
	}

	@Override
	public String a(Context fontContext, RegisterArgs args) {
		return fontContext.getString(LibStrings.title_register);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(RegisterArgs args, me.ilich.juggler.gui.a_2 info) {
		return RegisterFragment.newInstance(args.email);
	}

	@Override
	public Drawable b(Context fontContext, RegisterArgs args) {
		return fontContext.getResources().getDrawable(Drawables.ic_nav_arrow);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 b(RegisterArgs args, me.ilich.juggler.gui.a_2 info) {
		return ShadowFragment.createPlainShadowFragment();
	}

	public static class RegisterArgs extends me.ilich.juggler.c.e_2.a_2 {
		/**
		 * The field is final and set once in the package-private constructor, so the email cannot
		 * change after the page is built.
		 */
		public final String email;

		RegisterArgs(String email) {
			this.email = email;
		}
	}
}
