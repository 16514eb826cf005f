/*
 * Click listener for a loading-screen alert button that cancels the dialog and then closes every
 * dialog the helper tracks for the activity.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class DialogCancelAlertListener implements View.OnClickListener {
   final MessageDialog dialog;
   final LoadingActivity activity;

   DialogCancelAlertListener(LoadingActivity loadingActivity, MessageDialog messageDialog) {
      this.activity = loadingActivity;
      this.dialog = messageDialog;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      this.dialog.cancel();
      // This button does not call proceed, so the loading flow does not continue from this click.
      AppDialogHelper.closeAllDialogs(this.activity);
      NBSEventTraceEngine.onClickEventExit();
   }
}
