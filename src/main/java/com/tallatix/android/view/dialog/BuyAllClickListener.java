/*
 * Handles the buy-all button: a user whose status is 0 is sent to the login prompt; otherwise it
 * builds a buy type from the buyable chapter count and starts the purchase.
 */
package com.tallatix.android.view.dialog;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.account.LoginTipActivity;

@NBSInstrumented
class BuyAllClickListener implements View.OnClickListener {
    final BulkBuyDialog dialog;

    BuyAllClickListener(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("Purchasechapter_chapters_buyall");
        // The null check comes first, so an unknown status is treated as allowed and goes on to
        // the purchase.
        if (dialog.dialogInfo.getUserStatus() != null && dialog.dialogInfo.getUserStatus() == 0) {
            Intent intent = new Intent(dialog.activity, LoginTipActivity.class);
            dialog.activity.startActivity(intent);
        } else {
            // Example: with 20 buyable chapters, bookType becomes "6,,20".
            dialog.bookType = "6,," + dialog.dialogInfo.getCanBuyNums();
            dialog.buyChapters(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
