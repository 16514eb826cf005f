/*
 * Closes the settings dialog from its close button, first saving global settings when a toggle has
 * marked them dirty.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 菜单关闭按钮点击事件监听器。
 */
@NBSInstrumented
class MenuCloseClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    MenuCloseClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    // 设置有改动时先保存全局设置，再关闭设置对话框
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.menu.settingDirty) {
            // The flag is cleared before saving, so a later close with no new change does not save
            // again.
            this.menu.settingDirty = false;
            menu.activity.saveGlobalSettings();
        }
        this.menu.dismissSettingDialog();
        NBSEventTraceEngine.onClickEventExit();
    }

}
