/*
 * Shows a News item in a list row. The constructor inflates the news item layout and finds its
 * views by id. fill sets the click action and the texts, then starts loading the image through the
 * shared Universal Image Loader instance. The image listener switches between the progress bar and
 * the image as loading moves forward, and on failure it hides both.
 */
package ru.garralia.lib.model.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.talrolor.survey.cache.ImageLoaderHolder;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.util2.DateTimeUtils;
import ru.garralia.lib.gui.fragments.news.NewsListFragment;

public class DefaultNewsViewHolder
    extends RecyclerView.ViewHolder {

  private TextView newsTitle;
  private TextView newsDescription;
  private TextView newsDateTime;
  private ImageView newsImage;
  private ProgressBar newsImageLoading;
  private View container;

  /**
   * The parent is used for layout params, but the inflated view is not attached to it;
   * RecyclerView does that.
   */
  public DefaultNewsViewHolder(Context context, ViewGroup parent) {
    super(LayoutInflater.from(context)
        .inflate(LibResources.LayoutRes.list_item_news, parent, false));
    newsTitle = itemView.findViewById(LibResources.Ids.tv_news_title);
    newsDescription = itemView.findViewById(LibResources.Ids.tv_news_short_description);
    newsDateTime = itemView.findViewById(LibResources.Ids.tv_news_date_time);
    newsImage = itemView.findViewById(LibResources.Ids.iv_news_image);
    newsImageLoading = itemView.findViewById(LibResources.Ids.pb_news_image_loading);
    container = itemView.findViewById(LibResources.Ids.container);
  }

  public void fill(
      final Context context,
      final News item,
      final NewsListFragment.OnNewsClickListener callback) {
    // The listener is set on each fill, so a recycled row reports its current item.
    container.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        callback.onNewsClick(item);
      }

    });
    newsTitle.setText(item.getTitle());
    newsDescription.setText(item.getDescription());
    // The stored date is passed through unchanged; News built from JSON already holds it in
    // milliseconds.
    newsDateTime.setText(DateTimeUtils.formatDate(item.getDate()));
    // The listener below drives which of the image and the progress bar is visible while this
    // request runs.
    ImageLoaderHolder.getInstance(context).getImageLoader().displayImage(item.getImage(), newsImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

      @Override
      public void onLoadingStarted(String imageUri, View view) {
        // The image is hidden while loading, so a recycled row does not briefly show the previous
        // item's picture.
        newsImage.setVisibility(View.GONE);
        newsImageLoading.setVisibility(View.VISIBLE);
      }

      @Override
      public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // On failure both views are hidden, so the row shows no image area at all.
        newsImageLoading.setVisibility(View.GONE);
        newsImage.setVisibility(View.GONE);
      }

      @Override
      public void onLoadingCancelled(String s, View view) {
      }

      @Override
      public void onLoadingComplete(String s, View view,  Bitmap bitmap) {
        // Only a finished load makes the image visible and removes the spinner.
        newsImageLoading.setVisibility(View.GONE);
        newsImage.setVisibility(View.VISIBLE);
      }

    });
  }

}
