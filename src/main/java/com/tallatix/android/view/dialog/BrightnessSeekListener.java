/*
 * Drives reader brightness from a seek bar: it applies brightness live while the bar is dragged,
 * turns off follow-system mode when a drag starts, and saves the final value to the day or night
 * preference.
 */
package com.tallatix.android.view.dialog;

import android.widget.SeekBar;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderMenuDialog owner;

    BrightnessSeekListener(ReaderMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.reader.isDayModel) {
            // A fixed offset of 5 is added, so progress 0 is stored as 5. The same +5 is used in
            // onProgressChanged and in SystemBrightnessCheckListener.
            PreferenceUtils.setScreenlight(seekBar.getProgress() + 5);
        } else {
            PreferenceUtils.setBrightnessNight(seekBar.getProgress() + 5);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching the bar ends follow-system mode both in preferences and on the checkbox, so
        // manual and automatic brightness are not active together.
        PreferenceUtils.setCheckFollowSystem(false);
        owner.systemCheck.setChecked(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every progress change, including ones made in code, and logs a tracking event
        // each time.
        owner.reader.setScreenBrightnessSystem(progress + 5);
        EventTracker.trackEvent("reader_menu_type_regulate");
    }
}
