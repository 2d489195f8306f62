/*
 * Stand-in for the Facebook SDK's SharePhoto (com.facebook.share.model.SharePhoto).
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Unlike the SDK's, this SharePhoto does not extend ShareMedia and keeps only a bitmap and
 * caption.
 */
public class SharePhoto {
    private final Bitmap bitmap;
    private final String caption;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
        this.caption = builder.caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getCaption() {
        return caption;
    }

    public static class Builder {
        private Bitmap bitmap;
        private String caption;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
