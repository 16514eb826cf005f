/*
 * Receives the outcome of the logout that StartupTask.checkVersionUpgrade starts after an upgrade,
 * then either sends the user to the login screen or refreshes the shelf panel.
 */
package com.tallatix.android.view.startup;

import android.content.Intent;

import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.fenshu.R;

class LoginRedirectCallback implements ResultCallback {
    final StartupTask owner;

    LoginRedirectCallback(StartupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        // Expects a non-null Boolean; false opens LoginActivity with a slide transition, and true
        // calls onShow on the owner's UserInfoPanel.
        boolean resultBoolean = (Boolean) result;

        // 打开登录界面
        if (!resultBoolean) {
            Intent intent = new Intent(owner.activity, LoginActivity.class);
            owner.activity.startActivity(intent);
            owner.activity.overridePendingTransition(R.anim.anim_popup_down_enter,
                    R.anim.slide_out_left);
        } else {
            owner.bookShelfView.onShow();
        }
    }
}
