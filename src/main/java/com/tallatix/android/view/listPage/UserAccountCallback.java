/*
 * Refreshes the page's balances from the user account request. On success with an account it
 * updates both balances and calls postSelectionChanged on the chapter adapter; null data shows a
 * failure toast. An error calls onBalanceUpdateFailed unless the server code is 101, and over
 * always closes the loading dialog.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;

class UserAccountCallback extends RetrofitResultCallback<UserAccount> {

    final BatchDownloadActivity activity;

    UserAccountCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserAccount> result) {

        UserAccount userAccount = result.getData();

        if (userAccount != null) {
            UserAccount.Account account = userAccount.getAccount();
            if (account != null) {
                activity.updateBalance(account.getTadou(), account.getTaquan());
                // Only reached when an account is present; data without an account does nothing,
                // not even a toast.
                activity.chapterAdapter.postSelectionChanged();
            }
        } else {
            ToolUtils.showToast("余额更新失败!", false);
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<UserAccount>> response) {

        if (response != null && response.body() != null) {
            switch (response.body().getCode()) {
                // Code 101 is ignored without any message; every other code, and a failure with no
                // body, reports the failure to the activity.
                case 101:
                    break;
                default:
                    activity.onBalanceUpdateFailed();
                    break;
            }
        } else {
            activity.onBalanceUpdateFailed();
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<UserAccount>> response) {
        super.over(response);
        ToolUtils.closeLoadingDialog();
    }
}
