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
        // 32 is the error state from RechargeMoneyInfoCallback. 48 shows loading while data
        // reloads.
        if(i == 32)
        {
            activity.statusView.setStatus(48);
            activity.loadData();
        }
    }
}
