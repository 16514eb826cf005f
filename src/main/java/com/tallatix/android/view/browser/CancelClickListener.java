/*
 * Cancel button handler for the network-error dialog: it closes the whole pop-up browser and then
 * dismisses the error dialog.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final PopBrowser browser;
    final MessageDialog messageDialog;

    CancelClickListener(PopBrowser popBrowser, MessageDialog dialog) {
        browser = popBrowser;
        messageDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // closeBrowser cancels only the browser's own dialog, so the message dialog has to be
        // cancelled separately on the next line.
        browser.closeBrowser();
        messageDialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
