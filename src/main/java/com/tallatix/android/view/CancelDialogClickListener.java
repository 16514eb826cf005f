/*
 * Click listener for a loading-screen dialog button that closes the dialog, adds a home-screen
 * shortcut and opens it, and then lets the loading activity continue.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

@NBSInstrumented
class CancelDialogClickListener implements View.OnClickListener {
   final BaseDialog dialog;
   final LoadingActivity activity;

   CancelDialogClickListener(LoadingActivity loadingActivity, BaseDialog baseDialog) {
      this.activity = loadingActivity;
      this.dialog = baseDialog;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      this.dialog.cancel();
      // The activity is passed twice, once as the context and once as the third argument, with the
      // bg_icon drawable as the shortcut image.
      ToolUtils.addShortcutThenOpen(this.activity, R.drawable.bg_icon, this.activity);
      this.activity.proceed();
      NBSEventTraceEngine.onClickEventExit();
   }
}
