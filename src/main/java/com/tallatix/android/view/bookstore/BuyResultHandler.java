/*
 * Handles the buy request's result message, whose obj must be a ResponseInfo, and branches on its
 * status code.
 */
package com.tallatix.android.view.bookstore;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.fenshu.R;

@SuppressWarnings("HandlerLeak")
class BuyResultHandler extends Handler {
	final WholeBookBuyActivity activity;

	BuyResultHandler(WholeBookBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseInfo info = (ResponseInfo) msg.obj;
		// Status 100 shows a toast from a string resource, refetches the chapter directory for
		// activity.bookId and closes the activity. Status 141 reloads the buy info, and any other
		// status shows the server's message as a toast.
		switch (info.getStatus()) {
		case 100:
			ToolUtils.showToast(
					ToolUtils.getString(R.string.serial_book_buy_sucess_message),
					false);
			new AccountTasks().fetchChapterDirectory(activity, false,
					activity.bookId, false, null);
			activity.finish();
			break;
		case 141:
			activity.loadBuyInfo();
			break;
		default:
			ToolUtils.showToast(info.getMessage(), false);
			break;
		}
		super.handleMessage(msg);
	}
}
