/*
 * Connects NewsDetailsFragment's four view fields to views in its layout and clears them again, on
 * top of the base binding for the progress views. The constructor looks each view up by id and
 * casts it, failing when a required view is missing; unbind nulls the fields and then lets the
 * base class clear its own.
 */
package ru.garralia.lib.gui.fragments.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;

public class NewsDetailsFragment_ViewBinding extends ProgressableFragment_ViewBinding {
	private NewsDetailsFragment target;

	public NewsDetailsFragment_ViewBinding(NewsDetailsFragment target, View source) {
		super(target, source);

		this.target = target;

		target.image = Utils.findRequiredViewAsType(source, LibResources.Ids.iv_news_image, "field 'image'", ImageView.class);
		target.date = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_news_date_time, "field 'date'", TextView.class);
		target.title = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_news_title, "field 'title'", TextView.class);
		target.web = Utils.findRequiredViewAsType(source, LibResources.Ids.web, "field 'web'", WebView.class);
	}

	@Override
	public void unbind() {
		NewsDetailsFragment target = this.target;
		// Clearing target first makes a second unbind call fail with this exception instead of
		// running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image = null;
		target.date = null;
		target.title = null;
		target.web = null;

		super.unbind();
	}
}
