/*
 * Handles one HTTP response for a download: a 200 or 206 response is written out through the
 * shared RetrofitLoadHelper, the URL is dropped from the helper's tasks map, and the listener gets
 * onData, unless the task reports itself incomplete, in which case the download starts over. Other
 * status codes go to onError. Exceptions are logged and go to onWait if the entry is already
 * finished, else to onError. The entry's call is then cleared, except on the retry path.
 */
package com.tallatix.android.common.download;

import android.text.TextUtils;

import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.common.exception.MessageException;
import com.tallatix.android.common.util.ToolUtils;

import retrofit2.Response;

import java.net.SocketException;

class ResponseRunnable implements Runnable {

    final LoadCallback task;
    final Response response;

    ResponseRunnable(LoadCallback task, Response response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        RetrofitLoadHelper helper = RetrofitLoadHelper.getInstance();
        DownloadTask loadTask = task.entry.task;
        try {

            byte[] bytes = null;
            // 206 is Partial Content, so a ranged response is written the same way as a full one.
            if (response.code() == 200 || response.code() == 206) {

                bytes = helper.writeResponse(loadTask, response);
                // The URL leaves the map before the completeness check, so it is removed on both
                // the retry and the success path.
                helper.tasks.remove(task.url);
                if (!loadTask.isComplete()) {
                    // incomplete download: discard the file and retry
                    loadTask.getTargetFile().delete();
                    // The error count grows by one for each incomplete attempt. The early return
                    // below skips onData and the clearing of entry.call.
                    loadTask.setErrorCount(loadTask.getErrorCount() + 1);
                    helper.doLoad(loadTask, false);
                    return;
                }

                try {
                    // Listener exceptions are caught here, so they cannot reach the outer catch
                    // and cause a second, error callback for the same response.
                    loadTask.getListener().onData(loadTask, bytes);
                } catch (Exception e) {

                }

            } else {
                try {
                    // For example, a 404 is logged and reported as a MessageException whose text
                    // ends in 404. No retry is made for these codes.
                    ToolUtils.log("tadu:RetrofitLoadHelper", "出错了，返回的状态吗是" + response.code());
                    loadTask.getListener().onError(loadTask, new MessageException("出错了，返回的状态吗是" + response.code()));
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
            ToolUtils.log("tadu:RetrofitLoadHelper", e.getClass().getSimpleName() + "---onResponse:code:" + response.code() + ",body:" + response.body() + ",msg:" + response.message() + ",isSuccessful:" + response.isSuccessful() + "-------err:" + e.getMessage());
            try {
                // A cancelled entry reports onWait, as LoadCallback does.
                if (task.entry.isFinished()) {
                    loadTask.getListener().onWait(loadTask);
                } else {
                    if (e instanceof SocketException) {
                        String message = e.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            // Timeouts ("ETIMEDOUT", "Socket closed") and other socket errors
                            // both reach onError; the listener has no timeout hook.
                            if (message.contains("ETIMEDOUT") || message.contains("Socket closed")) {
                                loadTask.getListener().onError(loadTask, e);
                            } else
                                loadTask.getListener().onError(loadTask, e);
                        } else {
                            loadTask.getListener().onError(loadTask, e);
                        }
                    } else {
                        // Non-socket failures are also appended to exception.txt, with the same
                        // response details as the log line, before onError.
                        ExceptionLogger.writeToFile("exception.txt", e.getClass().getSimpleName() + "---onResponse:code:" + response.code() + ",body:" + response.body() + ",msg:" + response.message() + ",isSuccessful:" + response.isSuccessful() + "-------err:" + e.getMessage());
                        loadTask.getListener().onError(loadTask, e);
                    }
                }
            } catch (Exception e1) {

            }
            e.printStackTrace();

        }
        // Reached after success, after an error status, and after any exception, but not after the
        // retry return.
        task.entry.call = null;
    }
}
