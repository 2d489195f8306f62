/*
 * Provides the feedback screen and carries a caller's message string in FeedbackArgs through to
 * FeedbackFragment.newInstance. The title is LibStrings.title_feedback, the icon is ic_nav_arrow
 * and b adds a ShadowFragment. d returns "Feedback_State".
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.FeedbackFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class FeedbackPage extends me.ilich.juggler.c.a_2<FeedbackPage.FeedbackArgs> {

	public FeedbackPage(String message) {
		super(new FeedbackArgs(message));
	}

	@Override
	public String a(Context fontContext, FeedbackArgs args) {
		return fontContext.getString(LibStrings.title_feedback);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 a(FeedbackArgs args, me.ilich.juggler.gui.a_2 info) {
		return FeedbackFragment.newInstance(args.message);
	}

	@Override
	public Drawable b(Context fontContext, FeedbackArgs args) {
		return fontContext.getResources().getDrawable(Drawables.ic_nav_arrow);
	}

	@Override
	protected me.ilich.juggler.gui.a_2 b(FeedbackArgs args, me.ilich.juggler.gui.a_2 info) {
		return ShadowFragment.createShadowFragment();
	}

	@Override
	public String d() {
		// FeedbackWithoutNavPage returns a different string here, so the two feedback pages give
		// distinct values.
		return "Feedback_State";
	}

	public static class FeedbackArgs extends me.ilich.juggler.c.e_2.a_2 {
		public String message;

		/**
		 * The constructor is package-private, so only code in this package can build these args
		 * outside the page constructor.
		 */
		FeedbackArgs(String message) {
			this.message = message;
		}
	}
}
