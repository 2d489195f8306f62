/*
 * Supplies the login screen and carries a login string in LoginArgs through to
 * LoginFragment.newInstance. It differs from the other argument pages in two ways: its icon is
 * ic_nav_close instead of ic_nav_arrow, and b returns a LogoFragment rather than a shadow. The
 * title is LibStrings.title_login.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.LogoFragment;
import ru.garralia.lib.gui.fragments.LoginFragment;

public class LoginPage extends me.ilich.juggler.c.a_2<LoginPage.LoginArgs> {

	public LoginPage(String login) {
		super(new LoginArgs(login));
	}

	@Override
	public String a(Context fontContext, LoginArgs args) {
		return fontContext.getString(LibStrings.title_login);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(LoginArgs args, me.ilich.juggler.gui.a_2 info) {
		return LoginFragment.newInstance(args.login);
	}

	@Override
	public Drawable b(Context fontContext, LoginArgs args) {
		return fontContext.getResources().getDrawable(Drawables.ic_nav_close);
	}


	@Override
	protected me.ilich.juggler.gui.a_2 b(LoginArgs args, me.ilich.juggler.gui.a_2 info) {
		return LogoFragment.createLogoFragment();
	}

	public static class LoginArgs extends me.ilich.juggler.c.e_2.a_2 {
		/**
		 * The field is public and not final, so it can be changed after construction.
		 */
		public String login;

		LoginArgs(String login) {
			this.login = login;
		}

	}
}
