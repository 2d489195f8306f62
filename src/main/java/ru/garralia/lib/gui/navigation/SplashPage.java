/*
 * Defines the splash screen on the c_2 base, supplying only a new SplashFragment as content.
 */
package ru.garralia.lib.gui.navigation;

import me.ilich.juggler.c.g;
import ru.garralia.lib.gui.fragments.SplashFragment;

public class SplashPage extends me.ilich.juggler.c.c_2<g> {

	public SplashPage() {
		super(null);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(g args, me.ilich.juggler.gui.a_2 info) {
		return SplashFragment.newInstance();
	}
}
