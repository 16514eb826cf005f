/*
 * Maps a checkable button's state onto the music audio stream: checked means sound on, and
 * unchecked mutes it.
 */
package com.tallatix.android.view.reader.view.video;

import android.media.AudioManager;
import android.widget.CompoundButton;

class VideoMuteListener implements CompoundButton.OnCheckedChangeListener {
    final TDVideoActivity activity;
    final AudioManager audioManager;

    VideoMuteListener(TDVideoActivity videoActivity, AudioManager audioManager) {
        activity = videoActivity;
        this.audioManager = audioManager;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is inverted: isChecked true passes mute false, and isChecked false passes mute
        // true.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !isChecked);
    }
}
