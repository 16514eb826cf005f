/*
 * Starts or stops video playback from a toggle. Checking it asks the activity to start playing.
 * Unchecking saves the player's current position into the activity and then stops the player.
 */
package com.tallatix.android.view.reader.view.video;

import android.widget.CompoundButton;

class VideoPlayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TDVideoActivity activity;

    VideoPlayToggleListener(TDVideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            try {
                // Any exception from starting playback is printed and swallowed, so the toggle
                // stays checked even when playback does not begin.
                activity.startPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Remember where playback stopped before stopping the player
            activity.currentPosition = activity.mediaPlayer.getCurrentPosition();
            activity.mediaPlayer.stop();
        }
    }
}
