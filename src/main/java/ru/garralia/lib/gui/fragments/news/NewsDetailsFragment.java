/*
 * Shows one news item: its title, formatted date, body in a WebView, a header image and the
 * activity title. The item comes from the arg_news argument; when that is absent it is requested
 * by the arg_id value, fetched on an IO thread, delivered on the main thread, mapped through
 * ResponseMapper and then rendered the same way. Views are bound in onViewCreated, which has to
 * happen before updateContentState touches them.
 */
package ru.garralia.lib.gui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.http.rxapi.model.news.NewGet;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;
import ru.garralia.lib.model.news.News;
import ru.garralia.lib.util2.DateTimeUtils;

@Deprecated
public class NewsDetailsFragment extends ProgressableFragment {

	private News news;
	private int newsId;

	@BindView(LibResources.Ids.iv_news_image)
	ImageView image;
	@BindView(LibResources.Ids.tv_news_date_time)
	TextView date;
	@BindView(LibResources.Ids.tv_news_title)
	TextView title;
	@BindView(LibResources.Ids.web)
	WebView web;

	private void updateContentState() {
		title.setText(news.getTitle());
		date.setText(DateTimeUtils.formatDate(news.getDate()));
		// Inline HTML wins when present; otherwise the page at the item's URL is loaded instead.
		if (news.hasHTML()) {
			web.loadData(news.getHtml(), "text/html; charset=UTF-8", null);
		} else {
			web.loadUrl(news.getUrl());
		}
		// Colour 0 is fully transparent, so the layout's own background shows through the page.
		web.setBackgroundColor(0);
		web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		Picasso.with(getContext()).load(news.getImage()).into(image);
		getActivity().setTitle(news.getTitle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		news = (News) getArguments().getSerializable("arg_news");
		// Bundle.getInt gives 0 when the key is missing; the id is only used when no news object
		// was passed.
		newsId = getArguments().getInt("arg_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LibResources.LayoutRes.fragment_news_details_progressable, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		if (news != null) {
			updateContentState();
		} else {
			// No news in the arguments: load it by id.
			addSubscription(
				OpenCityApplication.apiClient.newGet(new NewGet.Request(newsId))
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.flatMap(new ResponseMapper().mapper())
					.subscribe(new BaseSubscriber(getContext(), findProgressCallback()) {
						public void onNewsLoaded(NewGet.Response.Result result) {
							NewsDetailsFragment.this.news = result.asNews();
							NewsDetailsFragment.this.updateContentState();
						}

						@Override
						public void onResult(Object result) {
							// The subscriber receives an untyped result; it is cast to the news
							// response type, which throws if anything else arrives.
							onNewsLoaded((NewGet.Response.Result) result);
						}
					})
			);
		}
	}
}
