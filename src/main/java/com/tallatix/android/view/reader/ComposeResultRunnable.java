/*
 * Applies a composition result on the UI thread. A null result means success: the theme is updated
 * and, unless a readability check is pending, the page is shown locked or unlocked. Any other
 * result is logged as an error and answered with a retry dialog. Both paths end by starting
 * DatabaseSaveThread, which reads composeSucceeded.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.account.LogBuffer;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.core.exception.ComposeException;
import com.tallatix.android.view.reader.core.exception.ReaderException;

class ComposeResultRunnable implements Runnable {
	final ComposeCallBack parent;
	final Object result;

	/**
	 * Constructor
	 */
	ComposeResultRunnable(ComposeCallBack parent, Object result) {
		this.parent = parent;
		this.result = result;
	}
	
	@Override
	public void run() {
		parent.activity.composing = false;
		if (result == null) {

			try {
				parent.activity.getPageRenderer().updateTheme();
				parent.activity.readerController.waiting = false;
				parent.activity.composeSucceeded=true;
				// While checkingCanRead is set, ChapterPurchaseCallBack shows the chapter when its
				// answer arrives, so this path only records success.
				if(!parent.activity.checkingCanRead){
					if (!parent.activity.isMenuOpen()) {
						parent.activity.refreshPage(false);
					}
					if (parent.chapter.isDelete()) {
						parent.activity.setChapterLocked(true);
					} else {
						parent.activity.refreshReader();
						parent.activity.setChapterLocked(false);
							if(!parent.activity.isMenuOpen()&& parent.activity.needProgressUpdate){
							parent.activity.needProgressUpdate = false;
							parent.activity.updateProgress();
						}
						}
					ToolUtils.hideLoading();
					parent.activity.onChapterShown();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToolUtils.hideLoading();
				parent.activity.composeSucceeded = false;
				parent.activity.readerController.showRetryDialog(parent.fromCache, parent.book,
						parent.chapter);
				LogBuffer.INSTANCE.logError(
						"103", "show error",
						false);
			}

		} else {
			parent.activity.composeSucceeded = false;			
			// ComposeException contributes its own message; ReaderException gets a fixed text;
			// anything else is cast to Exception for its message.
			if (result instanceof ComposeException) {
				LogBuffer.INSTANCE.logError(
						"103",
						(((ComposeException) result).getErrorMessage()), false);

			} else if (result instanceof ReaderException) {
				LogBuffer.INSTANCE.logError("103",
						"compose error", false);
			} else {
				LogBuffer.INSTANCE.logError("103", ((Exception)result).getMessage(), false);
			}

			ToolUtils.hideLoading();
			parent.activity.readerController.showRetryDialog(parent.fromCache, parent.book,
					parent.chapter);
		}
		// Started on both paths; the save thread adds to the shelf only when composeSucceeded is
		// true.
		new DatabaseSaveThread(this).start();
	
	}
}
