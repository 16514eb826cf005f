/*
 * Wraps a download's ResponseBody so every read of its body passes through ProgressSource, which
 * reports progress for the task. Content type and length come straight from the wrapped body.
 */
package com.tallatix.android.common.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度显示实体
 */
public class ProgressResponseBody extends ResponseBody {
    final ResponseBody delegate;
    final DownloadTask task;
    long bytesRead = 0;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownloadTask task) {
        super();
        this.delegate = responseBody;
        this.task = task;
        // Starts from the bytes already on disk, so progress for an appended download counts on
        // from the existing length.
        bytesRead = task.getTargetFile().length();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one
        // progress counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
