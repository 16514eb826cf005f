/*
 * Ticks once per Timer period for BoundPhoneActivity: it lowers the activity's shared countdown
 * field and tells its handler whether the count-down goes on or has ended.
 */
package com.tallatix.android.view.account;

import java.util.TimerTask;

class BoundPhoneCountdownTask extends TimerTask {
    final BoundPhoneActivity activity;

    BoundPhoneCountdownTask(BoundPhoneActivity boundPhoneActivity) {
        this.activity = boundPhoneActivity;
    }

    @Override
    public void run() {
        // The count is decremented before the check, so the last tick sends 1002 at zero instead
        // of 1001.
        this.activity.countdown--;
        // Starting from 60 with a tick each second, ticks 1 to 59 send 1001 and the 60th sends
        // 1002.
        if (this.activity.countdown > 0) {
            // The handler applies 1001 (tick) and 1002 (finished) on its own thread.
            this.activity.handler.sendEmptyMessage(1001);
        } else {
            this.activity.handler.sendEmptyMessage(1002);
        }
    }
}
