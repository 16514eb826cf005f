/*
 * Toggles whether brightness follows the system: each click hands the negated current
 * follow-system setting, the toggle button, a theme value and the brightness seek bar to the menu
 * manager's applyFollowSystem.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 跟随系统切换监听器。
 * 点击时以取反后的跟随系统状态调用 {@link ReaderMenuManager#applyFollowSystem}。
 */
@NBSInstrumented
class FollowSystemClickListener implements View.OnClickListener {
    
    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;
    
    /** 跟随系统按钮 */
    private final ToggleButton toggle;
    
    /** 亮度进度条 */
    private final SeekBar seekBar;

    FollowSystemClickListener(ReaderMenuManager menu, ToggleButton toggle, SeekBar seekBar) {
        this.menu = menu;
        this.toggle = toggle;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // In night mode the literal 6 is passed instead of the stored theme, the same choice
        // BrightnessSeekBarListener makes when a drag switches follow-system off.
        if (menu.activity.getBookSettings().isNightMode()) {
            menu.applyFollowSystem(!menu.activity.getBookSettings().isCheckFollowSystem(), toggle, 6, seekBar);
        } else {
            menu.applyFollowSystem(!menu.activity.getBookSettings().isCheckFollowSystem(), toggle, menu.activity.getBookSettings().getTheme(), seekBar);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
