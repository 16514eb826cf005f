/*
 * Starts a 30-minute timer: it records 30 as the choice, sets the countdown to 30 × 60 = 1800
 * seconds, closes the menus with false, marks the clicked option selected, then lets the menu
 * manager check its timer popup.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 定时关闭 30 分钟选项点击事件监听器。
 */
@NBSInstrumented
class Timer30ClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    Timer30ClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.selectedTimer = 30;
        menu.remainingSeconds = menu.selectedTimer * 60;
        menu.dismissAllMenus(false);
        v.setSelected(true);
        menu.checkTimerPopup();
        NBSEventTraceEngine.onClickEventExit();
    }

}
