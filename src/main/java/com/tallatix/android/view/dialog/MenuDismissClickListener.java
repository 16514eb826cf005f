/*
 * Closes the day/night dialog on click and logs the menu-off event, inside the click-trace enter
 * and exit calls.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class MenuDismissClickListener implements View.OnClickListener {
    final DayNightDialog owner;

    MenuDismissClickListener(DayNightDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is dismissed before the event is tracked, so the tracking call does not delay
        // closing.
        owner.dismiss();
        EventTracker.trackEvent("reader_menuoff");
        NBSEventTraceEngine.onClickEventExit();
    }
}
