/*
 * Reports a download's completion, byte progress against total, or error message.
 */
package com.tallatix.android.common.download2;

public interface DownloadCallback {
    void onComplete(String filePath);

    void onProgress(String filePath, long progress, long total);

    void onError(String errorMsg);
}
