/*
 * Buys one chapter in the background and saves the auto-buy choice for the book only after the
 * purchase returns status 100. On success, onSubscribed shows the tip, tells the callback to close
 * the popup and can reload the open reader with the saved flag. It also refreshes the reader and
 * the shelf unless refresh is suspended. Any other final status becomes a ResponseException that
 * carries the recharge URL.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.reader.BookActivity;

class SubscribeTask extends BaseTask {
    final AccountTasks service;
    final String bookId;
    final String chapterId;
    final boolean autoBuy;
    final CallBackInterface callBack;
    final boolean reopenReader;

    SubscribeTask(AccountTasks service, Activity activity, ApiService apiService, String requestTag, boolean showWaitDialog, boolean showErrorToast, boolean isAsync, String bookId, String chapterId, boolean autoBuy, CallBackInterface callBack, boolean reopenReader) {
        super(activity, apiService, requestTag, showWaitDialog, showErrorToast, isAsync);
        this.service = service;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.autoBuy = autoBuy;
        this.callBack = callBack;
        this.reopenReader = reopenReader;
    }

    @Override
    public void onSuccess(Object result) {
        onSubscribed((SubscribeInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return subscribe();
    }

    public SubscribeInfo subscribe() throws Exception {
        SubscribeInfo subscribeInfo = service.loader.subscribeChapter(bookId, chapterId, autoBuy);
        // On status 152, checkLoginOrThrow runs and the purchase is repeated once with the same
        // arguments.
        if (subscribeInfo.getResponseInfo().getStatus() == 152) {
            service.checkLoginOrThrow();
            subscribeInfo = service.loader.subscribeChapter(bookId, chapterId, autoBuy);
        }
        if (subscribeInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(subscribeInfo.getResponseInfo(), subscribeInfo.getRechargeUrl());
        }
        // This runs only after the status check passes, so a failed purchase leaves the stored
        // flag unchanged.
        PreferenceUtils.setAutoPayFlag(bookId, autoBuy);
        return subscribeInfo;
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
    }

    public void onSubscribed(SubscribeInfo subscribeInfo) {
        ToolUtils.showToast(subscribeInfo.getTip(), false);
        // Unlike the query task, the callback here is optional.
        if (callBack != null) {
            callBack.callBack(new String("close_popBrower"));
        }
        if (reopenReader && BookActivity.getInstance() != null && !BookActivity.getInstance().isFinishing()) {
            BookActivity activity = BookActivity.getInstance();
            // The stored flag read here is the autoBuy value saved by subscribe for this bookId.
            service.loadReadingData(activity, activity.getOpenBookInfo().getBookInfo(), activity.getOpenBookInfo().getChapterInfo(), activity.getOpenBookInfo().getIsFinishActivity(), activity.getOpenBookInfo().getIsNextChapter(), activity.getOpenBookInfo().getComposeDir(), PreferenceUtils.getAutoPayFlag(bookId));
        }
        // The refresh does not depend on reopenReader; it is skipped only when no reader exists or
        // refresh is suspended.
        if (BookActivity.getInstance() != null && !BookActivity.getInstance().isRefreshSuspended()) {
            BookActivity.getInstance().refreshBook(true, true, true, true, bookId);
            BookShelfManager.getInstance().notifyShelfChanged();
        }
    }
}
