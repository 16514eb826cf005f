/*
 * Handles taps on the web recharge list in RechargeMainActivity. It reads the tapped row from
 * webAdapter and logs a tracking event for type codes 2031, 102 and 101. It then opens the row's
 * URL in the activity's pop-up browser, after passing the URL through ToolUtils.withServerAddress.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.RechargeMainInfo;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMainActivity

@NBSInstrumented
class RechargeMainWebItemClickListener implements AdapterView.OnItemClickListener {

    final RechargeMainActivity activity;

    RechargeMainWebItemClickListener(RechargeMainActivity rechargemainactivity)
    {
        activity = rechargemainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // The position indexes webAdapter, so this listener belongs with a list showing that
        // adapter; RechargeMainInfoCallback attaches only the native adapter.
        RechargeMainInfo rechargemaininfo = activity.webAdapter.getInfo(i);
        switch(rechargemaininfo.getType())
        {
        default:
            break;

        case 2031: 
            EventTracker.trackEvent("Personalcenter_recharge_bankcard");
            break;

        case 102:
            EventTracker.trackEvent("Personalcenter_recharge_gamecard");
            break;

        case 101:
            EventTracker.trackEvent("Personalcenter_recharge_prepaidphonecard");
            break;
        }
        // Every row opens its URL whatever its type; only the tracking event depends on the code.
        activity.openPopBrowser(ToolUtils.withServerAddress(rechargemaininfo.getUrl()));
        NBSEventTraceEngine.onItemClickExit();
    }
}
