/*
 * Handler for the toolbar close text in PopBrowser: it calls closeBrowser, which resets history
 * depth, cancels the dialog and finishes the host activity when finishOnClose is set.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final PopBrowser browser;

    CloseClickListener(PopBrowser popBrowser) {
        browser = popBrowser;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        browser.closeBrowser();
        NBSEventTraceEngine.onClickEventExit();
    }
}
