/*
 * Loads one page of the user's shared book list. onSuccess marks the first load as done, then
 * replaces the adapter's books on a reset or refresh and appends them otherwise, showing state 3
 * for an empty page. onError shows state 0 before the first load and a toast after it. over always
 * ends the pull-to-refresh and tells the load-more container whether the list is empty and whether
 * more pages exist.
 */
package com.tallatix.android.view.listPage;

import android.text.TextUtils;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.fenshu.R;

import java.util.List;

class ShareMyBookListCallback extends RetrofitResultCallback<ShareMyBookListData> {

    final ShareBookListActivity activity;

    /**
     * Set in onSuccess and read in over; after an error it still holds the payload of an earlier
     * success on this instance, or null if there was none.
     */
    private ShareMyBookListData bookListData;

    ShareMyBookListCallback(ShareBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> result) {

        // 分享书单更新
        activity.showState(1);
        activity.firstLoad = false;
        bookListData = result.getData();
        if (bookListData != null) {
            List<BookEndRelatedBooksInfo> books = bookListData.getSelectedBooks();
            if (books != null && books.size() > 0) {

                // isRefresh is cleared once used, but resetList is left as is.
                if (activity.resetList || activity.isRefresh) {
                    activity.bookListAdapter.setBooks(books);
                    activity.isRefresh = false;
                } else {
                    activity.bookListAdapter.addBooks(books);
                }
            } else {
                // A null or empty page shows state 3 and leaves the adapter's current books in
                // place.
                activity.showState(3);
            }
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<ShareMyBookListData>> response) {

        if (activity.firstLoad) {
            activity.showState(0);
        } else {
            // After the first load the toast uses the server's message when there is one and the
            // generic reload string otherwise; when the device is offline it shows a network
            // message.
            if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                    ToolUtils.showToast(response.body().getMessage(), false);
                } else {
                    ToolUtils.showToast(activity.getString(R.string.error_reload), false);
                }
            } else {
                ToolUtils.showToast("网络异常，请检查网络！", false);
            }
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<ShareMyBookListData>> response) {
        super.over(response);

        activity.ptrFrame.refreshComplete();

        // Only a payload that says there is no next page stops load-more. Example: hasNextPage
        // false gives loadMoreFinish(isEmpty, false), while a null payload still passes true.
        if (bookListData != null && !bookListData.isHasNextPage()) {
            activity.loadMoreContainer.loadMoreFinish((activity.bookListAdapter.isEmpty()), false);
        } else {
            activity.loadMoreContainer.loadMoreFinish((activity.bookListAdapter.isEmpty()), true);
        }
    }
}
