/*
 * Callback that, when passed Boolean.TRUE, asks the page view's activity to load the page view's
 * current chapter again by number and id; any other value, null included, does nothing, and it
 * always returns null.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

class ChapterLoadCallBack implements CallBackInterface {
    final BookPageView bookRef;
    ChapterLoadCallBack(BookPageView bookPageView) {
        bookRef = bookPageView;
    }
    @Override
    public Object callBack(Object params) {
        if (params != null && (Boolean) params) {
            bookRef.readerActivity.loadChapter(
                    bookRef.currentChapter.getChapterNum(),
                    bookRef.currentChapter.getChapterId(), 0, true, false);
        }
        return null;
    }
}
