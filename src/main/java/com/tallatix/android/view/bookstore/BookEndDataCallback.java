package com.tallatix.android.view.bookstore;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.reader.view.adapter.SimilarBooksAdapter;
import com.tallatix.fenshu.R;

import java.util.List;

class BookEndDataCallback extends RetrofitResultCallback<BookInfoData> {
    final BookEndTabFragment fragment;
    BookInfoData data;

    BookEndDataCallback(BookEndTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<BookInfoData> result)
    {
        // Each callback returns early once the fragment is detached, because it then touches
        // views, and the error path also calls getString.
        if (!fragment.isAdded()) {
            return;
        }

        fragment.activity.setStatus(1);
        fragment.setStatus(BookEndTabFragment.STATE_CONTENT);
        fragment.loaded = true;
        fragment.activity.initialLoading = false;

        // Kept in a field so over() and AuthorBookClickListener can read it later. A null payload
        // still clears firstLoad, so later failures raise a toast instead of the error state.
        data = result.getData();
        if (data == null) {
            fragment.firstLoad = false;
            return;
        }

        if (fragment.firstLoad || fragment.loadingMore) {
            fragment.activity.showBookInfo(data);
            StringBuffer sb = new StringBuffer("版权：")
                    .append(data.getBookInfo().getCopyrightOwner())
                    .append("\n本书由云帆书苑进行电子版制作与发行");
            fragment.copyrightView.setText(sb.toString());
        }

        if (fragment.tabIndex == 0) {
            List<BookEndPageBooksInfo> similarBooks = data.getSimilarBooks();
            if (similarBooks != null && similarBooks.size() > 0) {
                // loadingMore true marks a page-1 reload from onBecomeVisible, so the list is
                // replaced; otherwise onLoadMore fetched page N and the books are appended.
                if (fragment.loadingMore) {
                    fragment.similarBooksAdapter.setBooks(similarBooks);
                } else {
                    fragment.similarBooksAdapter.addBooks(similarBooks);
                }
            } else {
                // A null or empty similar list hides only the similar header; the author section
                // is handled separately.
                fragment.similarHeaderView.setVisibility(View.GONE);
            }

            // The author's other books are handled only on page 1. The adapter is created once and
            // reused, and the click listener is reattached each time. With no author books, the
            // whole header is removed from the list.
            if (fragment.pageNumber == 1) {
                if (data.getAuthorOtherBooks() != null && data.getAuthorOtherBooks().size() > 0) {
                    if (fragment.authorBooksAdapter == null) {
                        fragment.authorBooksAdapter = new SimilarBooksAdapter(fragment.activity, 2);
                        fragment.authorBooksListView.setAdapter(fragment.authorBooksAdapter);
                    }
                    fragment.authorBooksAdapter.setBooks(data.getAuthorOtherBooks());
                    fragment.authorBooksListView.setOnItemClickListener(new AuthorBookClickListener(this));
                } else {
                    fragment.listView.removeHeaderView(fragment.headerView);
                }
            }

            // The empty state needs both lists to be null; empty but non-null lists do not trigger
            // it.
            if (similarBooks == null && data.getAuthorOtherBooks() == null) {
                fragment.setStatus(BookEndTabFragment.STATE_EMPTY);
            }
        } else {
            // On the related tab, a null or empty page shows the empty state even when appending.
            List<BookEndRelatedBooksInfo> books = data.getRelatedBooksList();
            if (books != null && books.size() > 0) {
                if(fragment.loadingMore) {
                    fragment.relatedBooksAdapter.setBooks(books);
                }else{
                    fragment.relatedBooksAdapter.addBooks(books);
                }
            } else {
                fragment.setStatus(BookEndTabFragment.STATE_EMPTY);
            }
        }
        fragment.firstLoad = false;
    }

    @Override
    public void onError(Throwable error, retrofit2.Response<RetrofitResult<BookInfoData>> response) {
        if (!fragment.isAdded()) {
            return;
        }

        // While the activity's initial load is still pending, errors only set the activity status.
        // No body maps to 0, code 178 to 4, code 177 to 3, and any other code to 0.
        if (fragment.activity.initialLoading) {
            if (response == null || response.body() == null) {
                fragment.activity.setStatus(0);
                return;
            }
            if (response.body().getCode() == 178) {
                fragment.activity.setStatus(4);
            } else if (response.body().getCode() == 177) {
                fragment.activity.setStatus(3);
            } else {
                fragment.activity.setStatus(0);
            }
            return;
        }

        // After the initial load, a first-load failure shows the retryable error state. Later
        // failures only raise a toast and keep the current list.
        if (fragment.firstLoad) {
            // 首次加载
            fragment.setStatus(BookEndTabFragment.STATE_ERROR);
        } else {
            // 其他加载失败情况
            if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                ToolUtils.showToast("网络异常，请检查网络！", false);
                return;
            }

            // The server message is preferred; a missing body or blank message falls back to the
            // error_reload string.
            if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getMessage())) {
                ToolUtils.showToast(fragment.getString(R.string.error_reload), false);
            } else {
                ToolUtils.showToast(response.body().getMessage(),false);
            }
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<BookInfoData>> response) {
        if (!fragment.isAdded()) {
            return;
        }

        super.over(response);

        fragment.activity.onLoadFinished();
        if (data != null && !data.isHasNextPage()) {
            if (fragment.tabIndex == 0) {
                fragment.loadMoreContainer.loadMoreFinish(fragment.similarBooksAdapter.isEmpty(), false);

                if (data.getSimilarBooks() != null) {
                    fragment.listView.addFooterView(fragment.footerView);
                    fragment.loadMoreContainer.hideLoadMoreFooter();
                }
            } else {
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedBooksAdapter.isEmpty(), false);
            }
        } else {
            if (fragment.tabIndex == 0) {
                fragment.loadMoreContainer.loadMoreFinish(fragment.similarBooksAdapter.isEmpty(), true);
            } else {
                fragment.loadMoreContainer.loadMoreFinish(fragment.relatedBooksAdapter.isEmpty(), true);
            }
        }
    }
}
