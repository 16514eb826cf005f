/*
 * Back-button listener for the comment screen that hides the soft keyboard and closes the
 * activity.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class CommentBackListener implements View.OnClickListener {
   final CommentActivity activity;

   CommentBackListener(CommentActivity commentActivity) {
      this.activity = commentActivity;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The keyboard is hidden from the focused view before finish, while the activity is still
      // alive to supply it.
      ToolUtils.hideSoftInputFromFocus(this.activity);
      this.activity.finish();
      NBSEventTraceEngine.onClickEventExit();
   }
}
