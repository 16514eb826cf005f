package com.tallatix.android.view.account;

import com.tallatix.android.view.customControls.TDStatusView;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMainActivity

class RechargeMainStatusRetryListener implements TDStatusView.OnStatusActionListener {

    /**
     * Retries loading the recharge list from the error state.
     */
    final RechargeMainActivity activity;

    RechargeMainStatusRetryListener(RechargeMainActivity rechargemainactivity)
    {
        activity = rechargemainactivity;
    }

    @Override
    public void onStatusAction(int i, boolean flag)
    {
        // 32 is the error state set by RechargeMainInfoCallback.onError. 48 shows loading while
        // data reloads.
        if(i == 32)
        {
            activity.statusView.setStatus(48);
            activity.loadData();
        }
    }
}
