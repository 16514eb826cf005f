/*
 * Handles a tap on the pop image: it logs a click event named by where the popup was shown, then
 * hands the model's follow-up action and URL to the task.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class ImageClickListener implements View.OnClickListener {
    final PopMessageTask task;
    final PopMessageModel model;

    ImageClickListener(PopMessageTask task, PopMessageModel model) {
        this.task = task;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Position 1 logs as main page and 0 as reader; any other value logs nothing but still
        // runs the action.
        if (model.getShowPosition() == 1) {
            EventTracker.trackEvent("popup_mainpage_click");
        } else if (model.getShowPosition() == 0) {
            EventTracker.trackEvent("popup_reader_click");
        }
        // handleAction dismisses the dialog itself before acting.
        task.handleAction(model.getFollowUpOperation(), model.getOpenUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
