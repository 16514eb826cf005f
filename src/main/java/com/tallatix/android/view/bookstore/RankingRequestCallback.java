/*
 * Receives one ranking page for RankingListFragment and writes the result straight into the
 * fragment's fields. Each instance remembers the page number it was created for.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RankingListResult;
import com.tallatix.android.view.customControls.TDStatusView;

class RankingRequestCallback extends RetrofitResultCallback<RankingListResult> {
	final RankingListFragment fragment;
	final int page;

	RankingRequestCallback(RankingListFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void onSuccess(RetrofitResult<RankingListResult> result) {
		// The page counter follows the last page that arrived: a reload after page 3 resets it to
		// 1 here, so the next load-more asks for page 2.
		fragment.page = page;
		RankingListResult addPage = result.getData();
		fragment.rankingResult.addList(addPage);
		// If the list is still empty after appending, the empty status is shown; otherwise the
		// status view is hidden.
		if (fragment.rankingResult.getBookList() == null || fragment.rankingResult.getBookList().size() == 0) {
			fragment.statusView.setVisibility(View.VISIBLE);
			fragment.statusView.setStatus(TDStatusView.STATUS_EMPTY);
		} else {
			fragment.statusView.setVisibility(View.GONE);
		}
		fragment.listAdapter.notifyDataSetChanged();
		// The second argument says more pages exist, so a page whose isEnd is true stops further
		// load-more.
		fragment.loadMoreContainer.loadMoreFinish(fragment.listAdapter.isEmpty(), !addPage.isEnd());
		fragment.ptrFrame.refreshComplete();
		// Clearing the flag lets onLoadMore request pages again.
		fragment.loadingMore = false;
	}

	@Override
	public void onError(Throwable t, retrofit2.Response<RetrofitResult<RankingListResult>> response) {
		// Only a failed first page shows the error status, whose retry listener reloads; a failed
		// later page keeps the rows already shown.
		if (page == 1) {
			fragment.statusView.setStatus(TDStatusView.STATUS_ERROR);
		}
		fragment.ptrFrame.refreshComplete();
		fragment.loadingMore = false;
	}
}
