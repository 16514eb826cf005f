/*
 * Confirm-button handler for the push prompt: it logs the enable event, has the task write the
 * push settings and start push, then closes the dialog.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class EnablePushClickListener implements View.OnClickListener {
    final PushPopupTask task;
    final MessageDialog dialog;

    EnablePushClickListener(PushPopupTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("EnablePush_Popup_enable");
        task.enablePush();
        // Cancel also dismisses, so the task's dismiss listener still reports the task finished.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
