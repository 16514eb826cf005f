/*
 * Animates the progress dialog's title as cycling dots: each message shows one to three dots
 * chosen by its what value modulo 3, then sends the next message 700 ms later, so the loop keeps
 * running until its messages are removed.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Handler;
import android.os.Message;

class LoadingDotsHandler extends Handler {
    final ProgressDialog owner;

    LoadingDotsHandler(ProgressDialog base64utils)
    {
        super();
        owner = base64utils;
    }

    @Override
    public void handleMessage(Message message)
    {
        // For example, what = 4 gives 4 % 3 = 1, which shows two dots.
        switch(message.what % 3)
        {
        case 0:
            owner.titleView.setText(".");
            break;

        case 1:
            owner.titleView.setText("..");
            break;

        case 2:
            owner.titleView.setText("...");
            break;
        }
        // pendingWhat lives on the dialog, so the next message's value, and with it the dot count,
        // carries on from there.
        owner.pendingWhat = 1 + owner.pendingWhat;
        sendEmptyMessageDelayed(owner.pendingWhat, 700L);
    }
}
