/*
 * Checks whether the media host's IP is reachable and reports the result to the debug activity's
 * handler as message 5.
 */
package com.tallatix.android.view.setting;

import android.os.Message;

import com.tallatix.android.common.dns.MediaDnsManager;

class HostHealthRunnable implements Runnable {
    final WebworkDebugActivity activity;

    HostHealthRunnable(WebworkDebugActivity webworkDebugActivity) {
        activity = webworkDebugActivity;
    }

    @Override
    public void run() {
        Message message = Message.obtain();
        // arg1 carries 1 for reachable and 0 otherwise. The handler shows success when arg1 is
        // above zero.
        message.arg1 = MediaDnsManager.getInstance().isHostReachable(MediaDnsManager.getInstance().getMediaIp()) ? 1 : 0;
        message.what = 5;
        activity.handler.sendMessage(message);
    }
}
