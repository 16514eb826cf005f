package com.tallatix.android.view.reader.view.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.j;

/**
 * Puts a loaded thumbnail into the holder it was requested for.
 */
class FontImageTarget extends j<Bitmap> {
    final SettingFontAdapter adapter;
    final SettingFontAdapter.FontViewHolder holder;

    FontImageTarget(SettingFontAdapter adapter, SettingFontAdapter.FontViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(Bitmap bitmap, c_2<? super Bitmap> glideAnimation) {
        holder.thumbImage.setImageBitmap(bitmap);
    }
}
