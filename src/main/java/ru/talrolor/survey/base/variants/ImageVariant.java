/*
 * A plain option shown as its caption with an optional picture under it. The picture is fetched
 * through the shared image loader, and a tap on it opens FullImageActivity with the URL in the
 * "url" extra.
 */
package ru.talrolor.survey.base.variants;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talrolor.survey.base.SurveyContext;
import ru.talrolor.survey.base.variants.image.FullImageActivity;
import ru.talrolor.survey.cache.ImageLoaderHolder;

/**
 * A plain option shown with a picture; a tap on the picture opens it in FullImageActivity.
 */
public class ImageVariant extends Variant {

    private final String imageUrl;

    public ImageVariant(long id, String variantId, String title, String imageUrl) {
        super(id, variantId, title);
        this.imageUrl = imageUrl;
    }

    /**
     * The context is final because the click listener below uses it to start the activity.
     */
    @Override
    public View createView(final Context context, SurveyContext survey) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView caption = new TextView(context);
        caption.setText(getTitle());
        layout.addView(caption);

        // With an empty or null URL, no ImageView is made and only the caption is shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            // The 160 dp cap is turned into pixels by the screen density; for example, a density
            // of 2.0 gives 320 px.
            imageView.setMaxHeight((int) (160 * context.getResources().getDisplayMetrics().density));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, FullImageActivity.class).putExtra("url", imageUrl));
                }
            });
            layout.addView(imageView);

            // The URL and the view go to the shared loader held by ImageLoaderHolder, which fills
            // the view.
            ImageLoaderHolder.getInstance(context).getImageLoader().displayImage(imageUrl, imageView);
        }

        return layout;
    }
}
