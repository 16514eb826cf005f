/*
 * Click listener for a loading-screen dialog button that closes the dialog and lets the loading
 * activity continue.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
   final BaseDialog dialog;
   final LoadingActivity activity;

   CancelClickListener(LoadingActivity loadingActivity, BaseDialog baseDialog) {
      this.activity = loadingActivity;
      this.dialog = baseDialog;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The dialog is cancelled before proceed runs, so it is gone by the time the activity moves
      // on.
      this.dialog.cancel();
      this.activity.proceed();
      NBSEventTraceEngine.onClickEventExit();
   }
}
