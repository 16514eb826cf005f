/*
 * Turns the reading timer off when tapped. It logs an event, passes 0 seconds to the activity,
 * sets remainSeconds to 0 and calls dismissAll(true).
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class TimerOffClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;

    TimerOffClickListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_menu_reading_timing_off");
        readerMenu.bookActivity.setReadingTimer(0);
        // Only the remaining seconds are cleared; timerMinutes keeps the last value set by a timer
        // option.
        readerMenu.remainSeconds = 0;
        readerMenu.dismissAll(true);
        NBSEventTraceEngine.onClickEventExit();
    }

}
