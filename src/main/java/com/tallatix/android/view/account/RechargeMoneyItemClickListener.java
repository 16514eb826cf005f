/*
 * Starts a payment for the amount tapped in RechargeMoneyActivity. The activity's rechargeType
 * picks payWithQq, payWithAlipay or payWithWeixin for codes 3011, 6001 and 6004. Each branch logs
 * its own event before calling the pay method.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMoneyActivity

@NBSInstrumented
class RechargeMoneyItemClickListener implements AdapterView.OnItemClickListener {

    final RechargeMoneyActivity activity;

    RechargeMoneyItemClickListener(RechargeMoneyActivity rechargemoneyactivity)
    {
        activity = rechargemoneyactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Any other rechargeType ignores the tap, with no event and no payment. The amount comes
        // from the adapter row at the tapped position, so the adapter must be the one
        // RechargeMoneyInfoCallback set.
        switch(activity.rechargeType)
        {
        default:
            break;

        case 3011: 
            EventTracker.trackEvent("Personalcenter_recharge_qq_recharge");
            activity.payWithQq(activity.adapter.getInfo(i).getMoney());
            break;

        case 6001:
            EventTracker.trackEvent("Personalcenter_recharge_alipay_recharge");
            activity.payWithAlipay(activity.adapter.getInfo(i).getMoney());
            break;

        case 6004:
            EventTracker.trackEvent("Personalcenter_recharge_weixin_recharge");
            activity.payWithWeixin(activity.adapter.getInfo(i).getMoney());
            break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
