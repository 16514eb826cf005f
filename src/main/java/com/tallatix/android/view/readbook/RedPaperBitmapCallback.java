/*
 * Handles the red-paper bitmap request. On success it passes the result data straight to the
 * activity for display. Errors are dropped without any state change.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class RedPaperBitmapCallback extends RetrofitResultCallback<RedPaperBitmapModel> {
    final MyBookActivity activity;

    RedPaperBitmapCallback(MyBookActivity paramMyBookActivity) {
        activity = paramMyBookActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<RedPaperBitmapModel> paramRetrofitResult) {
        activity.showRedPaperBitmap(paramRetrofitResult.getData());
    }

    /**
     * Nothing is shown or retried when the request fails.
     */
    @Override
    public void onError(Throwable paramThrowable, Response<RetrofitResult<RedPaperBitmapModel>> paramHttpResponse) {
    }
}
