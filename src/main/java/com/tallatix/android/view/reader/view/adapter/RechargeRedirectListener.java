/*
 * Reacts to the low-balance popup. For action 3 only, it opens the recharge screen using the
 * adapter's context, which it reaches through the purchase callback and the click listener. That
 * context must be a BaseActivity, or the cast throws.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.content.Intent;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.dialog.FontDownloadDialog;

class RechargeRedirectListener implements FontDownloadDialog.ChoiceListener {
    final PurchaseCallback owner;

    RechargeRedirectListener(PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(int action) {
        if (action == 3) {
            String url = ToolUtils.getServerAddress() + "/android/recharge_type/";
            ((BaseActivity) owner.owner.adapter.context).startActivity(new Intent(owner.owner.adapter.context, RechargeMainActivity.class));
        }
    }
}
