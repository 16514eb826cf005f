/*
 * Counts bytes as they are read from a download body and reports them to the task's listener. With
 * each report goes a total size, which is also saved in preferences.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.util.PreferenceUtils;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

class ProgressSource extends ForwardingSource {
    final ProgressResponseBody parent;
    long totalRead = 0;
    private long reportedSize;

    ProgressSource(ProgressResponseBody parent, Source delegate) {
        super(delegate);
        this.parent = parent;
        // Starts from the size PreferenceUtils holds for the task's address.
        reportedSize = PreferenceUtils.getFileSize(this.parent.task.getUrl());
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);

        long contentLength = parent.delegate.contentLength();
        // The stored size only grows: a content length larger than the current value replaces it.
        if (contentLength > reportedSize) {
            PreferenceUtils.setFileSize(parent.task.getUrl(), contentLength);
            reportedSize = contentLength;
        }
        totalRead += (bytesRead != -1 ? bytesRead : 0);
        try {
            // Progress adds the length that was on disk when the body was made, so 400 bytes on
            // disk plus 100 read reports 500. The last flag turns true once the source returns -1,
            // and listener errors are swallowed.
            parent.task.getListener().onProgress(parent.task, totalRead + parent.bytesRead, reportedSize, (bytesRead == -1));
        } catch (Exception e) {

        }

        return bytesRead;
    }
}
