/*
 * On tap, sets the given panel layout to GONE, so it no longer takes up layout space, and then
 * calls dismissAll(true) on the menu. The panel is hidden first, before the menu is dismissed.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HidePanelClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;
    final RelativeLayout panel;

    HidePanelClickListener(BookMenuManager menu, RelativeLayout layout) {
        readerMenu = menu;
        panel = layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        panel.setVisibility(View.GONE);
        readerMenu.dismissAll(true);
        NBSEventTraceEngine.onClickEventExit();
    }

}
