/*
 * Runnable that refreshes the main activity's content panel when it runs.
 */
package com.tallatix.android.view;

class MainRefreshTask implements Runnable {
   final TDMainActivity activity;

   MainRefreshTask(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void run() {
      this.activity.contentPanel.refresh();
   }
}
