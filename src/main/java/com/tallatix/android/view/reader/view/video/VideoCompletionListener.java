/*
 * Finishes the video activity as soon as the media player reports that playback reached the end,
 * so the screen closes without any user action.
 */
package com.tallatix.android.view.reader.view.video;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final TDVideoActivity activity;

    VideoCompletionListener(TDVideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.finish();
    }
}
