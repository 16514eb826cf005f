/*
 * Click handler that closes every reader menu through the shared ReaderMenuManager. The call is
 * wrapped in the same event-trace enter and exit pair the other menu listeners use.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MenuShowListener implements View.OnClickListener {

    MenuShowListener(ReaderMenuManager readermenumanager) {
        menuManager = readermenumanager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        menuManager.dismissAllMenus(true);
        NBSEventTraceEngine.onClickEventExit();
    }

    final ReaderMenuManager menuManager;
}
