/*
 * Starts a 15-minute timer: it records 15 as the choice, sets the countdown to 15 × 60 = 900
 * seconds, closes the menus with false, marks the clicked option selected, then lets the menu
 * manager check its timer popup.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 定时关闭 15 分钟选项点击事件监听器。
 */
@NBSInstrumented
class Timer15ClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    Timer15ClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.selectedTimer = 15;
        menu.remainingSeconds = menu.selectedTimer * 60;
        menu.dismissAllMenus(false);
        v.setSelected(true);
        menu.checkTimerPopup();
        NBSEventTraceEngine.onClickEventExit();
    }

}
