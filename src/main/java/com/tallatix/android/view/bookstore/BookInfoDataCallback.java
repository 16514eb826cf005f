/*
 * Fetches user flags for the book page. On success it copies the binding and level flags from the
 * response into the activity's userState; it does nothing when the data or userState is null.
 * Errors are ignored, and over() only runs the base class handling.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;

class BookInfoDataCallback extends RetrofitResultCallback<BookInfoData> {
    final BookInfoActivity activity;

    BookInfoDataCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BookInfoData> result) {
        BookInfoData data = result.getData();
        if (data == null || activity.userState == null) return;
        activity.userState.setBinding(data.isBinding());
        activity.userState.setLevel(data.isLevel());
    }

    @Override
    public void onError(Throwable error, retrofit2.Response<RetrofitResult<BookInfoData>> response) {

    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<BookInfoData>> response) {
        super.over(response);
    }
}
