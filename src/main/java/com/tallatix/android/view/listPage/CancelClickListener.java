/*
 * Click handler that shows the bottom bar again and cancels the popup dialog, with trace calls
 * around it.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {

    final BatchDownloadActivity activity;

    CancelClickListener(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.setBottomBarVisible(true);
        // Cleared before cancel because cancel also dismisses the dialog, and
        // DialogDismissListener would otherwise show the bar a second time.
        activity.restoreOnDismiss = false;
        activity.popupDialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
