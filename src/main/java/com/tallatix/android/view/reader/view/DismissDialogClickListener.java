/*
 * Dismisses the dialog passed to the constructor when the bound view is tapped. Between the
 * click-trace enter and exit calls, that dismiss is the only step; the stored menu reference plays
 * no part in the click.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissDialogClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;
    final Dialog dialog;

    DismissDialogClickListener(BookMenuManager menu, Dialog dialog) {
        readerMenu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
