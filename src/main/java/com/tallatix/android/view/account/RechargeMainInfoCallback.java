/*
 * Fills RechargeMainActivity from the recharge-options reply. A failure puts the status view into
 * its error state. A success hides the status view and builds two RechargeMainAdapter instances,
 * one from the native list and one from the web list. Only the native adapter is attached to
 * listView here; the web adapter is stored on the activity, where RechargeMainWebItemClickListener
 * reads its rows.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMainInfoList;
import com.tallatix.android.view.account.recharge.RechargeMainAdapter;
import com.tallatix.android.view.customControls.TDStatusView;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMainActivity

class RechargeMainInfoCallback extends RetrofitResultCallback<RechargeMainInfoList> {

    final RechargeMainActivity activity;

    RechargeMainInfoCallback(RechargeMainActivity rechargemainactivity)
    {
        super();
        activity = rechargemainactivity;
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<RechargeMainInfoList>> response)
    {
        // The error view's retry action is handled by RechargeMainStatusRetryListener.
        activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeMainInfoList> retrofitresult)
    {
        // Hides the status view.
        activity.statusView.setVisibility(View.GONE);
        // getData() is dereferenced without a check, so a success reply must carry a non-null data
        // payload.
        activity.nativeAdapter = new RechargeMainAdapter(activity, retrofitresult.getData().getNativeList());
        activity.webAdapter = new RechargeMainAdapter(activity, retrofitresult.getData().getWebList());
        activity.listView.setAdapter(activity.nativeAdapter);
    }
}
