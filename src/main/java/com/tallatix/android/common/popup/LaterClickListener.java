/*
 * Cancel-button handler for the push prompt that logs the "later" choice and closes the dialog
 * without touching any push setting.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class LaterClickListener implements View.OnClickListener {
    final PushPopupTask task;
    final MessageDialog dialog;

    LaterClickListener(PushPopupTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("EnablePush_Popup_later");
        // Cancel leads to dismiss, so the task still finishes through its dismiss listener.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
