/*
 * Flips the left-side page-turn setting on click: it marks the menu settings dirty, shows the new
 * state on the button, then writes it into the book settings.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 内联左侧区域翻页开关切换监听器。
 */
@NBSInstrumented
class LeftFlipToggleListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    /** 左侧翻页开关按钮 */
    private final ImageButton button;

    LeftFlipToggleListener(ReaderMenuManager menu, ImageButton button) {
        this.menu = menu;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        boolean newValue = true;
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dirty flag makes MenuCloseClickListener and MenuKeyListener call saveGlobalSettings
        // when the settings dialog closes; this listener saves nothing itself.
        this.menu.settingDirty = true;
        if (menu.activity.getBookSettings().isLeftFlipPageMode()) {
        }
        // newValue ends as the opposite of the current setting: true becomes false, and false
        // keeps the initial true.
        if (menu.activity.getBookSettings().isLeftFlipPageMode()) {
            newValue = false;
        }
        menu.setToggleImage(button, newValue);
        this.menu.activity.getBookSettings().setLeftFlipPageMode(newValue);
        NBSEventTraceEngine.onClickEventExit();
    }

}
