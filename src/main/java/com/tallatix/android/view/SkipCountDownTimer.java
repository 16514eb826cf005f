/*
 * Splash countdown that updates the skip label on each tick and skips the splash when it finishes.
 */
package com.tallatix.android.view;

import android.os.CountDownTimer;

class SkipCountDownTimer extends CountDownTimer {
   final LoadingActivity activity;

   SkipCountDownTimer(LoadingActivity loadingActivity, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.activity = loadingActivity;
   }

   @Override
   public void onFinish() {
      this.activity.skipSplash();
   }

   @Override
   public void onTick(long millisUntilFinished) {
      // The remaining time is truncated to whole seconds, so 4300 ms shows 4.
      this.activity.skipText.setText("跳过  " + (int)(millisUntilFinished / 1000L));
   }
}
