package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Reloads the list when the user acts on the error status.
 */
class RankingRetryListener implements TDStatusView.OnStatusActionListener {
	final RankingListFragment fragment;

	RankingRetryListener(RankingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStatusAction(int status, boolean fromUser) {
		if (status == TDStatusView.STATUS_ERROR) {
			fragment.reload();
		}
	}
}
