/*
 * Passes a payment result from the amount popup to the main recharge dialog's callBack. When the
 * result is Boolean true, it first cancels the main dialog, which also cancels the popup through
 * the dismiss listener.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.model.CallBackInterface;

class RechargePayCallback implements CallBackInterface {
    final RechargeMainItemClickListener itemClickListener;

    RechargePayCallback(RechargeMainItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Object callBack(Object result) {
        if (result != null && (Boolean) result == true) {
            itemClickListener.dialog.cancel();
        }
        itemClickListener.dialog.callBack.callBack(result);
        return null;
    }
}
