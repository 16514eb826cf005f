/*
 * Retrofit result handler for a borrow request. On success it shows the server message and marks
 * the card's book borrowed. It updates the stored card end time and borrowed count when data is
 * present, refreshes the shelf and reports true. On error it reports false first, then reacts
 * according to the response body code.
 */
package com.tallatix.android.view.bookshelf.store;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BorrowAndReturnBook;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import retrofit2.Response;

class BorrowCallback extends RetrofitResultCallback<BorrowAndReturnBook> {

    final BookShelfManager manager;
    final String cardId;
    final CallBackInterface callback;
    final BaseActivity activity;

    BorrowCallback(BookShelfManager manager, String cardId, CallBackInterface callback, BaseActivity activity) {
        this.manager = manager;
        this.cardId = cardId;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BorrowAndReturnBook> resultPojo) {
        ToolUtils.showToast(resultPojo.getMessage(), false);
        manager.setBookBorrowed(cardId, 1);
        if (resultPojo.getData() != null) {
            ToolUtils.setBorrowCardEndTime(resultPojo.getData().getBorrowBookCardEndTime());
            ToolUtils.setBorrowedCount(resultPojo.getData().getBorrowedCount());
        }
        manager.notifyShelfChanged();
        if (this.callback != null) {
            this.callback.callBack(true);
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<BorrowAndReturnBook>> response) {
        // The caller hears false before any toast or dialog, even when the response or its body is
        // missing.
        if (this.callback != null) {
            this.callback.callBack(false);
        }
        if (response == null || response.body() == null) {
            ToolUtils.showToast(ToolUtils.getString(R.string.borrowcard_borrow_fail), false);
            return;
        }
        switch (response.body().getCode()) {
            case 101: // 借阅失败
                ToolUtils.showToast(ToolUtils.getString(R.string.borrowcard_borrow_fail), false);
                break;
            // Shows the server message in a two-button dialog; confirming opens the borrow-card
            // notice page through BorrowCardBrowserCallback.
            case 102:
                AppDialogHelper.showExitConfirmDialog(activity, response.body().getMessage(),
                        "以后再说", "去归还",
                        new BorrowCardBrowserCallback(this));
                break;
            // Opens the borrow-card notice page directly, without asking.
            case 103:
                activity.openPopBrowser(ToolUtils.getServerAddress() + PathConstants.PATH_BORROW_CARD_NOTICE);
                break;
            // Calls setBookCanBorrow(cardId, 1) for the card's entry and shows the server message.
            case 104:
                manager.setBookCanBorrow(cardId, 1);
                ToolUtils.showToast(response.body().getMessage(), false);
                break;
            // Any other code, like 101, shows the generic borrow-failure toast.
            default:
                ToolUtils.showToast(ToolUtils.getString(R.string.borrowcard_borrow_fail), false);
        }
    }
}
