/*
 * Handles a page of search results. It switches the screen between the empty view and the result
 * list, stores the latest result on the activity, appends its documents to the shared results list
 * and refreshes the adapter. It then scrolls to the top unless loading more, ends the
 * pull-to-refresh, and updates the load-more footer. An error with no body puts the status view
 * into its error state.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangSearchResult;
import com.tallatix.android.view.customControls.TDStatusView;

/**
 * 搜索结果回调
 *
 */

class YuTangSearchCallback extends RetrofitResultCallback<YuTangSearchResult> {

    final YuTangSearchActivity activity;

    /**
     * Ctor
     */
    YuTangSearchCallback(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangSearchResult> data) {
        activity.statusView.setVisibility(View.GONE);
        // A null or empty list shows only the empty view, and anything else shows the list and
        // result hint. The hot-word layout is hidden either way.
        if (data.getData().getCommunityDocss()==null|| data.getData().getCommunityDocss().size()==0){
            activity.hotWordLayout.setVisibility(View.GONE);
            activity.refreshListView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.resultHintView.setVisibility(View.GONE);
        }else{
            activity.hotWordLayout.setVisibility(View.GONE);
            activity.refreshListView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            activity.resultHintView.setVisibility(View.VISIBLE);
        }


        // Replaced on every page, so the end flag read below and the screen flags used on item
        // clicks always come from the latest response.
        activity.searchResult = data.getData();
        // Appends to the existing results; the caller must clear the list before a new search. A
        // null list appends nothing.
        if (data.getData().getCommunityDocss() != null) {
            activity.searchResults.addAll(activity.searchResults.size(), data.getData().getCommunityDocss());
        }
        activity.searchAdapter.notifyDataSetChanged();

        // A fresh search jumps back to the first row, while load-more pages keep the user's scroll
        // position.
        if (!activity.isLoadingMore) {
            activity.resultListView.setSelection(0);
        }
        activity.refreshListView.onRefreshComplete();
        // The first argument is whether the adapter is empty; the second is whether more pages
        // remain, based on the latest result's end flag.
        activity.loadMoreFooter.setLoadState(activity.searchAdapter.isEmpty(),!activity.searchResult.isEnd());


    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<YuTangSearchResult>> response) {
        // Only failures without a body switch the status view to error. A response with a body
        // changes nothing on screen, and the refresh indicator is not completed on this path.
        if(response==null||response.body()==null){
            activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
    }
}
