/*
 * Receives the outcome of a push-service call for the push settings screen. Both success and
 * failure are ignored, so nothing happens either way.
 */
package com.tallatix.android.view.setting;

import com.umeng.message.IUmengCallback;

class PushSettingCallbackOne implements IUmengCallback {
    final PushSettingActivity activity;

    PushSettingCallbackOne(PushSettingActivity pushSettingActivity) {
        activity = pushSettingActivity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String s, String s1) {
    }
}
