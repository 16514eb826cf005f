package com.tallatix.android.common.download;

import android.content.DialogInterface;

/*
 *取消点击回调监听
 * */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final h.b_2 call;
    final RetrofitResultCallback resultCallback;

    DialogCancelListener(RetrofitResultCallback resultCallback, h.b_2 httpCall) {
        super();
        this.resultCallback = resultCallback;
        call = httpCall;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        call.c();
    }
}
