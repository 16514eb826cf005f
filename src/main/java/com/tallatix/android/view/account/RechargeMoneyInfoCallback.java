/*
 * Loads the amount choices into RechargeMoneyActivity. An error sets the status view to its error
 * state, which RechargeMoneyStatusRetryListener turns into a reload. A success hides the status
 * view and shows the amounts through a new RechargeMoneyAdapter.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMoneyInfoList;
import com.tallatix.android.view.account.recharge.RechargeMoneyAdapter;
import com.tallatix.android.view.customControls.TDStatusView;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMoneyActivity

class RechargeMoneyInfoCallback extends RetrofitResultCallback<RechargeMoneyInfoList> {

    final RechargeMoneyActivity activity;

    RechargeMoneyInfoCallback(RechargeMoneyActivity rechargemoneyactivity)
    {
        super();
        activity = rechargemoneyactivity;
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<RechargeMoneyInfoList>> response)
    {
        activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeMoneyInfoList> retrofitresult)
    {
        activity.statusView.setVisibility(View.GONE);
        // The adapter is kept on the activity because RechargeMoneyItemClickListener reads the
        // tapped amount from it. getData() is not checked, so a success needs a non-null payload.
        activity.adapter = new RechargeMoneyAdapter(activity, retrofitresult.getData().getAmountList());
        activity.listView.setAdapter(activity.adapter);
    }
}
