/*
 * Applies padding changes from the sliding menu to the menu container and passes the same
 * rectangle to the personal center, keeping the two aligned.
 */
package com.tallatix.android.view;

import android.graphics.Rect;

import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class MenuPaddingListener implements SlidingMenu.OnPaddingListener {
   final TDMainActivity activity;

   MenuPaddingListener(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void onPaddingChanged(Rect rect) {
      this.activity.menuContainer.setPadding(rect.left, rect.top, rect.right, rect.bottom);
      this.activity.personalCenter.applyPadding(rect);
   }
}
