/*
 * Empties the exchange code field of CDKeyExchangeActivity, then focuses it with the cursor at
 * position 0 so a new code can be typed.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 清空兑换码输入框
 */
@NBSInstrumented
class ClearCodeClickListener implements View.OnClickListener {
    final CDKeyExchangeActivity activity;

    ClearCodeClickListener(CDKeyExchangeActivity cDKeyExchangeActivity) {
        this.activity = cDKeyExchangeActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // ExchangeGiftCallback repeats these same three steps after a successful exchange.
        this.activity.codeEdit.setText("");
        this.activity.codeEdit.requestFocus();
        this.activity.codeEdit.setSelection(0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
