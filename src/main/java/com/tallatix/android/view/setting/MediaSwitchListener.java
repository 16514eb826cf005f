/*
 * Saves a debug switch's state under the is_media_open app flag each time it changes. The value is
 * stored at once, and nothing else is done with it.
 */
package com.tallatix.android.view.setting;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.PreferenceUtils;

class MediaSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final WebworkDebugActivity activity;

    MediaSwitchListener(WebworkDebugActivity webworkDebugActivity) {
        activity = webworkDebugActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setAppFlagBoolean("is_media_open", isChecked);
    }
}
