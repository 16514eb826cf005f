/*
 * Receives the outcome of the RechargeMainDialog opened by BuyClickListener. On Boolean true it
 * retries the single-count chapter purchase of that listener's bulk-buy dialog; null or false does
 * nothing.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.model.CallBackInterface;

/**
 *充值回调
 */
class RechargeResultCallBack implements CallBackInterface {
    final BuyClickListener clickListener;

    RechargeResultCallBack(BuyClickListener buyClickListener) {
        clickListener = buyClickListener;
    }

    @Override
    public Object callBack(Object info) {// 充值成功回调
        if (info!=null &&(Boolean) info) {
            BulkBuyDialog.requestBuyChapters(clickListener.dialog, false);
        }

        return null;
    }
}
