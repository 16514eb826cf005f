/*
 * Click listener that holds the borrow-card purchase dialog and closes it through cancel, wrapped
 * by trace-engine enter and exit calls.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Close button: cancels the purchase dialog, so cancel listeners run.
 */
@NBSInstrumented
class BorrowCardCloseClickListener implements View.OnClickListener {
        final BorrowCardBuyDialog host;

        BorrowCardCloseClickListener(BorrowCardBuyDialog host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            // Trace calls bracket the cancel.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            host.cancel();
            // Exit runs after cancel returns, so the traced click covers the cancel work.
            NBSEventTraceEngine.onClickEventExit();
        }
    }
