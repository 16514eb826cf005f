/*
 * Click handler for the edit dialog's clear control. It empties contentEdit, gives it focus and
 * puts the caret at position 0, all between the trace engine's enter and exit calls.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearTextListener implements View.OnClickListener {
    final EditDialog searchPanel;

    ClearTextListener(EditDialog dialog) {
        this.searchPanel = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        searchPanel.contentEdit.setText("");
        searchPanel.contentEdit.requestFocus();
        searchPanel.contentEdit.setSelection(0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
