/*
 * On tap, shows the menu's timer bar and logs a tracking event. Unlike the fixed-time timer
 * listeners, it neither sets a time nor dismisses anything.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class ReadingTimingClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;

    ReadingTimingClickListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        readerMenu.showTimerBar();
        EventTracker.trackEvent("reader_menu_reading_timing");
        NBSEventTraceEngine.onClickEventExit();
    }
}
