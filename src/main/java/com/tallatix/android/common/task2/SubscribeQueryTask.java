/*
 * Queries a book's subscription zone in the background and turns any final status other than 100
 * into a ResponseException. On success, onQueried shows the server's tip and sends
 * "close_popBrower" to the callback. If asked to, it then reloads the chapter that the open reader
 * shows, using that book's auto-pay setting.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.reader.BookActivity;

class SubscribeQueryTask extends BaseTask {
    final boolean needReopen;
    final AccountTasks service;
    final String bookId;
    final CallBackInterface callBack;

    SubscribeQueryTask(AccountTasks service, Activity activity, ApiService apiService, String requestTag, boolean showWaitDialog, boolean showErrorToast,boolean isAsync, String bookId, CallBackInterface callBack, boolean needReopen) {
        super(activity, apiService, requestTag, showWaitDialog, showErrorToast, isAsync);
        this.service = service;
        this.bookId = bookId;
        this.callBack = callBack;
        this.needReopen = needReopen;
    }

    @Override
    public void onSuccess(Object result) {
        onQueried((SubscribeInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return querySubscribe();
    }

    public SubscribeInfo querySubscribe() throws Exception {
        SubscribeInfo subscribeInfo = service.loader.subscribeZone(bookId);
        // On status 152, checkLoginOrThrow runs and the query is repeated once; the repeated
        // result is then checked against 100.
        if (subscribeInfo.getResponseInfo().getStatus() == 152) {
            service.checkLoginOrThrow();
            subscribeInfo = service.loader.subscribeZone(bookId);
        }
        if (subscribeInfo.getResponseInfo().getStatus() != 100) {
            // The recharge URL is kept on the exception next to the response info.
            throw new ResponseException(subscribeInfo.getResponseInfo(), subscribeInfo.getRechargeUrl());
        }
        return subscribeInfo;
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
    }

    public void onQueried(SubscribeInfo subscribeInfo) {
        boolean autoPay = false;
        ToolUtils.showToast(subscribeInfo.getTip(), false);
        // The callback is used without a null check here, so callers must supply one.
        callBack.callBack(new String("close_popBrower"));
        // The reload runs only when needReopen is set and a reader instance exists and is not
        // finishing.
        if (needReopen && BookActivity.getInstance() != null && !BookActivity.getInstance().isFinishing()) {
            BookActivity YuanDuActivity = BookActivity.getInstance();
            if (YuanDuActivity.getBookManager() != null) {
                BookInfo bookInfo = YuanDuActivity.getBookManager().getBookInfo();
                if (bookInfo != null) {
                    // autoPay stays false unless the reader's book manager and its book info are
                    // both present; the flag comes from the book open in the reader, not from
                    // bookId.
                    autoPay = PreferenceUtils.getAutoPayFlag(bookInfo.getBookId());
                }
            }
            // Reloads using every field of the reader's current open-book info, so the reader
            // stays on its current chapter and settings.
            service.loadReadingData(YuanDuActivity, YuanDuActivity.getOpenBookInfo().getBookInfo(), YuanDuActivity.getOpenBookInfo().getChapterInfo(), YuanDuActivity.getOpenBookInfo().getIsFinishActivity(), YuanDuActivity.getOpenBookInfo().getIsNextChapter(), YuanDuActivity.getOpenBookInfo().getComposeDir(), autoPay);
        }
    }
}
