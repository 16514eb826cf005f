/*
 * Handles taps on the native recharge list in RechargeMainActivity. It looks up the tapped row in
 * nativeAdapter and logs a tracking event for type codes 3011, 6001 and 6004. It then opens
 * RechargeMoneyActivity with the row's type in the recharge_type extra.
 * RechargeMoneyItemClickListener switches its rechargeType on the same three codes.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.RechargeMainInfo;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMainActivity, RechargeMoneyActivity

@NBSInstrumented
class RechargeMainItemClickListener implements AdapterView.OnItemClickListener {

    final RechargeMainActivity activity;

    RechargeMainItemClickListener(RechargeMainActivity rechargemainactivity)
    {
        activity = rechargemainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // The tapped position is used directly as an index into nativeAdapter, so this listener
        // only fits a list backed by that adapter.
        RechargeMainInfo rechargemaininfo = activity.nativeAdapter.getInfo(i);
        switch(rechargemaininfo.getType())
        {
        default:
            break;

        case 3011: 
            EventTracker.trackEvent("Personalcenter_recharge_qq");
            break;

        case 6001:
            EventTracker.trackEvent("Personalcenter_recharge_alipay");
            break;

        case 6004:
            EventTracker.trackEvent("Personalcenter_recharge_weixin");
            break;
        }
        // Every row opens the recharge screen, including types with no event, so the switch above
        // affects only tracking.
        Intent intent = new Intent(activity, RechargeMoneyActivity.class);
        intent.putExtra("recharge_type", rechargemaininfo.getType());
        activity.startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
