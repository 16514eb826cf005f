/*
 * Handles the server's answer on whether the current user may see the borrow card. It caches that
 * answer per user in app preferences, and refreshes the personal center and the bookshelf only
 * when the value changes.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

class BorrowCardCallback extends RetrofitResultCallback<UserCanShowBorrowCardInfo> {
   final TDMainActivity activity;

   BorrowCardCallback(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void onError(Throwable th, retrofit2.Response<RetrofitResult<UserCanShowBorrowCardInfo>> response) {
   }

   @Override
   public void onSuccess(RetrofitResult<UserCanShowBorrowCardInfo> result) {
      String username = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
      // The key includes the username, so each account keeps its own cached value.
      String flag = "user_canshow_borrowcard_" + username;
      // An account with no stored value reads as 1.
      int canshow = PreferenceUtils.getAppFlagInt(flag, 1);
      // The write and both refreshes happen only on a change, so a repeated identical answer
      // causes no redraw.
      if(canshow != result.getData().getCanShowBorrowCard()) {
         PreferenceUtils.setAppFlagInt(flag, result.getData().getCanShowBorrowCard());
         this.activity.personalCenter.onShow();
         // The shelf shows or hides its borrow-card cell.
         BookShelfManager.getInstance().notifyShelfChanged();
      }

   }
}
