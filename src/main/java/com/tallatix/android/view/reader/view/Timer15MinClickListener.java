/*
 * Starts a 15 minute reading timer when its option is tapped. The minutes are stored on the menu
 * and converted to 15 * 60 = 900 seconds, which are passed to the activity. It then calls
 * dismissAll(false), marks the tapped option selected and shows the speaker bar.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class Timer15MinClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;

    Timer15MinClickListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        readerMenu.timerMinutes = 15;
        // timerMinutes must be assigned first, because the seconds are derived from it.
        readerMenu.remainSeconds = readerMenu.timerMinutes * 60;
        readerMenu.bookActivity.setReadingTimer(readerMenu.remainSeconds);
        readerMenu.dismissAll(false);
        v.setSelected(true);
        readerMenu.showSpeakerBar();
        NBSEventTraceEngine.onClickEventExit();
    }

}
