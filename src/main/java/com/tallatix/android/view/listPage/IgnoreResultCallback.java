/*
 * Retrofit callback whose success and error handlers do nothing, for requests whose result the
 * page does not use; over is inherited as is.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;

class IgnoreResultCallback extends RetrofitResultCallback<Object> {

    final BatchDownloadActivity activity;

    IgnoreResultCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<Object>> response) {
    }
}
