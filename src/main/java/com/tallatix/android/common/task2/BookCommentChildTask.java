/*
 * Publishes a reply under an existing book comment as a background task. doInBackground sends the
 * reply through the account loader and turns any final status other than 100 into a
 * ResponseException that carries both the status and the parsed reply, so onError can read the
 * reply back. On success the user sees the shared comment-success toast and the callback is called
 * with null. Status 142 is handled as an expected outcome rather than a generic failure.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;

/**
 * Published child comment
 */
class BookCommentChildTask extends BaseTask {

    final AccountTasks repository;
    final String bookId;
    final String commentId;
    final String content;
    final Activity activity;
    final CallBackInterface callback;

    BookCommentChildTask(AccountTasks context, Activity owner,
                         ApiService service, String tag, boolean async, boolean multiTask,
                         boolean exclusive, String bookId, String commentId, String content,
                         Activity activity, CallBackInterface callback) {
        super(owner, service, tag, async, multiTask, exclusive);
        this.repository = context;
        this.bookId = bookId;
        this.commentId = commentId;
        this.content = content;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverChildCommentResult((BookCommentChildInfo) result);
    }

    @Override
    public Object doInBackground()throws Exception {
        return publishChildComment();
    }

    public BookCommentChildInfo publishChildComment() throws Exception{
        BookCommentChildInfo info = repository.loader.addChildComment(bookId, commentId, content);
        // Status 152 gets one login check and one resend. If checkLoginOrThrow throws, no resend
        // happens and the exception reaches onError. A second 152 falls through to the non-100
        // check below.
        if (info.getResponseInfo().getStatus() == 152) {
            repository.checkLoginOrThrow();
            info = repository.loader.addChildComment(bookId, commentId, content);
        }
        if (info.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(info.getResponseInfo(), info);
        }
        return info;
    }

    public void deliverChildCommentResult(BookCommentChildInfo info) {
        ToolUtils.showToast(activity.getString(R.string.menu_book_comment_success),
                false);
        if (callback != null) {
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof ResponseException) {
            // For 142 the server message is shown as a toast, and the reply object stored in the
            // exception goes to the callback, whereas success passes null. Every other error uses
            // BaseTask's default handling.
            if (142 == ((ResponseException) e).getResponseInfo().getStatus()) {
                ToolUtils.showToast(((ResponseException) e).getResponseInfo().getMessage(), true);
                if (callback != null) {
                    BookCommentChildInfo bookCommentChildInfo = (BookCommentChildInfo) ((ResponseException) e).getData();
                    callback.callBack(bookCommentChildInfo);
                }
            } else {
                super.onError(e);
            }
        } else {
            super.onError(e);
        }
    }
}
