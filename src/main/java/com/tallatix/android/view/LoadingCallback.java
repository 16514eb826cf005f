/*
 * Callback that runs the loading activity's startup steps in order: build views, load config, set
 * up the splash, and start loading.
 */
package com.tallatix.android.view;

import com.tallatix.android.model.CallBackInterface;

class LoadingCallback implements CallBackInterface {
   final LoadingActivity activity;

   LoadingCallback(LoadingActivity loadingActivity) {
      this.activity = loadingActivity;
   }

   @Override
   public Object callBack(Object object) {
      // The views are built first, so the later steps have them available.
      this.activity.initView();
      this.activity.loadConfig();
      this.activity.initSplash();
      this.activity.startLoading();
      return null;
   }
}
