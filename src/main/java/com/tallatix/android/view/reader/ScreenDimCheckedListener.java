/*
 * Turns the checked screen-off radio button into a timeout in minutes and records a tracking
 * event. It passes the value to the setting activity, refreshes the four buttons' look and marks
 * the settings as changed.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.fenshu.R;

class ScreenDimCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BookSettingActivity activity;

    ScreenDimCheckedListener(BookSettingActivity bookSettingActivity) {
        this.activity = bookSettingActivity;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.activity.settingChanged = true;
        // An id matching none of the four sets settingChanged and nothing else.
        if (checkedId == R.id.screenlight_keepScreenOn_2) {
            EventTracker.trackEvent("reader_menu_setting_dimscreen_2min");
            // The minutes passed are 2, 5 or 10, or 0 for the always-on choice.
            this.activity.setScreenOffTime(2);
            // checkScreenOffButton takes the chosen button first, then the other three. The
            // 5-minute choice passes off5, off2, on, off10.
            this.activity.checkScreenOffButton(this.activity.screenOff2Button, this.activity.screenOnButton, this.activity.screenOff5Button, this.activity.screenOff10Button);
        } else if (checkedId == R.id.screenlight_keepScreenOn_5) {
            EventTracker.trackEvent("reader_menu_setting_dimscreen_5min");
            this.activity.setScreenOffTime(5);
            this.activity.checkScreenOffButton(this.activity.screenOff5Button, this.activity.screenOff2Button, this.activity.screenOnButton, this.activity.screenOff10Button);
        } else if (checkedId == R.id.screenlight_keepScreenOn_10) {
            EventTracker.trackEvent("reader_menu_setting_dimscreen_10min");
            this.activity.setScreenOffTime(10);
            this.activity.checkScreenOffButton(this.activity.screenOff10Button, this.activity.screenOff5Button, this.activity.screenOff2Button, this.activity.screenOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_on) {
            EventTracker.trackEvent("reader_menu_setting_dimscreen_alwayslight");
            this.activity.setScreenOffTime(0);
            this.activity.checkScreenOffButton(this.activity.screenOnButton, this.activity.screenOff10Button, this.activity.screenOff5Button, this.activity.screenOff2Button);
        }
    }
}
