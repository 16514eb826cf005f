/*
 * Cancels the bulk-buy dialog when its close button is tapped, so any cancel listener runs before
 * dismissal. The click is wrapped in NBS trace enter and exit calls.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener  implements View.OnClickListener {
    final BulkBuyDialog dialog;

    CloseClickListener(BulkBuyDialog bulkBuyDialog) {
        dialog = bulkBuyDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
