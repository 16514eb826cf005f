/*
 * Callback that, when passed a true Boolean, asks AccountTasks to fetch data for the current
 * chapter's book and chapter ID, passing that book's stored auto-pay flag and a
 * ChapterDownloadCallback that points back here.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.CallBackInterface;

class ChapterBuyCallback
    implements CallBackInterface
{

    ChapterBuyCallback(BookPageView bookpageview)
    {
        super();
        readerView = bookpageview;
    }

    @Override
    public Object callBack(Object obj)
    {
        // A null or false argument skips the request, and the method returns null either way.
        if(obj != null && ((Boolean)obj).booleanValue())
            (new AccountTasks()).fetchDataWithSecondary(readerView.readerActivity, readerView.currentChapter.getBookID(), readerView.currentChapter.getChapterId(), PreferenceUtils.getAutoPayFlag(readerView.currentChapter.getBookID()), false, true, new ChapterDownloadCallback(this));
        return null;
    }

    final BookPageView readerView;
}
