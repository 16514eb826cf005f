/*
 * Handles a tap on a recharge method. It reports the click first, then either opens the method's
 * URL in the activity's pop-up browser or, for types 6001, 6004 and 3011, opens a
 * RechargeMoneyDialog.
 */
package com.tallatix.android.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.RechargeMainInfo;

@NBSInstrumented
class RechargeMainItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeMainDialog dialog;

    RechargeMainItemClickListener(RechargeMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        RechargeMainInfo info = dialog.adapter.getInfo(position);
        dialog.reportRechargeClick(info.getType());
        // 支付宝、微信、QQ 在弹窗内选择金额，其它方式打开网页
        if (info.getType() != 6001 && info.getType() != 6004 && info.getType() != 3011) {
            dialog.activity.openPopBrowser(info.getUrl());
        } else {
            // Any earlier popup is cancelled first so that only one amount popup is open.
            // RechargePayCallback wraps this listener so a payment result can reach the main
            // dialog.
            if (dialog.popupDialog != null) {
                dialog.popupDialog.cancel();
                dialog.popupDialog = null;
            }
            dialog.popupDialog = new RechargeMoneyDialog(dialog.activity, info.getType(), dialog.source, new RechargePayCallback(this));
            dialog.popupDialog.show();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
