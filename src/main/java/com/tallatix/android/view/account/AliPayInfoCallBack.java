/*
 * Handles the network reply that carries payment info for RechargeMoneyActivity. On error it picks
 * a toast based on connectivity. On success it hands the payInfo string to an AlipayPayTask that
 * runs on a new thread.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;
import com.tallatix.fenshu.R;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMoneyActivity, AlipayPayTask

class AliPayInfoCallBack extends RetrofitResultCallback<AliPayInfoRecharge> {

    final RechargeMoneyActivity activity;

    AliPayInfoCallBack(RechargeMoneyActivity rechargemoneyactivity)
    {
        super();
        activity = rechargemoneyactivity;
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<AliPayInfoRecharge>> response)
    {
        // A connected device gets the purchase-failure message and an unconnected one gets the
        // no-network text, so the user can tell a server failure from a connection problem.
        if(ToolUtils.getNetworkInfo().isConnectToNetwork())
            ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
        else
            ToolUtils.showToastResourceDefault(R.string.book_nonet_toptext, false);
    }

    @Override
    public void onSuccess(RetrofitResult<AliPayInfoRecharge> retrofitresult)
    {
        // A reply with null data is dropped silently, with no toast and no task. The task receives
        // this callback and the whole result, and runs on its own thread rather than the caller's.
        if(retrofitresult.getData() != null)
        {
            String payInfo = retrofitresult.getData().getPayInfo();
            AlipayPayTask alipaypaytask = new AlipayPayTask(this, payInfo, retrofitresult);
            (new Thread(alipaypaytask)).start();
        }
    }
}
