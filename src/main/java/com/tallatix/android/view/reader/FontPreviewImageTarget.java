/*
 * Image-loading target that sets the decoded bitmap on the given image view once loading finishes.
 * The animation argument is not applied, so the bitmap replaces the previous image at once.
 */
package com.tallatix.android.view.reader;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FontPreviewImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final BookSettingFontActivity activity;
    final ImageView imageView;

    FontPreviewImageTarget(BookSettingFontActivity bookSettingFontActivity, ImageView imageView) {
        this.activity = bookSettingFontActivity;
        this.imageView = imageView;
    }

    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        this.imageView.setImageBitmap(bitmap);
    }
}
