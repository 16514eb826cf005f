/*
 * Takes a string result for RechargeMoneyActivity. When the string is non-empty and differs from
 * rechargePayFail, it is passed to queryOrderStatus.
 */
package com.tallatix.android.view.account;

import android.text.TextUtils;

import com.tallatix.android.model.CallBackInterface;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMoneyActivity

class PaymentResultCallBack implements CallBackInterface {

    final RechargeMoneyActivity activity;

    PaymentResultCallBack(RechargeMoneyActivity rechargemoneyactivity)
    {
        activity = rechargemoneyactivity;
    }

    @Override
    public Object callBack(Object obj)
    {
        String s = (String)obj;
        // Null, the empty string and the rechargePayFail marker are all ignored without any
        // message.
        if(obj != null && !TextUtils.isEmpty(s) && !s.equals("rechargePayFail"))
            activity.queryOrderStatus(s);
        return null;
    }
}
