/*
 * Request callback that passes the returned red-paper model to the reader activity for display.
 * Errors are ignored, so nothing is shown on failure.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;

class RedPaperBitmapCallback extends RetrofitResultCallback<RedPaperBitmapModel> {

    final BookActivity activity;

    RedPaperBitmapCallback(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<RedPaperBitmapModel>> response) {
    }

    public void onSuccess(RetrofitResult<RedPaperBitmapModel> retrofitResult) {
        // getData() is passed on as-is, so a success result carrying no data reaches showRedPaper
        // as null.
        this.activity.showRedPaper(retrofitResult.getData());
    }
}
