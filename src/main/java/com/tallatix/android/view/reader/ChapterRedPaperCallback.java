/*
 * When the request succeeds with data, stores the chapter red paper list on the BookActivity, sets
 * the image for this chapterId if one is present, and marks red paper as loaded. Errors, and
 * responses without data, leave redPaperLoaded unchanged.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ChapterRedPaperInfo;

class ChapterRedPaperCallback extends
		RetrofitResultCallback<ChapterRedPaperInfo> {
	final BookActivity activity;
	final String chapterId;

	/**
	 * Constructor
	 */
	ChapterRedPaperCallback(BookActivity activity, String chapterId) {
		this.activity = activity;
		this.chapterId = chapterId;
	}

	@Override
	public void onSuccess(RetrofitResult<ChapterRedPaperInfo> data) {

		if (data.getData() != null) {
			activity.redPaperChapterList = data.getData().getChapterList();
			if (data.getData().getChapterImg() != null) {
				activity.setChapterImage(chapterId, data.getData().getChapterImg());
			}
			activity.redPaperLoaded = true;
		}
	}

	@Override
	public void onError(Throwable e,
			retrofit2.Response<RetrofitResult<ChapterRedPaperInfo>> responses) {
	}
}
