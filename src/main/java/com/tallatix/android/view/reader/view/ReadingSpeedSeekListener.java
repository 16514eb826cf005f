/*
 * Applies a new reading speed only when the user lets go of the bar; the drag and progress
 * callbacks do nothing. On release it logs an event, turns off speed adjusting on the activity,
 * passes the bar's current progress as the speed and calls dismissAll(true).
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;

import com.tallatix.android.common.util.EventTracker;

class ReadingSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BookMenuManager readerMenu;

    ReadingSpeedSeekListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventTracker.trackEvent("reader_menu_reading_speed");
        int progress = seekBar.getProgress();
        readerMenu.bookActivity.setSpeedAdjusting(false);
        readerMenu.bookActivity.setReadingSpeed(progress);
        readerMenu.dismissAll(true);
    }
}
