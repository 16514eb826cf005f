/*
 * Plays a video file full screen with a single MediaPlayer. onCreate creates the player and
 * attaches the close, play and mute controls. Once the surface exists, surfaceCreated checks the
 * play toggle, which hands control to VideoPlayToggleListener. startPlayback rebuilds the player
 * from scratch each time and resumes at currentPosition. The player is released in onDestroy, and
 * must not be used after that.
 */
package com.tallatix.android.view.reader.view.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CompoundButton;

import com.tallatix.fenshu.R;

/**
 * Plays a video of a chapter full screen; the extra "source" is the path of the video file.
 */
public class TDVideoActivity extends Activity implements SurfaceHolder.Callback {
    MediaPlayer mediaPlayer;
    /**
     * The resume point in milliseconds. It starts at 0, so the first playback begins at the start
     * of the file.
     */
    int currentPosition = 0;
    private String source;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_video);
        source = getIntent().getStringExtra("source");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        holder = ((SurfaceView) findViewById(R.id.video_surface)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.video_close).setOnClickListener(new VideoCloseClickListener(this));
        ((CompoundButton) findViewById(R.id.video_play)).setOnCheckedChangeListener(new VideoPlayToggleListener(this));
        ((CompoundButton) findViewById(R.id.video_mute)).setOnCheckedChangeListener(
                new VideoMuteListener(this, (AudioManager) getSystemService(Context.AUDIO_SERVICE)));
    }

    /** Prepares the player again and plays on from the remembered position. */
    void startPlayback() throws Exception {
        // reset returns a used player to its idle state, which MediaPlayer requires before
        // setDataSource can be called again.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(source);
        // Needs the holder's surface to exist, so startPlayback only makes sense after
        // surfaceCreated.
        mediaPlayer.setDisplay(holder);
        // prepare is synchronous. A bad path or an unplayable file makes it throw, and the
        // exception goes to the caller through throws Exception.
        mediaPlayer.prepare();
        mediaPlayer.seekTo(currentPosition);
        mediaPlayer.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        ((CompoundButton) findViewById(R.id.video_play)).setChecked(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player. Any later call on mediaPlayer is invalid.
        mediaPlayer.release();
    }
}
