/*
 * Callback that, when passed a true Boolean, starts an AccountTasks fetch for the current
 * chapter's book and sends the result to the reader view's purchaseHandler.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.CallBackInterface;

class BuyCallback
    implements CallBackInterface
{

    BuyCallback(BookPageView bookpageview)
    {
        super();
        readerView = bookpageview;
    }

    @Override
    public Object callBack(Object obj)
    {
        // A null or false argument skips the request, and a non-Boolean argument throws
        // ClassCastException.
        if(obj != null && ((Boolean)obj).booleanValue())
            (new AccountTasks()).fetchDataWithHandler(readerView.readerActivity, readerView.currentChapter.getBookID(), readerView.purchaseHandler);
        return null;
    }

    final BookPageView readerView;
}
