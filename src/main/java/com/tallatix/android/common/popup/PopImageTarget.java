package com.tallatix.android.common.popup;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.tallatix.fenshu.R;

/**
 * Glide target that swaps in the loaded bitmap with rounded corners once it is ready.
 */
class PopImageTarget extends com.bumptech.glide.g.b.j<Bitmap> {
    final PopMessageTask task;
    final ImageView imageView;

    PopImageTarget(PopMessageTask task, ImageView imageView) {
        this.task = task;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.g.a.c_2<? super Bitmap> transition) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                task.context.getResources(), bitmap);
        drawable.setCornerRadius(task.context.getResources()
                .getDimensionPixelOffset(R.dimen.pop_message_radius));
        // FIT_XY replaces the CENTER_INSIDE used for the placeholder, so the picture fills the
        // styled size exactly.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(drawable);
    }
}
