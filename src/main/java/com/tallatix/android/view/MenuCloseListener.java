/*
 * Sliding-menu close listener that records the personal-center return event and updates the
 * activity's menu-open flag.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class MenuCloseListener implements SlidingMenu.OnCloseListener {
   final TDMainActivity activity;

   MenuCloseListener(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void onClose() {
      EventTracker.trackEvent("Personalcenter_return");
      // The flag is cleared only when the menu still reports its primary or secondary side as
      // showing.
      if(this.activity.slidingMenu.isMenuShowing() || this.activity.slidingMenu.isSecondaryMenuShowing()) {
         this.activity.setMenuOpened(false);
      }

   }
}
