/*
 * Turns the reading timer off: it logs the click through MobclickAgent and the behaviour log under
 * the same event name, zeroes the remaining seconds and closes all menus with true.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

/**
 * 定时关闭 Off 选项点击事件监听器。
 */
@NBSInstrumented
class TimerOffClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    TimerOffClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    // 清零剩余秒数并关闭菜单
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_off");
        BehaviorLogManager.INSTANCE.appendLog("reader_menu_reading_timing_off", false);
        // Only remainingSeconds is cleared; selectedTimer keeps its last value, such as 30, after
        // the timer is turned off.
        menu.remainingSeconds = 0;
        menu.dismissAllMenus(true);
        NBSEventTraceEngine.onClickEventExit();
    }

}
