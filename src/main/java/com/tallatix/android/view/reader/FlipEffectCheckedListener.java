/*
 * Maps the checked page-flip radio button to a numeric flip model and records a tracking event for
 * it. It marks the settings as changed and writes the model into the setting activity's settings.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.fenshu.R;

class FlipEffectCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BookSettingActivity activity;

    FlipEffectCheckedListener(BookSettingActivity bookSettingActivity) {
        this.activity = bookSettingActivity;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The model starts at 1, which is kept for the smooth option and for any unmatched id.
        // Checking simulation gives 0, none gives 3, and vertical scrolling gives 2.
        int flipModel = 1;
        this.activity.settingChanged = true;
        switch (checkedId) {
            case R.id.dialog_setting_layout_flipeffect_normal:
                EventTracker.trackEvent("reader_menu_setting_flipeffect_none");
                flipModel = 3;
                break;
            case R.id.dialog_setting_layout_flipeffect_simulation:
                EventTracker.trackEvent("reader_menu_setting_flipeffect_simulation");
                flipModel = 0;
                break;
            case R.id.dialog_setting_layout_flipeffect_smooth:
                EventTracker.trackEvent("reader_menu_setting_flipeffect_smooth");
                break;
            case R.id.dialog_setting_layout_flipeffect_vertical:
                EventTracker.trackEvent("reader_menu_setting_flipeffect_scroll");
                // The first time vertical scrolling is picked, the guide flag is stored and the
                // scroll guide view is hidden. Later picks skip this because the flag is already
                // true.
                if (!PreferenceUtils.getAppFlagBoolean("guide.setting.upanddown", false)) {
                    PreferenceUtils.setAppFlagBoolean("guide.setting.upanddown", true);
                    this.activity.scrollGuideView.setVisibility(View.GONE);
                }
                flipModel = 2;
                break;
            default:
                break;
        }
        // While the activity is initializing, the model is not written to settingInfo.
        // settingChanged is still set above either way.
        if (!this.activity.initializing) {
            this.activity.settingInfo.setFlipPageModel(flipModel);
        }
    }
}
