/*
 * Runnable that finishes the loading activity when it runs.
 */
package com.tallatix.android.view;

class FinishRunnable implements Runnable {
   final LoadingActivity activity;

   FinishRunnable(LoadingActivity loadingActivity) {
      this.activity = loadingActivity;
   }

   @Override
   public void run() {
      this.activity.finish();
   }
}
