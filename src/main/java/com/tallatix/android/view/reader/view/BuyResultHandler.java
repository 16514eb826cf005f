/*
 * Handler that reads a ResponseInfo from each message and acts on its status code, showing a
 * toast, reloading the reader's chapter, or both.
 */
package com.tallatix.android.view.reader.view;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.fenshu.R;

class BuyResultHandler extends Handler
{
    BuyResultHandler(BookPageView bookPageView)
    {
        super();
        readerView = bookPageView;
    }

    @Override
    public void handleMessage(Message message)
    {
        // message.obj must hold a ResponseInfo; if it is null, the getStatus call throws.
        ResponseInfo responseinfo = (ResponseInfo)message.obj;
        // Status 100 shows the purchase-success string and reloads the chapter, 141 only reloads
        // it, and any other status shows the response's own message.
        switch (responseinfo.getStatus())
        {
        default:
            ToolUtils.showToast(responseinfo.getMessage(), false);
            break;

        case 100:
            ToolUtils.showToast(ToolUtils.getString(R.string.serial_book_buy_sucess_message), false);
            readerView.readerActivity.reloadChapter();
            break;

        case 141: 
            readerView.readerActivity.reloadChapter();
            break;
        }
        super.handleMessage(message);
    }

    final BookPageView readerView;
}
