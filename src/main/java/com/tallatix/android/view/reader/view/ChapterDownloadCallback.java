/*
 * Callback that ChapterBuyCallback passes to AccountTasks; it keeps a reference to that parent,
 * ignores its argument and returns null.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

class ChapterDownloadCallback
    implements CallBackInterface
{

    ChapterDownloadCallback(ChapterBuyCallback chapterbuycallback)
    {
        super();
        parentCallback = chapterbuycallback;
    }

    @Override
    public Object callBack(Object obj)
    {
        return null;
    }

    final ChapterBuyCallback parentCallback;
}
