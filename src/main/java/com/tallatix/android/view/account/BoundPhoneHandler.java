/*
 * Updates a BoundPhoneActivity's verification-code button from handler messages. Message 1001
 * redraws the label with the activity's current countdown. Message 1002 stops and clears the
 * activity's timer, puts countdown back to 60 and restores the button's enabled state, background
 * and default label.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

import com.tallatix.fenshu.R;

// 1001: countdown tick, 1002: countdown finished
class BoundPhoneHandler extends Handler {

    final BoundPhoneActivity activity;

    BoundPhoneHandler(BoundPhoneActivity boundphoneactivity) {
        activity = boundphoneactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1001:
            // The label is built from the shared countdown field when the message is handled, so
            // countdown 42 gives 重新获取(42).
            activity.codeButton.setText((new StringBuilder("重新获取(")).append(activity.countdown).append(")").toString());
            break;

        case 1002:
            // A cancelled java.util.Timer accepts no new tasks, so nulling it here lets a later
            // request start a fresh one.
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            activity.countdown = 60;
            activity.codeButton.setEnabled(true);
            activity.codeButton.setBackgroundResource(R.drawable.login_btn_bg);
            activity.codeButton.setText("获取验证码");
            activity.codeButton.invalidate();
            break;
        }
        super.handleMessage(msg);
    }

}
