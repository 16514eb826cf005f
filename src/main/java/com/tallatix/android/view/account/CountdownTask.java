/*
 * Timer-thread tick for FindPasswordActivity's code countdown; the button itself is updated only
 * through the activity's handler, via messages 1001 or 1002.
 */
package com.tallatix.android.view.account;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final FindPasswordActivity activity;

    CountdownTask(FindPasswordActivity findpasswordactivity) {
        activity = findpasswordactivity;
    }

    @Override
    public void run() {
        // The decrement comes before the test, so countdown 1 becomes 0 and sends 1002 on this
        // same run.
        activity.countdown--;
        if (activity.countdown > 0)
            activity.handler.sendEmptyMessage(1001);
        else
            activity.handler.sendEmptyMessage(1002);
    }
}
