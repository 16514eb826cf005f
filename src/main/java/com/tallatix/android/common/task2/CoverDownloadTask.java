/*
 * Fetches a book's subscription record in the background and, when the returned status is 100,
 * downloads its cover into the cover folder, moves the book to the front of the shelf and starts a
 * book download. doInBackground returns what fetchBookInfo produced, and onSuccess treats that
 * value as a SubscribeInfo and passes it to sendResponse. sendResponse hands the record's response
 * info to the caller's Handler.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

class CoverDownloadTask extends BaseTask {
    final AccountTasks service;
    final String bookId;
    /**
     * This is the second Activity argument (activity1), kept apart from the one given to BaseTask;
     * only this one is passed to downloadBook.
     */
    final Activity activity;
    final Handler handler;

    CoverDownloadTask(AccountTasks service, Activity activity, ApiService apiService, String requestTag, boolean showWaitDialog, boolean showErrorToast, boolean isAsync, String bookId, Activity activity1, Handler handler) {
        super(activity, apiService, requestTag, showWaitDialog, showErrorToast, isAsync);
        this.service = service;
        this.bookId = bookId;
        this.activity = activity1;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        sendResponse((SubscribeInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchBookInfo();
    }

    public SubscribeInfo fetchBookInfo() throws Exception {
        SubscribeInfo subscribeInfo = service.loader.subscribeBook(bookId);
        // On status 152, checkLoginOrThrow runs and the request is repeated once; if that check
        // throws, the exception leaves fetchBookInfo and none of the steps below run.
        if (subscribeInfo.getResponseInfo().getStatus() == 152) {
            service.checkLoginOrThrow();
            subscribeInfo = service.loader.subscribeBook(bookId);
        }
        // Any status other than 100 is returned as it is, not thrown, so onSuccess still receives
        // it.
        if (100 == subscribeInfo.getResponseInfo().getStatus()) {
            String bookCoverPicUrl = subscribeInfo.getBookInfo().getBookCoverPicUrl();
            // The text after the last slash is the file name, e.g. ".../img/abc.jpg" gives
            // "abc.jpg"; a URL ending in "/" gives "", and the download is skipped.
            String fileName = bookCoverPicUrl.substring(bookCoverPicUrl.lastIndexOf("/") + 1, bookCoverPicUrl.length());
            if (!TextUtils.isEmpty(fileName)) {
                // Drops the extension only when a dot comes after the first character: "abc.jpg"
                // becomes "abc", while ".cover" stays unchanged.
                String fileName1 = fileName.indexOf(".") > 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
                try {
                    CacheFileUtil.downloadToFile(bookCoverPicUrl, PathConstants.COVER_DIR, fileName1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            BookShelfManager.getInstance().moveBookToFront(subscribeInfo.getBookInfo());
            ToolUtils.downloadBook(activity, bookId);
        }
        return subscribeInfo;
    }

    public void sendResponse(SubscribeInfo subscribeInfo) {
        // No message is sent for a null record or a null response info.
        if (subscribeInfo == null) {
            return;
        }
        if (subscribeInfo.getResponseInfo() == null) {
            return;
        }
        Message message = Message.obtain();
        message.obj = subscribeInfo.getResponseInfo();
        handler.sendMessage(message);
    }
}
