/*
 * Handles a tap on an amount. It reports the click, reads the money at the tapped position from
 * dialog.adapter and starts the order method that matches the dialog's type.
 */
package com.tallatix.android.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RechargeMoneyItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeMoneyDialog dialog;

    RechargeMoneyItemClickListener(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The report and the dispatch both use the dialog's type rather than anything from the
        // tapped row, because every row shares one payment type; any other type reports and pays
        // nothing.
        dialog.reportRechargeClick(dialog.type);
        switch (dialog.type) {
            case 6001:
                dialog.payWithAlipay(dialog.adapter.getInfo(position).getMoney());
                break;
            case 6004:
                dialog.payWithWeixin(dialog.adapter.getInfo(position).getMoney());
                break;
            case 3011:
                dialog.payWithQQ(dialog.adapter.getInfo(position).getMoney());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
