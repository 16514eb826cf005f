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
        // The error state is set by RechargeMainInfoCallback.onError; loading shows while data
        // reloads.
        if(i == TDStatusView.STATUS_ERROR)
        {
            activity.statusView.setStatus(TDStatusView.STATUS_LOADING);
            activity.loadData();
        }
    }
}
