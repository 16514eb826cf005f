/*
 * Base Retrofit callback that sorts a response into success or error by HTTP status and the
 * result's own code, calls onSuccess or onError, and then closes the loading dialog. setDialog can
 * attach an optional dialog that cancels the call when the dialog is cancelled. The cancelled call
 * then reaches onFailure, which also closes the dialog. Result code 152 triggers a login check,
 * and code 148 downloads from the URL carried in the message.
 */
package com.tallatix.android.common.download;

import android.app.Dialog;

import com.FileSaver;
import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.MessageException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.LoadingDialog;

/**
 * 回调结果(某些特殊错误处理会放到该类,req由实现类定义)
 */
public abstract class RetrofitResultCallback<T> implements retrofit2.Callback<RetrofitResult<T>> {
    public abstract void onSuccess(RetrofitResult<T> result);

    public abstract void onError(Throwable t, retrofit2.Response<RetrofitResult<T>> response);

    /**
     * 请求完毕后关闭对话框
     */
    public void over(retrofit2.Response<RetrofitResult<T>> response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onResponse(retrofit2.Call<RetrofitResult<T>> call, retrofit2.Response<RetrofitResult<T>> response) {
        if (ToolUtils.isDebugLog()) {
            ToolUtils.log("tadu",""+new Gson().toJson(response.body()));
        }
        // HTTP 200 with code 100 only calls onSuccess. Code 152 checks login and calls onError
        // with a null response. Code 148 runs loadTKP and then, like any other code, ends in a
        // ResponseException holding the message, code and data. Any other HTTP status, e.g. 404,
        // gives a MessageException with that status. An exception thrown here, such as from a null
        // body on 200, becomes the error.
        Exception error = null;
        try {
            check:
            switch (response.code()) {
                case 200:
                    RetrofitResult<T> result = response.body();
                    switch (result.getCode()) {
                        case 100:
                            onSuccess(result);
                            // break check leaves the outer switch, skipping the ResponseException
                            // below.
                            break check;
                        case 152:
                            // session 处理
                            AccountTasks mAccountTasks = new AccountTasks();
                            mAccountTasks.checkLogin(null, null);
                            onError(new Throwable("没有用户或者session失效"), null);
                            break check;
                        case 148:
                            loadTKP(result.getMessage());
                            // A plain break only leaves the inner switch, so 148 still ends in the
                            // error below.
                            break;
                        default:
                            break;
                    }
                    ResponseInfo responseInfo = new ResponseInfo();
                    responseInfo.setMessage(result.getMessage());
                    responseInfo.setStatus(result.getCode());
                    error = new ResponseException(responseInfo, result.getData());
                    break;
                default:
                    error = new MessageException(response.code() + "");
                    break;
            }
        } catch (Exception e) {
            error = e;
        }
        if (error != null)
            onError(error, response);
        over(response);
    }

    /**
     * Loads the URL synchronously through RetrofitLoadHelper as a resumable preload into the app
     * files directory. Any bytes it returns are written there via FileSaver. Afterwards
     * ApplicationData.cachedBytes is cleared if it holds data.
     */
    private void loadTKP(String tkPUrl) {
        DownloadTask task = new DownloadTask();
        task.setUrl(tkPUrl);
        task.setDir(PathConstants.APP_FILES_DIR);
        task.setFileName("");
        task.setResumable(true);
        task.setPreload(true);
        byte[] bytes = RetrofitLoadHelper.getInstance().load(task);
        if (bytes != null && bytes.length > 0) {
            FileSaver.writeFile(PathConstants.APP_FILES_DIR, "", bytes);
        }

        if (ApplicationData.cachedBytes != null && ApplicationData.cachedBytes.length > 0) {
            ApplicationData.cachedBytes = null;
        }
    }

    @Override
    public void onFailure(retrofit2.Call<RetrofitResult<T>> call, Throwable t) {
        // A failed or cancelled call passes a null response to onError.
        onError(t, null);
        over(null);
    }

    public Dialog dialog;

    /**
     * @param cancelable 是否点击外部关闭该对话框并取消请求
     */
    public void setDialog(final BaseActivity activity, final retrofit2.Call<RetrofitResult<T>> call, String messege, boolean cancelable) {
        // Replaces any earlier dialog reference. The listener cancels this call when the dialog is
        // cancelled.
        dialog = new LoadingDialog(activity, messege, cancelable, true);
        dialog.setOnCancelListener(new DialogCancelListener(this, call));
    }
}
