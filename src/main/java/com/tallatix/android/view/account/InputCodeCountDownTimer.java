/*
 * Drives the countdown on InputCodeActivity's send-code button. Each tick shows the seconds left
 * and keeps the button disabled; onFinish re-enables the button and restores a fixed label.
 */
package com.tallatix.android.view.account;

import android.os.CountDownTimer;

// Referenced classes of package com.tallatix.android.view.account:
//            InputCodeActivity

class InputCodeCountDownTimer extends CountDownTimer
{

    final InputCodeActivity activity;

    InputCodeCountDownTimer (InputCodeActivity inputcodeactivity, long l, long l1)
    {
        super(l, l1);
        activity = inputcodeactivity;
    }

    @Override
    public void onFinish()
    {
        activity.countDownTimer.cancel();
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
    }

    @Override
    public void onTick(long l)
    {
        // Example: with 60000 ms left, 60000 / 1000 - 1 gives 59, so the label shows one second
        // less than the raw quotient.
        activity.sendCodeButton.setText((int)(l / 1000L - 1L) + "\u79D2\u540E\u518D\u8BD5");
        activity.sendCodeButton.setEnabled(false);
    }
}
