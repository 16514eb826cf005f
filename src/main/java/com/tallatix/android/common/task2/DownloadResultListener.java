/*
 * Download listener that cancels a download through RetrofitLoadHelper on error, and treats a
 * download that enters the waiting state as an error.
 */
package com.tallatix.android.common.task2;

import com.tallatix.android.common.download.DownloadListener;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download.RetrofitLoadHelper;

final class DownloadResultListener extends DownloadListener {

    @Override
    public void onError(DownloadTask task, Throwable e) {
        super.onError(task, e);
        RetrofitLoadHelper.getInstance().cancelTask(task);
    }

    @Override
    public void onWait(DownloadTask task) {
        super.onWait(task);
        // Passing a null Throwable routes the waiting task through the same cancel path as a real
        // error.
        onError(task, null);
    }
}
