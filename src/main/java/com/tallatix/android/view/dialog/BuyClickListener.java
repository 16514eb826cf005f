/*
 * Handles the buy button of BulkBuyDialog. A user status of 0 in the dialog data opens the login
 * tip screen instead. Otherwise, when the count price says the balance is enough, it buys the
 * chosen chapters. When the balance is short, it opens a RechargeMainDialog whose success callback
 * retries the same purchase.
 */
package com.tallatix.android.view.dialog;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.account.LoginTipActivity;

/**
 *购买点击事件
 */
@NBSInstrumented
class BuyClickListener implements View.OnClickListener {
    final BulkBuyDialog dialog;

    BuyClickListener(BulkBuyDialog bulkBuyDialog) {
        dialog = bulkBuyDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The null check is needed because getUserStatus returns a boxed value, and comparing a
        // null one with 0 would throw while unboxing.
        if (dialog.dialogInfo.getUserStatus()!=null && dialog.dialogInfo.getUserStatus() == 0) {
            Intent intent = new Intent(dialog.activity, LoginTipActivity.class);
            dialog.activity.startActivity(intent);
            // The trace exit is called before this early return so every enter call stays paired
            // with an exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        // countPriceInfo must be loaded before this click.
        if (dialog.countPriceInfo.getIsEnoughTadou() > 0) {// 书豆够
            EventTracker.trackEvent("Purchasechapter_chapters_buy");
            BulkBuyDialog.requestBuyChapters(dialog, false);
        } else {
        	EventTracker.trackEvent("Purchasechapter_chapters_recharge");
            // Any earlier recharge dialog is cancelled before the new one replaces it, so only one
            // stays open.
            if (dialog.payTypeDialog != null) {
                dialog.payTypeDialog.cancel();
                dialog.payTypeDialog = null;
            }
            dialog.payTypeDialog = new RechargeMainDialog(dialog.activity, 3,
                    new RechargeResultCallBack(this));
            dialog.payTypeDialog.show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
