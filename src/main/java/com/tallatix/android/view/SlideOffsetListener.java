/*
 * Listener for the sliding layer's slide that fades the main activity's shadow view in proportion
 * to how far it has slid.
 */
package com.tallatix.android.view;

import com.tallatix.android.view.customControls.slidingLayer.CustomViewAbove;

class SlideOffsetListener implements CustomViewAbove.OnSlideListener {
   final TDMainActivity activity;

   SlideOffsetListener(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void onSlide(float offset) {
      // The offset is normalised by slideWidth; for example, offset 150 with width 300 gives an
      // alpha of 0.5.
      float scale = offset / this.activity.slideWidth;
      float scaleUp = 0.5F + (1.0F - scale) * 0.5F;
      com.nineoldandroids.view.ViewHelper.setAlpha(this.activity.shadowView, scale);
   }
}
