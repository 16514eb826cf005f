/*
 * Runnable that re-initialises the application's analytics configuration through the shared
 * application data instance.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.application.ApplicationData;

class UpdateDataTask implements Runnable {
   final TDMainActivity activity;

   UpdateDataTask(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void run() {
      ApplicationData.instance.initAnalyticsConfig();
   }
}
