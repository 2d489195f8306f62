/*
 * Full-screen image viewer: onCreate reads a "url" string extra and hands it to the shared image
 * loader to draw into the layout's ImageView, or finishes the activity when that extra is absent
 * or empty.
 */
package ru.talrolor.survey.base.variants.image;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.cache.ImageLoaderHolder;
import ru.talrolor.survey.ui.BaseActivity;

public class FullImageActivity extends BaseActivity {
    private ImageView imageView;

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.activity_image_full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up only after super.onCreate, because the layout this view lives in is handed to
        // the base class through getLayoutId.
        imageView = (ImageView) findViewById(ResourceIds.Id2.image);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // finish() only marks the activity to close, so the lines below still run and the title
        // and toolbar icon are set even when there is no url.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            ImageLoaderHolder.getInstance(this).getImageLoader().displayImage(url, imageView);
        }
        setHomeButtonEnabled(true);
        setTitle("Просмотр изображения");
        toolbar.setNavigationIcon(ResourceIds.Drawable.ic_clear_white_24dp);
    }

}
