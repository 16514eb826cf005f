/*
 * Background task on the loading screen that picks the preset-data version, initialises the preset
 * loader with it, and then opens the main screen with the guide animation. loadFlag runs in the
 * background; its result reaches onFinish, and an exception reaches onError. Both outcomes start
 * mainIntent and set hasJumped, so the loading screen always moves on.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.account.PresetDataLoader;
import com.tallatix.android.common.util.BaseActivityTask;
import com.tallatix.fenshu.R;

import java.io.IOException;

class GuideTask extends BaseActivityTask<Boolean> {
   final LoadingActivity activity;

   GuideTask(LoadingActivity loadingActivity, Activity activity) {
      super(activity);
      this.activity = loadingActivity;
   }

   @Override
   public void onError(Exception exception) {
      super.onError(exception);
      // Even when loading fails, the main screen is still opened and hasJumped is set, so startup
      // does not stall on an error.
      this.activity.startActivity(this.activity.mainIntent);
      this.activity.overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
      this.activity.hasJumped = true;
   }

   @Override
   public void onFinish(Boolean openguide) {
      this.showGuide(openguide);
   }

   @Override
   public Boolean doInBackground() throws Exception {
      return this.loadFlag();
   }

   public Boolean loadFlag() throws Exception {
      boolean hasBuiltIn = false;
      int version;
      // Only the PRESET state with a non-empty built-in directory "4" uses version 4; every other
      // case, including PRESET without that data, falls through to version 3.
      switch(this.activity.state) {
      case PRESET:
         try {
            String[] items = this.activity.getAssets().list(PresetDataLoader.BUILD_IN_DIR + "4");
            if(items != null && items.length > 0) {
               hasBuiltIn = true;
            }
         } catch (IOException ioe) {
            // An IO error while listing assets leaves hasBuiltIn false, which selects version 3.
            ioe.printStackTrace();
         }

         if(hasBuiltIn) {
            version = 4;
            break;
         }
         // without built-in data fall back to the default version
      default:
         version = 3;
         break;
      }

      // The version is passed as a string, for example "4".
      PresetDataLoader.initForVersion("" + version);
      // The result is true whenever initialisation returns; an exception thrown by it goes to
      // onError instead.
      return true;
   }

   public void showGuide(Boolean openguide) {
      this.activity.startActivity(this.activity.mainIntent);
      this.activity.overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
      this.activity.hasJumped = true;
   }
}
