/*
 * Click listener on the loading screen that skips the splash immediately.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoadingBackClickListener implements View.OnClickListener {
   final LoadingActivity activity;

   LoadingBackClickListener(LoadingActivity loadingActivity) {
      this.activity = loadingActivity;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The countdown timer's onFinish calls the same skipSplash method.
      this.activity.skipSplash();
      NBSEventTraceEngine.onClickEventExit();
   }
}
