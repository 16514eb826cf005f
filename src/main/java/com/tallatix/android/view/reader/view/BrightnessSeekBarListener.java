/*
 * Drives screen brightness from the panel's seek bar. Each move applies the bar position plus 5 to
 * the activity window at once. Starting a drag turns off follow-system mode if it was on.
 * Releasing the bar stores the value as the night or day brightness in the book settings and
 * persists those settings.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;

/**
 * 亮度调节区域菜单按钮监听
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FontPanelClickListener menu;

    final SeekBar seekBar;
    final ToggleButton toggle;
    BrightnessSeekBarListener(FontPanelClickListener fontPanelClickListener, SeekBar seekBar1, ToggleButton toggleButton) {
        menu = fontPanelClickListener;
        seekBar = seekBar1;
        toggle = toggleButton;
    }

    /**
     * 监听seekbar进度改变操作
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EventTracker.trackEvent("reader_menu_type_regulate");
        // Reads the stored bar, not the progress argument, so a bar at 0 becomes brightness 5 and
        // a bar at 50 becomes 55. The same offset is used on release.
        int brightnessProgress = this.seekBar.getProgress() + 5;
        ToolUtils.setScreenBrightness(menu.readerMenu.bookActivity, brightnessProgress);
    }

    /**
     * 监听seekbar开始拖动操作
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (menu.readerMenu.bookActivity.getBookSettings().isCheckFollowSystem()) {
            if (menu.readerMenu.bookActivity.getBookSettings().isNightMode()) {
                // Inside this branch isCheckFollowSystem() is true, so the first argument is
                // always false. Night mode passes theme index 6, the row of THEME_BG_COLORS that
                // NightModeClickListener uses for night colors.
                menu.readerMenu.applySystemLight(!menu.readerMenu.bookActivity.getBookSettings().isCheckFollowSystem(), toggle, 6, this.seekBar);
            } else {
                menu.readerMenu.applySystemLight(!menu.readerMenu.bookActivity.getBookSettings().isCheckFollowSystem(), toggle, menu.readerMenu.bookActivity.getBookSettings().getTheme(), this.seekBar);
            }
        }
    }

    /**
     * 监听seekbar结束拖动操作
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = this.seekBar.getProgress() + 5;
        if (menu.readerMenu.bookActivity.getBookSettings().isNightMode()) {
            menu.readerMenu.bookActivity.getBookSettings().setBrightnessNight(progress);
        } else {
            // Only the day value is also written to the separate screen-light preference. The
            // night value is kept only through the settings saved below.
            menu.readerMenu.bookActivity.getBookSettings().setBrightness(progress);
            //添加阅读设置中的屏幕亮度缓存
            PreferenceUtils.setScreenlight(progress);
        }
        PreferenceUtils.setBookSettings(menu.readerMenu.bookActivity.getBookSettings());
    }

}
