/*
 * Task that resets the user's password. On a background thread it calls the change-password API,
 * retrying once after a login check on status 152. On status 100 it saves the new password into
 * the stored user info; any other status throws ResponseException. On success it shows a toast and
 * either closes the screen or shows a further dialog, based on the binding flag in the response.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.fenshu.R;

class ResetPasswordTask extends BaseTask {
    final AccountTasks manager;
    final String account;
    final String password;
    final Activity activity;

    /**
     * Two activities are taken: activity becomes the task's host through super, and activity1 is
     * the one used for toasts, dialogs and finishing in showResult.
     */
    ResetPasswordTask(AccountTasks manager, Activity activity, ApiService loader, String label, boolean withDialog, boolean cancellable, boolean finishHost, String account, String password, Activity activity1) {
        super(activity, loader, label, withDialog, cancellable, finishHost);
        this.manager = manager;
        this.account = account;
        this.password = password;
        this.activity = activity1;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((ChangePasswordInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return resetPassword();
    }

    public ChangePasswordInfo resetPassword() throws Exception {
        ChangePasswordInfo changePasswordInfo = manager.loader.changePassword(account, password);
        if (changePasswordInfo.getResponseInfo().getStatus() == 152) {
            manager.checkLoginOrThrow();
            changePasswordInfo = manager.loader.changePassword(account, password);
        }
        // Throwing here hands the failure to the base task's error path instead of onSuccess, and
        // the local password stays unchanged.
        if (changePasswordInfo.getResponseInfo().getStatus() == 100) {
            UserInfo userInfo = ApplicationData.instance.getUserManager().getUserInfo();
            userInfo.setPassword(password);
            ApplicationData.instance.getUserManager().saveUserInfo(userInfo);
        } else
            throw new ResponseException(changePasswordInfo.getResponseInfo());

        return changePasswordInfo;
    }

    public void showResult(ChangePasswordInfo rsp) {
        // Both branches show the same toast. A bound account only closes the screen when it is a
        // ChangePasswordActivity; an unbound one gets the reset-success dialog built from the
        // response.
        if (rsp.getIsBinding()) {
            ToolUtils.showToast(activity.getString(R.string.reset_passwrod_success), false);
            if (activity instanceof ChangePasswordActivity)
                activity.finish();
        } else {
            ToolUtils.showToast(activity.getString(R.string.reset_passwrod_success), false);
            AppDialogHelper.showResetPasswordSuccess(activity, rsp);
        }
    }
}
