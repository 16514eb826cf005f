package com.tallatix.android.view;

/**
 * Refreshes the personal centre (after a login) when posted to run.
 */
class MainRefreshTask implements Runnable {
   final TDMainActivity activity;

   MainRefreshTask(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void run() {
      this.activity.personalCenter.onShow();
   }
}
