/*
 * Glide target that puts the loaded bitmap into the main activity's icon view once the image is
 * ready.
 */
package com.tallatix.android.view;

import android.graphics.Bitmap;

class BitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
   final TDMainActivity activity;

   BitmapTarget(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
      this.activity.iconView.setImageBitmap(resource);
   }
}
