/*
 * Sets the day/night toggle icon to the opposite of the current mode when any message arrives. The
 * message contents are not read.
 */
package com.tallatix.android.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.tallatix.fenshu.R;

class DayNightHandler extends Handler {
    final DayNightDialog owner;

    DayNightHandler(DayNightDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Day mode shows the night icon, offering a switch to night, and night mode shows the day
        // icon.
        if (owner.config.isDayModel) {
            owner.modeImage.setImageResource(R.drawable.dialog_model_night);
        } else {
            owner.modeImage.setImageResource(R.drawable.dialog_model_day);
        }
    }
}
