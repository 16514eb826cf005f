/*
 * Switches the three reading toggles together: it marks settings dirty so closing the dialog saves
 * them, lets the activity's toggleAllSettings change the book settings, then redraws the
 * status-bar, volume-key and left-flip buttons from the values now stored.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 三个开关统一切换点击事件监听器。
 */
@NBSInstrumented
class ToggleAllClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    /** 状态栏开关按钮 */
    private final ImageButton firstButton;
    /** 音量键翻页开关按钮 */
    private final ImageButton secondButton;
    /** 左侧区域翻页开关按钮 */
    private final ImageButton thirdButton;

    ToggleAllClickListener(ReaderMenuManager menu, ImageButton firstButton, ImageButton secondButton, ImageButton thirdButton) {
        this.menu = menu;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.settingDirty = true;
        menu.activity.toggleAllSettings();
        // Button images are set from settings read back after toggleAllSettings, not from their
        // previous images, so they show whatever state that call left.
        menu.setToggleImage(firstButton, menu.activity.getBookSettings().isStatebar());
        menu.setToggleImage(secondButton, menu.activity.getBookSettings().isFilpVolume());
        menu.setToggleImage(thirdButton, menu.activity.getBookSettings().isLeftFlipPageMode());
        NBSEventTraceEngine.onClickEventExit();
    }

}
