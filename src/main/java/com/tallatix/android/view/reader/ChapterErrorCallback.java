/*
 * Handles the result of a request sent from the chapter error screen. On success it shows the
 * server's message and closes that screen. On failure it leaves the screen open and shows a toast.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;

class ChapterErrorCallback extends RetrofitResultCallback<Object> {

    final ChapterErrorActivity activity;

    ChapterErrorCallback(ChapterErrorActivity chapterErrorActivity) {
        this.activity = chapterErrorActivity;
    }

    public void onSuccess(RetrofitResult<Object> retrofitResult) {
        ToolUtils.showToast(retrofitResult.getMessage(), false);
        this.activity.finish();
    }

    /**
     * A non-null response means the server answered but the call failed, so a "submit failed, try
     * later" toast is shown. A null response is reported as a network error instead.
     */
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<Object>> response) {
        if (response != null) {
            ToolUtils.showToast("提交失败，请稍后重试！", false);
        } else {
            ToolUtils.showToast("网络异常，请检查网络！", false);
        }
    }
}
