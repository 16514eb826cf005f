/*
 * Receives the recharge method list for RechargeMainDialog and switches the dialog between its
 * list and its status view.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMainInfo;
import com.tallatix.android.model.json.RechargeMainInfoList;
import com.tallatix.android.view.account.recharge.RechargeMainAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import retrofit2.Response;

import java.util.List;

/**
 * 获取充值方式
 */
class RechargeMainInfoCallback extends RetrofitResultCallback<RechargeMainInfoList> {
    final RechargeMainDialog dialog;

    RechargeMainInfoCallback(RechargeMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeMainInfoList> result) {
        // Hiding statusView reveals the list. The new adapter is stored on the dialog because the
        // item click listener resolves positions through dialog.adapter.
        dialog.statusView.setVisibility(View.GONE);
        // Only the entries from getNativeList() are shown; each later reload replaces the adapter
        // completely.
        List<RechargeMainInfo> rechargeInfos = result.getData().getNativeList();
        dialog.adapter = new RechargeMainAdapter(dialog.activity, rechargeInfos);
        dialog.listView.setAdapter(dialog.adapter);
    }

    @Override
    public void onError(Throwable error, Response<RetrofitResult<RechargeMainInfoList>> httpResponse) {
        // Tapping the error state calls loadRechargeList again through
        // RechargeMainStatusListener.
        dialog.statusView.setStatus(TDStatusView.STATUS_ERROR);
    }
}
