package com.tallatix.android.common.download;

import android.text.TextUtils;

import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.common.exception.MessageException;
import com.tallatix.android.common.util.ToolUtils;

import h.u;

import java.net.SocketException;

/**
 * Handles one finished HTTP response for a download task, running off the caller's thread as a
 * Runnable.
 */
class ResponseRunnable implements Runnable {

    final LoadCallback task;
    final u response;

    ResponseRunnable(LoadCallback task, u response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {

        try {

            byte[] bytes = null;
            // Both 200 and the 206 partial-content status count as success; any other code is
            // reported to the listener as a failure.
            if (response.b() == 200 || response.b() == 206) {

                bytes = RetrofitLoadHelper.writeResponse(task.entry.helper, task.entry.loadTask, response);
                // The URL is dropped from the helper's task map before the completeness check, so
                // a retry is registered afresh by doLoad.
                task.entry.helper.tasks.remove(task.url);
                if (!task.entry.loadTask.isDone()) {
                    // incomplete download: discard the file and retry
                    task.entry.loadTask.getFile().delete();
                    // Each incomplete download bumps the retry count before reloading.
                    task.entry.loadTask.setRetryCount(task.entry.loadTask.getRetryCount() + 1);
                    RetrofitLoadHelper.doLoad(task.entry.helper, task.entry.loadTask, false);
                    return;
                }

                // Listener exceptions are swallowed so they cannot fall into the outer handler and
                // be reported a second time as a load failure.
                try {
                    task.entry.loadTask.getListener().onLoaded(task.entry.loadTask, bytes);
                } catch (Exception e) {

                }

            } else {
                try {
                    ToolUtils.log("tadu:RetrofitLoadHelper", "出错了，返回的状态吗是" + response.b());
                    task.entry.loadTask.getListener().onFailed(task.entry.loadTask, new MessageException("出错了，返回的状态吗是" + response.b()));
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
            // The log reads the code, body, message and success flag from the response as it
            // stands when the error is thrown.
            ToolUtils.log("tadu:RetrofitLoadHelper", e.getClass().getSimpleName() + "---onResponse:code:" + response.b() + ",body:" + response.f() + ",msg:" + response.c() + ",isSuccessful:" + response.e() + "-------err:" + e.getMessage());
            try {
                // A cancelled entry gets the one-argument onFailed, with no exception passed to
                // the listener.
                if (task.entry.isCancelled()) {
                    task.entry.loadTask.getListener().onFailed(task.entry.loadTask);
                } else {
                    if (e instanceof SocketException) {
                        String message = e.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            // Socket errors whose message holds "ETIMEDOUT" or "Socket closed" go
                            // to onTimeout; other socket errors go to onFailed.
                            if (message.contains("ETIMEDOUT") || message.contains("Socket closed")) {
                                task.entry.loadTask.getListener().onTimeout(task.entry.loadTask);
                            } else
                                task.entry.loadTask.getListener().onFailed(task.entry.loadTask, e);
                        } else {
                            // A socket error with an empty or null message cannot be classified
                            // and is treated as a plain failure.
                            task.entry.loadTask.getListener().onFailed(task.entry.loadTask, e);
                        }
                    } else
                        ExceptionLogger.writeToFile("exception.txt", e.getClass().getSimpleName() + "---onResponse:code:" + response.b() + ",body:" + response.f() + ",msg:" + response.c() + ",isSuccessful:" + response.e() + "-------err:" + e.getMessage());
                }
            } catch (Exception e1) {

            }
            e.printStackTrace();

        }
        // Clears the entry's current slot on every path except the incomplete-download retry,
        // which returns before reaching this line.
        task.entry.current = null;
    }
}
