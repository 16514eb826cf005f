/*
 * Handler for payment outcome messages, run on the looper of the thread that created it. Message 1
 * checks the payment status: on success the dialog queries the order, and otherwise a toast says
 * the payment is waiting, was cancelled or failed. Message 2 only shows the raw check result.
 * Every message must carry a HashMap in obj.
 */
package com.tallatix.android.view.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.util.PayResultParser;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝下单支付结果回调
 */
class RechargeMoneyPayResultHandler extends Handler {
    /**
     * Handles payment result messages. msg.obj must be a HashMap, or the cast fails.
     */
    final RechargeMoneyDialog dialog;

    RechargeMoneyPayResultHandler(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast is unchecked. A null obj leaves map null, and map.get below would then throw.
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        switch (msg.what) {
            // what 1 carries the payment result under "result" and the order id under "orderId".
            case 1: {
                // The "result" value must be a Map<String, String> for the parser.
                PayResultParser parser = new PayResultParser((Map<String, String>) map.get("result"));
                String resultStatus = parser.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功，查询订单
                    dialog.queryOrder((String) map.get("orderId"));
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToolUtils.showToastResourceDefault(R.string.pay_waitting, false);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // A status of 6001 shows the user-cancelled toast.
                        ToolUtils.showToastResourceDefault(R.string.pay_user_cancel, false);
                    } else {
                        // 其它值判断为支付失败
                        ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
                    }
                }
                break;
            }
            // what 2 only shows the raw "result" value in a toast.
            case 2: {
                ToolUtils.showToast("检查结果为：" + map.get("result"), false);
                break;
            }
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
