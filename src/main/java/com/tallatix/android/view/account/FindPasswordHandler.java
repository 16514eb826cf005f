/*
 * Updates FindPasswordActivity's verification-code button from messages that CountdownTask posts
 * from the Timer thread. Message 1001 shows the remaining count, and message 1002 stops the timer
 * and restores the button.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

import com.tallatix.fenshu.R;

// 1001: countdown tick, 1002: countdown finished
class FindPasswordHandler extends Handler {

    final FindPasswordActivity activity;

    FindPasswordHandler(FindPasswordActivity findpasswordactivity) {
        activity = findpasswordactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1001:
            // For example, countdown 42 shows 重新获取(42).
            activity.codeButton.setText((new StringBuilder("重新获取(")).append(activity.countdown).append(")").toString());
            break;

        case 1002:
            // Cancelling and nulling the timer stops further ticks. Resetting countdown to 60
            // readies the next run, which starts counting down from 60 again.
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
