/*
 * When a share red paper response succeeds with a nonzero packet id, shows the red paper dialog
 * for the active red paper of the current chapter's book, passing 1 as the last argument. Errors
 * are ignored.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperGet;

class ReadRedPaperShareCallback extends RetrofitResultCallback<ReadRedPaperGet> {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	ReadRedPaperShareCallback(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<ReadRedPaperGet> data) {
		// readingState and its chapter info are used without checks, so they must already be set
		// when this runs.
		if (data.getData() != null && activity.readerController != null && data.getData().getPacketid() != 0) {
			activity.readerController.showRedPaperDialog(activity,data.getData().getPacketid(),
					activity.redPaperManager.findActive(activity.readingState.getChapterInfo()
							.getBookID()), 1);
		}
	}

	@Override
	public void onError(Throwable e,
			retrofit2.Response<RetrofitResult<ReadRedPaperGet>> responses) {
	}
}
