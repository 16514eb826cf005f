/*
 * Records which page the app opens on from a radio group. The bookshelf choice is tracked as an
 * event and stored as position 0 under themainposition. The bookstore choice is tracked and stored
 * as position 1.
 */
package com.tallatix.android.view.setting;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

class StartPageRadioListener implements RadioGroup.OnCheckedChangeListener {
    final TaduSettingActivity activity;

    StartPageRadioListener(TaduSettingActivity taduSettingActivity) {
        activity = taduSettingActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_bookshelf:
                EventTracker.trackEvent("setting_start_bookshelf");
                PreferenceUtils.setAppFlagInt("themainposition", 0);
                break;
            case R.id.rb_bookstore:
                EventTracker.trackEvent("setting_start_bookstore");
                PreferenceUtils.setAppFlagInt("themainposition", 1);
                break;
            // Any other checked id changes nothing. This includes the -1 that RadioGroup passes
            // when the selection is cleared.
            default:
                break;
        }
    }
}
