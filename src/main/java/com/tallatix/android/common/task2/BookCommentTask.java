/*
 * Publishes a top-level comment on a book as a background task, with the same flow as the
 * child-comment task. It sends the comment, retries once after a login check on status 152, and
 * raises ResponseException for any status other than 100. Success shows the comment-success toast
 * and calls the callback with null. Status 142 shows the server's message and passes the returned
 * comment info to the callback.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;

/**
 * Published book comment
 */
class BookCommentTask extends BaseTask {

    final AccountTasks repository;
    final String bookId;
    final String content;
    final Activity activity;
    final CallBackInterface callback;

    BookCommentTask(AccountTasks context, Activity owner, ApiService service,
                    String tag, boolean async, boolean multiTask,
                    boolean exclusive, String bookId, String content,
                    Activity activity, CallBackInterface callback) {
        super(owner, service, tag, async, multiTask, exclusive);
        this.repository = context;
        this.bookId = bookId;
        this.content = content;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverCommentResult((BookCommentInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return publishComment();
    }

    public BookCommentInfo publishComment() throws Exception {
        BookCommentInfo info = repository.loader.addComment(bookId, content);
        // Only one resend is attempted; if it returns 152 again, the non-100 check below throws.
        // An exception from checkLoginOrThrow skips the resend and goes straight to onError.
        if (info.getResponseInfo().getStatus() == 152) {
            repository.checkLoginOrThrow();
            info = repository.loader.addComment(bookId, content);
        }
        if (info.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(info.getResponseInfo(), info);
        }
        return info;
    }

    public void deliverCommentResult(BookCommentInfo info) {
        ToolUtils.showToast(activity.getString(R.string.menu_book_comment_success),
                false);
        if (callback != null) {
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof ResponseException) {
            // getData holds the BookCommentInfo given to the exception when publishComment threw,
            // so for 142 the callback receives the server's response object.
            if (142 == (((ResponseException) e).getResponseInfo()).getStatus()) {
                ToolUtils.showToast(((ResponseException) e).getResponseInfo().getMessage(), true);
                BookCommentInfo bookCommentInfo = (BookCommentInfo) ((ResponseException) e).getData();
                if (callback != null) {
                    callback.callBack(bookCommentInfo);
                }
            } else {
                super.onError(e);
            }
        } else {
            super.onError(e);
        }
    }
}
