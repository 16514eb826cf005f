/*
 * Handles the result of one end-page request for a BookEndTabFragment, reading and writing the
 * fragment's and its activity's fields directly. On success it hides the loading states and marks
 * the fragment loaded. For tab 0 it also passes the first response to the activity. It then
 * appends the returned books to the adapter that matches tabIndex, or shows the empty view. On
 * error it reports to the activity status, the tab's error view or a toast, depending on how far
 * loading had got; over then tells the load-more container whether more pages may follow.
 */
package com.tallatix.android.view.reader.fragment;

import android.text.TextUtils;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.fenshu.R;

import retrofit2.Response;

import java.util.List;

/**
 * 完结页回调
 *
 */
class BookEndPageCallback extends RetrofitResultCallback<BookEndPageData> {

    final BookEndTabFragment fragment;
    /**
     * Data of this request's successful response; it stays null if onSuccess never ran.
     */
    private BookEndPageData pageData;

    BookEndPageCallback(BookEndTabFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(RetrofitResult<BookEndPageData> result) {
        // Both the activity status and the tab status are switched to success before the data is
        // checked, so even a null body hides the loading indicators.
        fragment.activity.showStatus(1);
        fragment.showStatus(BookEndTabFragment.STATE_SUCCESS);     //正常显示Tab
        fragment.loaded = true;
        // Clearing this sends later errors away from the activity status in onError.
        fragment.activity.pageLoading = false;

        pageData = result.getData();
        if (pageData != null) {
            if (fragment.tabIndex == 0) {
                // Only the first response for tab 0 feeds the activity's page data; later pages
                // only add books.
                if (fragment.firstLoad) {
                    fragment.activity.showPageData(pageData);
                }

                List<BookEndPageBooksInfo> books = pageData.getSimilarBooks();
                if (books != null && books.size() > 0) {
                    fragment.similarBookAdapter.addBooks(books);
                } else {
                    // An empty page shows the empty view even after earlier pages filled the list.
                    fragment.showStatus(BookEndTabFragment.STATE_EMPTY);
                }
            } else {
                List<BookEndRelatedBooksInfo> books2 = pageData.getRelatedBooksList();
                if (books2 != null && books2.size() > 0) {
                    fragment.relatedBookAdapter.addBooks(books2);
                } else {
                    fragment.showStatus(BookEndTabFragment.STATE_EMPTY);
                }
            }
        }

        // After the first result, onError shows toasts instead of the tab's error view.
        fragment.firstLoad = false;
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<BookEndPageData>> response) {
        // While the activity still shows its page loading, the failure goes to the activity
        // status. On the tab's first load it shows the tab's retryable error view. On later pages
        // only a toast appears.
        if (fragment.activity.pageLoading) {
            fragment.activity.showStatus(0);
        } else if (fragment.firstLoad) {
            fragment.showStatus(BookEndTabFragment.STATE_ERROR);  //首次加载失败，Tab显示错误状态
        } else {
            if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                // The server's message is preferred when the error body has non-empty text;
                // otherwise a generic reload message is shown.
                if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                    ToolUtils.showToast(response.body().getMessage(),false);
                } else {
                    ToolUtils.showToast(fragment.getString(R.string.error_reload),false);
                }
            } else {
                ToolUtils.showToast("网络异常，请检查网络！",false);
            }
        }
    }

    @Override
    public void over(Response<RetrofitResult<BookEndPageData>> response) {
        super.over(response);
        // A null pageData, meaning this request failed, still reports that more may follow, so the
        // user can load again; only a response saying there is no next page ends paging.
        if (pageData == null || pageData.isHasNextPage()) {
            if (fragment.tabIndex == 0) {
                fragment.loadMoreContainer.loadMoreFinish(fragment.similarBookAdapter.isEmpty(), true);
            } else {
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedBookAdapter.isEmpty(), true);
            }
        } else {
            if (fragment.tabIndex == 0) {
                fragment.loadMoreContainer.loadMoreFinish(fragment.similarBookAdapter.isEmpty(), false);
            } else {
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedBookAdapter.isEmpty(), false);
            }
        }
    }
}
