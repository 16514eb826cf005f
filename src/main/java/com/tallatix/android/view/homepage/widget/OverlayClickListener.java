/*
 * Click handler for the sheet's dimmed overlay: a tap asks the sheet to hide, with trace enter and
 * exit calls around it.
 */
package com.tallatix.android.view.homepage.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OverlayClickListener implements View.OnClickListener {

    final BottomSheetLayout sheet;

    OverlayClickListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The sheet may refuse: hide does nothing while animating, when already GONE, or when its
        // listener does not allow it.
        sheet.hide();
        NBSEventTraceEngine.onClickEventExit();
    }
}
