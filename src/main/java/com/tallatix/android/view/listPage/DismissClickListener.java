/*
 * Click handler that hides the bottom bar and cancels the popup dialog if one exists, with trace
 * calls around it.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {

    final BatchDownloadActivity activity;

    DismissClickListener(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.setBottomBarVisible(false);
        // Cleared first because cancel triggers dismissal, and DialogDismissListener would
        // otherwise show the bar again and undo the hide.
        activity.restoreOnDismiss = false;
        // Unlike CancelClickListener, this handler allows popupDialog to be null.
        if (activity.popupDialog != null) {
            activity.popupDialog.cancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
