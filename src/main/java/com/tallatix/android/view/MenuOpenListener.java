/*
 * Sliding-menu open listener that changes tab visibility, updates the personal center and marks it
 * opened, records the click event, and finally sets the activity's menu-open flag.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class MenuOpenListener implements SlidingMenu.OnOpenListener {
   final TDMainActivity activity;

   MenuOpenListener(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void onOpen() {
      this.activity.setTabVisibility(4);
      this.activity.personalCenter.update();
      this.activity.personalCenter.setOpened(true);
      EventTracker.trackEvent("Personalcenter_click");
      this.activity.setMenuOpened(true);
   }
}
