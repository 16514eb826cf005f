/*
 * Makes the close button act exactly like the back key, so a verify page still asks and history
 * still steps back. The trace engine calls wrap the click.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MainBrowserCloseClickListener implements View.OnClickListener {
    final MainBrowserActivity activity;

    MainBrowserCloseClickListener(MainBrowserActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.onBackPressed();
        NBSEventTraceEngine.onClickEventExit();
    }
}
