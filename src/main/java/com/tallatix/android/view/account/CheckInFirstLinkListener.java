/*
 * Click listener that opens the first link of a CheckInOperationData item through
 * CheckInActivity.openLink, between click tracing enter and exit calls.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.result.CheckInOperationData;

@NBSInstrumented
class CheckInFirstLinkListener implements View.OnClickListener {
    final CheckInOperationData data;
    final CheckInActivity activity;

    CheckInFirstLinkListener(CheckInActivity checkInActivity, CheckInOperationData operationData) {
        this.activity = checkInActivity;
        this.data = operationData;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The URL is read from the data object at click time; CheckInSecondLinkListener differs
        // only by calling getLinkUrl2 here.
        this.activity.openLink(this.data.getLinkUrl1());
        NBSEventTraceEngine.onClickEventExit();
    }
}
