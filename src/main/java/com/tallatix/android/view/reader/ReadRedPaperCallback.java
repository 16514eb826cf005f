/*
 * Handles a reading red paper response by storing the next-may-be-can-get value on the activity. A
 * nonzero packet id also tracks an event and asks the reader controller to show the red paper,
 * with a bitmap model read from preferences as JSON. Errors are ignored.
 */
package com.tallatix.android.view.reader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperGet;

@NBSInstrumented
class ReadRedPaperCallback extends RetrofitResultCallback<ReadRedPaperGet> {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	ReadRedPaperCallback(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<ReadRedPaperGet> data) {
		if (data.getData() != null) {
			activity.nextMayBeCanGet = data.getData().getNextMayBeCanGet();
			// A packet id of 0 skips both tracking and showing; the controller null check guards
			// only the showing step.
			if (data.getData().getPacketid() != 0) {
				EventTracker.trackEvent("reader_luckymoney_getdown");
			}
			if (activity.readerController != null && data.getData().getPacketid() != 0) {
				RedPaperBitmapModel redPaperBitmapModel = null;
				Gson gson = new Gson();
				String json = PreferenceUtils
						.getAppFlagStringOrEmpty("red_paper_bitmap");
				// An empty preference string leaves the model null instead of being parsed.
				if (!TextUtils.isEmpty(json)) {
					redPaperBitmapModel = gson.fromJson(json,
							RedPaperBitmapModel.class);
				}
				activity.readerController.showRedPaper(activity, data.getData().getPacketid(),
						redPaperBitmapModel);
			}
		}
	}

	@Override
	public void onError(Throwable e,
			retrofit2.Response<RetrofitResult<ReadRedPaperGet>> responses) {
	}
}
