/*
 * Drives screen brightness from the inline seek bar. Every progress change applies the progress
 * plus 5 to the screen at once. The first touch switches follow-system off if it is on. Only the
 * release writes the value into the night or day brightness setting and saves the whole book
 * settings.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;

/**
 * 内联亮度滑杆变化监听器。
 * <p>
 * 跟随系统开启时拖动会先关闭跟随系统（{@link ReaderMenuManager#applyFollowSystem} 传入 false），
 * 拖动停止时才写入白天或夜间亮度存储。
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    /** 本滑杆对应控件引用 */
    private final SeekBar seekBar;
    
    /** 跟随系统切换（拖动时需先取消跟随） */
    private final ToggleButton toggle;

    BrightnessSeekBarListener(ReaderMenuManager menu, SeekBar seekBar, ToggleButton toggle) {
        this.menu = menu;
        this.seekBar = seekBar;
        this.toggle = toggle;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Reads the stored seek bar instead of the callback arguments, so the fromUser flag is
        // ignored; progress 20 sets brightness 25.
        int seekBrightvalue = this.seekBar.getProgress() + 5;
        ToolUtils.setScreenBrightness(menu.activity, seekBrightvalue);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        if (menu.activity.getBookSettings().isCheckFollowSystem()) {
            if (menu.activity.getBookSettings().isNightMode()) {
                // Inside this branch follow-system is on, so the negation always passes false;
                // night mode passes 6 in place of the stored theme.
                menu.applyFollowSystem(!menu.activity.getBookSettings().isCheckFollowSystem(), toggle, 6, this.seekBar);
            } else {
                menu.applyFollowSystem(!menu.activity.getBookSettings().isCheckFollowSystem(), toggle, menu.activity.getBookSettings().getTheme(), this.seekBar);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar1) {
        // The parameter seekBar1 is not read; the field gives the same progress plus 5 that
        // onProgressChanged last applied.
        int seekBrightvalue = seekBar.getProgress() + 5;
        if (menu.activity.getBookSettings().isNightMode()) {
            menu.activity.getBookSettings().setBrightnessNight(seekBrightvalue);
        } else {
            menu.activity.getBookSettings().setBrightness(seekBrightvalue);
        }
        PreferenceUtils.setBookSettings(menu.activity.getBookSettings());
    }

}
