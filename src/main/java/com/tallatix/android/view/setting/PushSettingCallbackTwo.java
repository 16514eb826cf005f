/*
 * Receives the outcome of a push-service call for the push settings screen. Both the success and
 * failure callbacks have empty bodies, so neither result changes anything.
 */
package com.tallatix.android.view.setting;

import com.umeng.message.IUmengCallback;

class PushSettingCallbackTwo implements IUmengCallback {
    final PushSettingActivity activity;

    PushSettingCallbackTwo(PushSettingActivity pushSettingActivity) {
        activity = pushSettingActivity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String s, String s1) {
    }
}
