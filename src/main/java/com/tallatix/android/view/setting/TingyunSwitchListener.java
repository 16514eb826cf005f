/*
 * Stores a debug switch's state under the is_tingyun_open app flag on every change. Nothing else
 * is done with the value.
 */
package com.tallatix.android.view.setting;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.PreferenceUtils;

class TingyunSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final WebworkDebugActivity activity;

    TingyunSwitchListener(WebworkDebugActivity webworkDebugActivity) {
        activity = webworkDebugActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setAppFlagBoolean("is_tingyun_open", isChecked);
    }
}
