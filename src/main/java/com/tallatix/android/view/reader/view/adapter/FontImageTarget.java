/*
 * Glide target that puts a font's loaded preview bitmap into the thumbnail view of the holder it
 * was created for.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class FontImageTarget extends SimpleTarget<Bitmap> {
    final SettingFontAdapter adapter;
    final SettingFontAdapter.FontViewHolder holder;

    FontImageTarget(SettingFontAdapter adapter, SettingFontAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The bitmap is set exactly as delivered, with no scaling or transition.
        holder.thumbImage.setImageBitmap(bitmap);
    }
}
