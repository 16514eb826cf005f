package com.tallatix.android.view.account;

import com.tallatix.android.view.customControls.TDStatusView;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMoneyActivity

class RechargeMoneyStatusRetryListener implements TDStatusView.OnStatusActionListener {

    /**
     * Retries loading the amount list from the error state.
     */
    final RechargeMoneyActivity activity;

    RechargeMoneyStatusRetryListener(RechargeMoneyActivity rechargemoneyactivity)
    {
        activity = rechargemoneyactivity;
    }

    @Override
    public void onStatusAction(int i, boolean flag)
    {
        // The error state comes from RechargeMoneyInfoCallback; loading shows while data
        // reloads.
        if(i == TDStatusView.STATUS_ERROR)
        {
            activity.statusView.setStatus(TDStatusView.STATUS_LOADING);
            activity.loadData();
        }
    }
}
