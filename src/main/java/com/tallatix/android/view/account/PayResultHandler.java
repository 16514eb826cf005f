/*
 * Handles messages that carry a HashMap and turns them into feedback for RechargeMoneyActivity.
 * For what 1, PayResultParser reads the map's result entry, and its status decides between
 * querying the order and one of three toasts. For what 2, the result entry is shown in a toast,
 * and any other code does nothing.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.util.PayResultParser;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import java.util.HashMap;
import java.util.Map;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMoneyActivity

class PayResultHandler extends Handler {

    final RechargeMoneyActivity activity;

    PayResultHandler(RechargeMoneyActivity rechargemoneyactivity)
    {
        super();
        activity = rechargemoneyactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // message.obj must be a HashMap for every message, including ones with an unhandled what,
        // because this cast runs before the switch.
        HashMap hashmap = (HashMap)message.obj;
        switch(message.what)
        {
        case 1:
            // result status of the payment: 9000 paid, 8000 pending, 6001 cancelled by the user
            String s = new PayResultParser((Map)hashmap.get("result")).getResultStatus();
            if(TextUtils.equals(s, "9000"))
            {
                // Only status 9000 leads to an order query, and it uses the orderId entry from the
                // same map as the result.
                activity.queryOrderStatus((String)hashmap.get("orderId"));
            } else
            if(TextUtils.equals(s, "8000"))
            {
                ToolUtils.showToastResourceDefault(R.string.pay_waitting, false);
            } else
            if(TextUtils.equals(s, "6001"))
            {
                ToolUtils.showToastResourceDefault(R.string.pay_user_cancel, false);
            } else
            {
                // Any other status lands here, and so would a null status, because
                // TextUtils.equals returns false for null.
                ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
            }
            break;

        case 2:
            ToolUtils.showToast("\u68C0\u67E5\u7ED3\u679C\u4E3A\uFF1A" + hashmap.get("result"), false);
            break;

        default:
            break;
        }
    }
}
