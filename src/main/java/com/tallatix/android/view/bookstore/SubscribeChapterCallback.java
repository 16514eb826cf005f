/*
 * When the result is Boolean true, subscribes the stored chapter of the stored book through the
 * native interface, passing 1 as the last argument; null or false does nothing.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

class SubscribeChapterCallback implements CallBackInterface {
	final TaduNativeInterface nativeInterface;
	final String bookId;
	final String chapterId;

	SubscribeChapterCallback(TaduNativeInterface nativeInterface,
			String bookId, String chapterId) {
		this.nativeInterface = nativeInterface;
		this.bookId = bookId;
		this.chapterId = chapterId;
	}

	@Override
	public Object callBack(Object obj) {
		if (obj != null && (Boolean) obj) {
			this.nativeInterface.subscribeChapter(bookId, chapterId, 1);
		}
		return null;
	}
}
