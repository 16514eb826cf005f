/*
 * Click listener for a loading-screen message dialog that cancels the dialog and then lets the
 * loading activity proceed, in that order.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class DialogCancelListener implements View.OnClickListener {
   final MessageDialog dialog;
   final LoadingActivity activity;

   DialogCancelListener(LoadingActivity loadingActivity, MessageDialog messageDialog) {
      this.activity = loadingActivity;
      this.dialog = messageDialog;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      this.dialog.cancel();
      this.activity.proceed();
      NBSEventTraceEngine.onClickEventExit();
   }
}
