/*
 * Click listener that opens the second link of a CheckInOperationData item through
 * CheckInActivity.openLink, between click tracing enter and exit calls.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.result.CheckInOperationData;

@NBSInstrumented
class CheckInSecondLinkListener implements View.OnClickListener {
    final CheckInOperationData data;
    final CheckInActivity activity;

    CheckInSecondLinkListener(CheckInActivity checkInActivity, CheckInOperationData operationData) {
        this.activity = checkInActivity;
        this.data = operationData;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Mirrors CheckInFirstLinkListener, except that it reads getLinkUrl2 instead of
        // getLinkUrl1.
        this.activity.openLink(this.data.getLinkUrl2());
        NBSEventTraceEngine.onClickEventExit();
    }
}
