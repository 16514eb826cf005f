/*
 * Receives Alipay outcomes posted by AliPayRunnable and acts on them on the handler's looper
 * thread. A message with what 1 carries the SDK result map and the order id. Its result status
 * selects either success, which closes the dialog and continues the purchase with the order id, or
 * one of three toasts. A message with what 2 only toasts the stored result.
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

class PayResultHandler extends Handler {
    final BorrowCardBuyDialog host;

    PayResultHandler(BorrowCardBuyDialog host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        @SuppressWarnings("unchecked") HashMap<String, Object> resultMap = (HashMap<String, Object>) msg.obj;
        switch (msg.what) {
            case 1: {
                @SuppressWarnings("unchecked")
                PayResultParser payResultParser = new PayResultParser((Map<String, String>) resultMap.get("result"));
                String resultStatus = payResultParser.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    host.cancel();
                    host.payWithCoupon((String) resultMap.get("borrowBookOrderId"));
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToolUtils.showToastResourceDefault(R.string.pay_waitting, false);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToolUtils.showToastResourceDefault(R.string.pay_user_cancel, false);
                } else {
                    ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
                }
                break;
            }
            case 2: {
                ToolUtils.showToast("检查结果为：" + resultMap.get("result"), false);
                break;
            }
            default:
                break;
        }
    }
}
