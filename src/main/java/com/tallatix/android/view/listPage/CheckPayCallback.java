/*
 * Result of a pay check for a set of chapters. On success it updates the balances if the server
 * sent an account, marks the selectedItems ids as purchased, sets hasPurchased and starts the
 * download. On failure it maps server codes to a verify dialog or a toast, and pendingItems goes
 * to showPayVerifyDialog only for codes 105 and 106. over closes the loading dialog unless
 * keepLoading is set.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.fenshu.R;

import java.net.SocketTimeoutException;
import java.util.Set;

class CheckPayCallback extends RetrofitResultCallback<CheckPayResult> {

    final BatchDownloadActivity activity;
    /**
     * Raw sets given by the caller and kept by reference, not copied.
     */
    final Set selectedItems;
    final Set pendingItems;

    CheckPayCallback(BatchDownloadActivity activity, Set selectedItems, Set pendingItems) {
        this.activity = activity;
        this.selectedItems = selectedItems;
        this.pendingItems = pendingItems;
    }

    @Override
    public void onSuccess(RetrofitResult<CheckPayResult> result) {

        CheckPayResult checkPayResult = result.getData();

        if (checkPayResult != null) {
            UserAccount.Account account = checkPayResult.getAccount();
            if (account != null) {
                activity.updateBalance(account.getTadou(), account.getTaquan());
            }
        }

        // These steps run even when the data or the account is null; only the balance update
        // depends on them.
        activity.chapterAdapter.markPurchasedByIds(selectedItems);
        activity.chapterAdapter.notifyDataSetChanged();
        activity.hasPurchased = true;

        activity.downloadSelected();

        ToolUtils.showToast("购买成功", false);
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<CheckPayResult>> response) {
        // A body means the server answered with an error code. Without a body the throwable
        // decides the toast: SocketTimeoutException gives a timeout message, anything else a
        // network message.
        if (response != null && response.body() != null) {
            switch (response.body().getCode()) {
                case 105:
                case 106:
                    // Codes 105 and 106 both open the verify dialog with the server data; 107
                    // shows the server's own message; any other code shows the generic reload
                    // string.
                    activity.showPayVerifyDialog(pendingItems, response.body().getData());
                    break;
                case 107:
                    ToolUtils.showToast(response.body().getMessage(), false);
                    break;
                default:
                    ToolUtils.showToast(activity.getString(R.string.error_reload), false);
                    break;
            }
        } else {
            if (t instanceof SocketTimeoutException) {
                ToolUtils.showToast("连接超时，请稍后重试！", false);
            } else {
                ToolUtils.showToast("网络异常，请检查网络！", false);
            }
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<CheckPayResult>> response) {
        super.over(response);
        // The dialog stays open while the activity has keepLoading set.
        if (!activity.keepLoading) {
            ToolUtils.closeLoadingDialog();
        }
    }
}
