/*
 * Closes the settings panel when its top area is tapped. If the menu popup is open, it is
 * dismissed and the field is cleared. If the shared static brightnessChanged flag is also set, the
 * flag is reset and page turning is enabled again.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FontPanelCloseClickListener implements View.OnClickListener {
    final FontPanelClickListener owner;

    FontPanelCloseClickListener(FontPanelClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (owner.readerMenu.menuPopup != null) {
            owner.readerMenu.menuPopup.dismiss();
            // Clearing the field makes any later tap a no-op, because the null check above then
            // skips the whole block.
            owner.readerMenu.menuPopup = null;
            if (BookMenuManager.brightnessChanged) {
                BookMenuManager.brightnessChanged = false;
                owner.readerMenu.bookActivity.setPageTurnEnabled(true);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
