/*
 * Retrofit result handler for a return request. On success it shows the server message and updates
 * the stored card end time and borrowed count when data is present. It then removes the card's
 * book from the shelf and reports true. On error it reports false, then opens the borrow-card page
 * for code 103, shows the server message for other codes, or shows a fixed failure toast when
 * there is no body.
 */
package com.tallatix.android.view.bookshelf.store;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BorrowAndReturnBook;
import com.tallatix.android.view.BaseActivity;

import retrofit2.Response;

class ReturnCallback extends RetrofitResultCallback<BorrowAndReturnBook> {

    final BookShelfManager manager;
    final String cardId;
    final CallBackInterface callback;
    final BaseActivity activity;

    ReturnCallback(BookShelfManager manager, String cardId, CallBackInterface callback, BaseActivity activity) {
        this.manager = manager;
        this.cardId = cardId;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BorrowAndReturnBook> data) {
        ToolUtils.showToast(data.getMessage(), false);
        if (data.getData() != null) {
            ToolUtils.setBorrowCardEndTime(data.getData().getBorrowBookCardEndTime());
            ToolUtils.setBorrowedCount(data.getData().getBorrowedCount());
        }
        // A successful return removes the book by card id, whereas a successful borrow keeps it
        // and marks it. The caller is told true only after the removal.
        manager.deleteBookById(cardId);
        if (callback != null) {
            callback.callBack(true);
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<BorrowAndReturnBook>> response) {
        if (this.callback != null) {
            this.callback.callBack(false);
        }
        if (response != null && response.body() != null) {
            switch (response.body().getCode()) {
                case 103:
                    activity.openPopBrowser(ToolUtils.getServerAddress() + PathConstants.PATH_BORROW_CARD);
                    break;
                default:
                    ToolUtils.showToast(response.body().getMessage(), false);
            }
        } else {
            ToolUtils.showToast("归还失败", false);
        }
    }
}
