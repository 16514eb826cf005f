/*
 * Receives the result of a ChapterBuffer load started by PageController.loadChapter. A null
 * parameter means success: the pager is pointed at the owner's buffer and given the book and the
 * requested chapter, then lays out pages, and the owner's book is updated. A non-null parameter is
 * an error: a ComposeException with code 0 first deletes that chapter's cache files. Either way
 * the outcome (null, the error, or an exception thrown during setup) is passed on to the wrapped
 * callback, if any.
 */
package com.tallatix.android.view.reader.control;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.core.exception.ComposeException;

/**
 * 缓存读取回调
 */
class BookCallback implements CallBackInterface {
	final PageController owner;
	final BookInfo book;
	final ChapterInfo chapter;
	final boolean autoLoad;
	final CallBackInterface callback;

	/**
	 * attemp is the chapter the load was requested for, and autoLoad is passed to the pager's
	 * loadChapter.
	 */
	BookCallback(PageController owner, final BookInfo book, final ChapterInfo attemp, boolean autoLoad, CallBackInterface callback) {
		this.owner = owner;
		this.book = book;
		this.chapter = attemp;
		this.autoLoad = autoLoad;
		this.callback = callback;
	}

	@Override
	public Object callBack(Object aParam) {
		if (aParam == null) {   //成功
			try {
				this.owner.pageState.setTextCursor(owner.bufferCache);
				this.owner.pageState.setChapterInfo(owner.activity.getChapterInfo());
				this.owner.pageState.setBookInfo(book.getBookId(), book.getBookName());
				this.owner.pageState.resetChapterInfo();
				this.owner.pageState.setChapterInfo(chapter);
				this.owner.pageState.loadChapter(autoLoad);
				this.owner.book = book;
				if (callback != null) {
					callback.callBack(null);
				}
			} catch (Exception ex) {
				if (callback != null) {
					callback.callBack(ex);
				}
			}
		} else {                //错误

			if(aParam instanceof ComposeException){
				ComposeException e = (ComposeException) aParam;
				// Only error code 0 removes the cached files of the chapter that failed.
				if(e.getErrorCode() == 0){
					FileUtil.deleteBookCacheFiles(book.getBookId(),((ComposeException) aParam).getChapterNum());
				}
			}
			if (callback != null) {
				callback.callBack(aParam);
			}
		}
		return null;
	}
}
