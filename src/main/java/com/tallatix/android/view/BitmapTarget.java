package com.tallatix.android.view;

import android.graphics.Bitmap;

/**
 * Glide target that shows the loaded bitmap in the main activity's icon view.
 */
class BitmapTarget extends com.bumptech.glide.g.b.j<Bitmap> {
   final TDMainActivity activity;

   BitmapTarget(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void a(Bitmap resource, com.bumptech.glide.g.a.c_2<? super Bitmap> glideAnimation) {
      this.activity.iconView.setImageBitmap(resource);
   }
}
