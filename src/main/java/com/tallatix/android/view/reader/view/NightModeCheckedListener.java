/*
 * Reacts to the system-brightness toggle. After marking the read-setting task, it hands the new
 * checked state, the toggle and the seek bar to the reader menu's applySystemLight.
 */
package com.tallatix.android.view.reader.view;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.PreferenceUtils;

/**
 * 系统亮度菜单按钮监听
 */
class NightModeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FontPanelClickListener menu;

    final ToggleButton toggle;
    final SeekBar seekBar;
    NightModeCheckedListener(FontPanelClickListener fontPanelClickListener, ToggleButton toggleButton, SeekBar seekBar1) {
        menu = fontPanelClickListener;
        toggle = toggleButton;
        seekBar = seekBar1;
    }

    /**
     * 监听状态改变
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_readsetting"), true);

        // Night mode passes theme index 6, the row NightModeClickListener uses for night colors.
        // Otherwise the current day theme index is passed.
        if (menu.readerMenu.bookActivity.getBookSettings().isNightMode()) {
            menu.readerMenu.applySystemLight(isChecked, toggle, 6, seekBar);
        } else {
            menu.readerMenu.applySystemLight(isChecked, toggle, menu.readerMenu.bookActivity.getBookSettings().getTheme(), seekBar);
        }
    }

}
