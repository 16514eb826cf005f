/*
 * Loads two host lists and posts each one to the debug activity's handler. One list is for the
 * server host, the other for the host extracted from the book bar address.
 */
package com.tallatix.android.view.setting;

import android.os.Message;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class HostLoadRunnable implements Runnable {
    final WebworkDebugActivity activity;

    HostLoadRunnable(WebworkDebugActivity webworkDebugActivity) {
        activity = webworkDebugActivity;
    }

    @Override
    public void run() {
        Message message;
        Message message2 = Message.obtain();
        // Message 1 carries the main host list. It is sent before the second list is loaded, so
        // the handler can show it first.
        message2.obj = activity.loadHostList(ToolUtils.getServerHost());
        message2.what = 1;
        activity.handler.sendMessage(message2);
        message = Message.obtain();
        // Message 2 is sent last, and the handler hides the loading view when it arrives.
        message.obj = activity.loadHostList(ToolUtils.extractHost(ToolUtils.getString(R.string.bookBarAddress)));
        message.what = 2;
        activity.handler.sendMessage(message);
    }
}
