/*
 * Switches reader brightness between following the system and manual control when the checkbox
 * changes. The choice is saved first; turning follow-system off restores and stores the seek bar's
 * current value.
 */
package com.tallatix.android.view.dialog;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;

class SystemBrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReaderMenuDialog owner;

    SystemBrightnessCheckListener(ReaderMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is saved before brightness is applied, on both branches.
        PreferenceUtils.setCheckFollowSystem(isChecked);
        if (isChecked) {
            owner.reader.setScreenBrightnessAuto();
            EventTracker.trackEvent("reader_menu_type_systemlighton");
        } else {
            // Uses the same +5 offset as BrightnessSeekListener; for example, progress 40 applies
            // and stores 45.
            owner.reader.setScreenBrightnessSystem(owner.brightnessSeek.getProgress() + 5);
            PreferenceUtils.setScreenlight(owner.brightnessSeek.getProgress() + 5);
            EventTracker.trackEvent("reader_menu_type_systemlightoff");
        }
    }
}
