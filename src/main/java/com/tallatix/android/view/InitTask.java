/*
 * Background task that loads the user and the preset data for single-book or multi-book mode, then
 * reports back to the loading activity. initData runs in the background and returns whether it
 * succeeded. onInitDone then either moves to the next screen or shows the load error.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.account.PresetDataLoader;
import com.tallatix.android.common.account.SingleBookPresetDataLoader;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.BaseActivityTask;
import com.tallatix.android.common.util.ToolUtils;

class InitTask extends BaseActivityTask<Boolean> {
   final LoadingActivity activity;

   InitTask(LoadingActivity loadingActivity, Activity activity) {
      super(activity);
      this.activity = loadingActivity;
   }

   @Override
   public void onFinish(Boolean init) {
      this.onInitDone(init);
   }

   @Override
   public Boolean doInBackground() throws Exception {
      return this.initData();
   }

   public Boolean initData() {
      Boolean init;
      try {
         // dataReady is cleared at the start; only a later successful multi-book run sets it back
         // to true.
         this.activity.dataReady = false;
         ApplicationData.instance.getUserManager().loadUser();
         if(ToolUtils.isSingleBook()) {
            SingleBookPresetDataLoader.initPresetData();
         } else {
            PresetDataLoader.initPresetData();
         }

         init = Boolean.valueOf(true);
         return init;
      } catch (Exception e) {
         e.printStackTrace();
         init = Boolean.valueOf(false);
      }
      return init;
   }

   public void onInitDone(Boolean init) {
      if(init.booleanValue()) {
         // Both modes call enterNext, but only multi-book mode sets dataReady, and it does so
         // after enterNext.
         if(ToolUtils.isSingleBook()) {
            this.activity.enterNext();
         } else {
            this.activity.enterNext();
            this.activity.dataReady = true;
         }
      } else {
         this.activity.showLoadError();
      }

   }
}
