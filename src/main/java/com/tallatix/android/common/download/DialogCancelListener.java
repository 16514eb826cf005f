/*
 * Cancels the Retrofit call when the loading dialog it is attached to is cancelled;
 * RetrofitResultCallback.setDialog wires it, so dismissing that dialog aborts the request.
 */
package com.tallatix.android.common.download;

import android.content.DialogInterface;

/*
 *取消点击回调监听
 * */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final retrofit2.Call call;
    final RetrofitResultCallback resultCallback;

    DialogCancelListener(RetrofitResultCallback resultCallback, retrofit2.Call httpCall) {
        super();
        this.resultCallback = resultCallback;
        call = httpCall;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        call.cancel();
    }
}
