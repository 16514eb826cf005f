/*
 * Result receiver for enabling push; success and failure are both ignored.
 */
package com.tallatix.android.common.popup;

import com.umeng.message.IUmengCallback;

class PushCallback implements IUmengCallback {
    final PushPopupTask task;

    PushCallback(PushPopupTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String s, String s1) {
    }
}
