/*
 * Turns a successful add-to-shelf request into opening the book at the start of the current
 * chapter, and on failure either refreshes the bulk-buy dialog or shows the server's message.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

class AddToShelfCallback extends RetrofitResultCallback<Object> {
    final BulkBuyDialog dialog;

    AddToShelfCallback(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<Object>> errorResponse) {
        // A null error response, such as one from a network failure, is ignored, so nothing is
        // shown to the user.
        if (errorResponse != null) {
            // A 500 code reloads the dialog through refresh(); any other code shows the server's
            // message as a toast.
            if (errorResponse.body().getCode() == 500) {
                dialog.refresh();
            } else {
                ToolUtils.showToast(errorResponse.body().getMessage(), false);
            }
        }
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        // The offset is reset before the chapter is attached, so the book opens at the chapter's
        // start rather than at a saved position.
        dialog.chapterInfo.setChapterOffset(0);
        dialog.bookInfo.setChapterInfo(dialog.chapterInfo);
        BookShelfManager.getInstance().openBook(dialog.activity, dialog.bookInfo);
        dialog.cancel();
    }
}
