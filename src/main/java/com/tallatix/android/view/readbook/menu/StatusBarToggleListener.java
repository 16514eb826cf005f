/*
 * Flips the status-bar setting on click: it marks the menu settings dirty, shows the new state on
 * the button, then writes it into the book settings.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 内联状态栏开关切换监听器。
 * <p>
 * 点击时取当前开关反值并写入阅读设置。
 */
@NBSInstrumented
class StatusBarToggleListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    /** 状态栏开关按钮 */
    private final ImageButton button;

    StatusBarToggleListener(ReaderMenuManager menu, ImageButton button) {
        this.menu = menu;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        boolean newValue = true;
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dirty flag makes MenuCloseClickListener and MenuKeyListener call saveGlobalSettings
        // when the settings dialog closes; nothing is saved here.
        this.menu.settingDirty = true;
        if (menu.activity.getBookSettings().isStatebar()) {
        }
        // newValue ends as the opposite of the current setting: true becomes false, and false
        // keeps the initial true.
        if (menu.activity.getBookSettings().isStatebar()) {
            newValue = false;
        }
        menu.setToggleImage(button, newValue);
        this.menu.activity.getBookSettings().setStatebar(newValue);
        NBSEventTraceEngine.onClickEventExit();
    }

}
