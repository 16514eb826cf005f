/*
 * A loading dialog that closes itself when EventBus delivers the string "event_share_closspd". It
 * registers in the constructor and unregisters in dismiss, so each instance is subscribed from
 * creation until it is dismissed.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 分享弹框
 */
public class ShareDialog extends LoadingDialog {
    public ShareDialog(Activity context, String msg, boolean cancelable, boolean showNow) {
        super(context, msg, cancelable, showNow);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(String event) {
        if (TextUtils.equals("event_share_closspd", event)) {
            this.dismiss();
        }

    }


    @Override
    public void dismiss() {
        super.dismiss();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

}
