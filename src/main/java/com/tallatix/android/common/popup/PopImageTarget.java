/*
 * Glide target that takes the loaded pop image bitmap and shows it in the view with rounded
 * corners. The corner radius comes from a dimension resource.
 */
package com.tallatix.android.common.popup;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.tallatix.fenshu.R;

class PopImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final PopMessageTask task;
    final ImageView imageView;

    PopImageTarget(PopMessageTask task, ImageView imageView) {
        this.task = task;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                task.context.getResources(), bitmap);
        drawable.setCornerRadius(task.context.getResources()
                .getDimensionPixelOffset(R.dimen.pop_message_radius));
        // Replaces the CENTER_INSIDE used for the placeholder cover, stretching the bitmap to the
        // width and height that applyStyle set.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(drawable);
    }
}
