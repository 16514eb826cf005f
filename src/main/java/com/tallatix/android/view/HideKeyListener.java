/*
 * Dialog key listener on the loading screen: any key cancels the dialog and lets the activity
 * proceed.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HideKeyListener implements DialogInterface.OnKeyListener {
   final LoadingActivity activity;

   HideKeyListener(LoadingActivity loadingActivity) {
      this.activity = loadingActivity;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      dialog.cancel();
      this.activity.proceed();
      // Returning false leaves the key event unconsumed, so default dialog handling still sees it.
      return false;
   }
}
