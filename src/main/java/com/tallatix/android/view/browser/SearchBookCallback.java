/*
 * Handles one page of book-search results: page 1 replaces the result set and notifies the
 * activity, and later pages append. On success the current keyword is set for highlighting and the
 * list is shown. On error only page 1 shows the error view. over() hides the loading view, ends
 * load-more and updates its footer.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookResult;

class SearchBookCallback extends RetrofitResultCallback<BookResult> {
    final SearchBookActiviy activity;
    final int page;

    SearchBookCallback(SearchBookActiviy activiy, int pageNum) {
        activity = activiy;
        page = pageNum;
    }

    @Override
    public void onSuccess(RetrofitResult<BookResult> result) {
        if (page == 1) {
            activity.searchResult.reset(result.getData());
            activity.onFirstPageLoaded();
        } else {
            activity.searchResult.addAll(result.getData());
        }
        // The keyword is read from activity.currentTag when the response arrives, not when the
        // request was made.
        activity.resultAdapter.setKeyword(activity.currentTag.getName());
        activity.resultListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<BookResult>> response) {
        if (page == 1) {
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<BookResult>> response) {
        activity.loadingView.setVisibility(View.GONE);
        activity.resultListView.onLoadComplete();
        // The footer state depends on whether the adapter is empty and whether the result set
        // reports a next page.
        activity.loadMoreView.setState(activity.resultAdapter.isEmpty(), activity.searchResult.isHasNextPage());
    }
}
