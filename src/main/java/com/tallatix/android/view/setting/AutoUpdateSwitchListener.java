/*
 * Persists the auto-download setting from a switch and records an analytics event for each change.
 */
package com.tallatix.android.view.setting;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;

class AutoUpdateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TaduSettingActivity activity;

    AutoUpdateSwitchListener(TaduSettingActivity taduSettingActivity) {
        activity = taduSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written under the key isautodownload before any event is tracked. The
        // event name depends on direction: the open event for on and the close event for off.
        PreferenceUtils.setAppFlagBoolean("isautodownload", isChecked);
        if (isChecked) {
            EventTracker.trackEvent("setting_autoupdate_open");
        } else {
            EventTracker.trackEvent("setting_autoupdate_close");
        }
    }
}
