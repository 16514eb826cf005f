/*
 * Confirm handler for the network-error dialog: it dismisses that dialog and opens the device's
 * wireless settings.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class OpenSettingsClickListener implements View.OnClickListener {
    final PopBrowser browser;
    final MessageDialog messageDialog;

    OpenSettingsClickListener(PopBrowser popBrowser, MessageDialog dialog) {
        browser = popBrowser;
        messageDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        messageDialog.cancel();
        // Settings are launched from the browser's host activity. The pop-up browser is not
        // closed, so it is still there when the user comes back from settings.
        ToolUtils.openWirelessSettings(browser.activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
