/*
 * A click listener whose body holds only the trace engine's enter and exit calls, so the tap is
 * traced and the view consumes it, but nothing else happens.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ReadGuideEmptyClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;

    ReadGuideEmptyClickListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

}
