/*
 * Handler on the given looper that passes each non-null message's what code to the reader's read
 * controller as a state change, then to the default handling.
 */
package com.tallatix.android.view.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReaderHandler extends Handler {

    final BookActivity.ReaderHandlerHost host;

    ReaderHandler(BookActivity.ReaderHandlerHost readerHandlerHost, Looper looper) {
        super(looper);
        this.host = readerHandlerHost;
    }

    public void handleMessage(Message message) {
        if (message != null) {
            this.host.activity.readController.onStateChanged(message.what);
            super.handleMessage(message);
        }
    }
}
