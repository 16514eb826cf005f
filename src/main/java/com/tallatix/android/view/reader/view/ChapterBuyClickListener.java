/*
 * Click handler for a chapter payment dialog. It tries to open the chapter from a local cache
 * record first, falls back to loading it through the menu manager, then closes the dialog.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class ChapterBuyClickListener implements View.OnClickListener {
	final BookMenuManager owner;
	final BookInfo bookInfo;
	final ChapterInfo chapterInfo;
	final boolean autoOpen;
	final MessageDialog payDialog;

	ChapterBuyClickListener(BookMenuManager bookMenuManager, BookInfo bookInfo, ChapterInfo chapterInfo, boolean autoOpen, MessageDialog payDialog) {
		this.owner = bookMenuManager;
		this.bookInfo = bookInfo;
		this.chapterInfo = chapterInfo;
		this.autoOpen = autoOpen;
		this.payDialog = payDialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		try {
			// A true result from saveCacheRecord opens the chapter at once. A false result or a
			// thrown exception both go to loadChapter with the same autoOpen flag and chapter.
			if (CacheFileUtil.saveCacheRecord(bookInfo.getBookId(), chapterInfo.getChapterNum())){
				owner.bookActivity.openChapter(autoOpen, bookInfo, chapterInfo);
			}else {

				// asks the server again: a chapter it won't let the reader read opens locked
				owner.loadChapter(autoOpen, bookInfo, chapterInfo);

			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.loadChapter(autoOpen, bookInfo, chapterInfo);
		}

		// The dialog is cancelled after either path.
		payDialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}
}
