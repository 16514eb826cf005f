/*
 * Dialog key listener on the loading screen: any key cancels the dialog and closes all tracked
 * dialogs for the activity.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
   final LoadingActivity activity;

   LoadingKeyListener(LoadingActivity loadingActivity) {
      this.activity = loadingActivity;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      dialog.cancel();
      AppDialogHelper.closeAllDialogs(this.activity);
      // Returning false leaves the key unconsumed, and proceed is not called here.
      return false;
   }
}
