/*
 * Shows a paged news list and opens the tapped item's web page. The loader delegates each page to
 * a new NewsController, tagging the request with this class's simple name, and cancel passes that
 * same tag to ApiController.cancelRequests. PagedListComponent drives loading into NewsAdapter,
 * which creates DefaultNewsViewHolder rows and wires each row's click to a web page screen.
 * Analytics record the screen name on every resume and a screen view each time the view is
 * created.
 */
package ru.garralia.lib.gui.fragments.news;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.api.NewsController;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.base.request.CallbackPageRequest;
import ru.garralia.lib.gui.base.request.PageRequest;
import ru.garralia.lib.gui.base.request.component.RequestsHandlingComponent;
import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.news.DefaultNewsViewHolder;
import ru.garralia.lib.model.news.News;
import ru.garralia.lib.util2.AnalyticsUtils;

public class NewsListFragment extends ComponentScreen {

	public static NewsListFragment newInstance() {
		return new NewsListFragment();
	}

	private final PageRequest<List<News>> loader = new CallbackPageRequest<List<News>>() {
		@Override
		protected void executeWithCallback(ApiController.SuccessCallback<List<News>> callback, Page page, LoadingIndicator indicator) {
			// A controller is built per page load from the current context; the tag string is the
			// same for every instance of this fragment.
			new NewsController(NewsListFragment.this.getContext()).loadNews(page, callback, indicator, NewsListFragment.class.getSimpleName());
		}

		@Override
		public void cancel() {
			ApiController.cancelRequests(NewsListFragment.class.getSimpleName());
		}
	};

	@Override
	protected ComponentManager createManager() {
		return new ComponentManager.ComponentManagerBuilder()
			.addComponent(new PagedListComponent(loader, new NewsAdapter()))
			.addComponent(new RequestsHandlingComponent())
			.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LibResources.LayoutRes.fragment_default_layout, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, unlike the screen view sent in onViewCreated, which fires once per
		// view creation.
		AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.NEWS);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.NEWS);
		// Sets the image and text shown when the list has no items.
		findComponent(RecyclerComponent.class).setEmptyImageRes(LibResources.Drawables.img_empty_news);
		findComponent(RecyclerComponent.class).setEmptyTextRes(LibResources.LibStrings.news_empty_text);
	}

	public interface OnNewsClickListener {
		void onNewsClick(News item);
	}

	public class NewsAdapter extends PagedListComponent.PagedAdapter {
		public DefaultNewsViewHolder createNewsHolder(ViewGroup parent, int viewType) {
			return new DefaultNewsViewHolder(NewsListFragment.this.getContext(), parent);
		}

		public void bindNewsHolder(DefaultNewsViewHolder holder, int position) {
			// getItem returns an untyped value; the cast assumes every item in this adapter is a
			// News.
			News item = (News) getItem(position);
			holder.fill(NewsListFragment.this.getContext(), item, new OnNewsClickListener() {
				@Override
				public void onNewsClick(News item) {
					// The page opens with the item's URL and title and with sharing turned off in
					// the settings; the share URL is passed separately to the screen factory.
					WebViewFragment.WebViewSettings settings = new WebViewFragment.WebViewSettings()
						.setUrl(item.getUrl())
						.setTitle(item.getTitle())
						.setShareEnabled(false);
					// Same label format as the innovation list: id and title joined by a colon,
					// e.g. id 12 with title Roads gives 12:Roads.
					AnalyticsUtils.sendEvent("Новость", AnalyticsUtils.EventCategory.NEWS,
						String.format("%s:%s", item.getId(), item.getTitle()));
					NewsListFragment.this.f_().a(me.ilich.juggler.a.b_2.a(
						OpenCityApplication.getUiHelper().createWebPageScreen(settings, item.getShareUrl()),
						BaseActivity.class));
				}
			});
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder in this class only creates
			// DefaultNewsViewHolder rows, whatever the viewType.
			bindNewsHolder((DefaultNewsViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createNewsHolder(parent, viewType);
		}
	}
}
