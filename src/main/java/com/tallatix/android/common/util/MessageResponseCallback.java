/*
 * Handles a Retrofit reply whose message field carries a number, and shows the new-user free
 * dialog with that number on the given activity.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.BaseActivity;

/**
 * 将返回的 message 解析为数字并弹出对话框.
 */
final class MessageResponseCallback extends RetrofitResultCallback<Object> {
    final BaseActivity activity;

    MessageResponseCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        try {
            // A null or non-numeric message makes parseInt throw, and the exception is swallowed,
            // so no dialog appears; errors from the request are ignored too.
            AppDialogHelper.showNewUserFreeDialog(activity, Integer.parseInt(result.getMessage()));
        } catch (Exception e) { }
    }

    @Override
    public void onError(Throwable error, retrofit2.Response<RetrofitResult<Object>> response) { }
}
