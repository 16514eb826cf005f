/*
 * Starts a 60-minute timer: it records 60 as the choice, sets the countdown to 60 × 60 = 3600
 * seconds, closes the menus with false, marks the clicked option selected, then lets the menu
 * manager check its timer popup.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 定时关闭 60 分钟选项点击事件监听器。
 */
@NBSInstrumented
class Timer60ClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    Timer60ClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.selectedTimer = 60;
        menu.remainingSeconds = menu.selectedTimer * 60;
        menu.dismissAllMenus(false);
        v.setSelected(true);
        menu.checkTimerPopup();
        NBSEventTraceEngine.onClickEventExit();
    }

}
