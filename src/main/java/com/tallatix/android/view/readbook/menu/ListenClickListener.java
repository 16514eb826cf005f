/*
 * Handles the listen-to-book entry in the reader menu: it logs the click through MobclickAgent and
 * the behaviour log, shows a long notice when the SDK level is 10 or lower, and closes all menus
 * in every case.
 */
package com.tallatix.android.view.readbook.menu;

import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 听书点击事件监听器。
 */
@NBSInstrumented
class ListenClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    ListenClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    // 友盟与行为日志双通道上报听书入口点击
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading");
        BehaviorLogManager.INSTANCE.appendLog("reader_menu_reading", false);
        // Build.VERSION.SDK is a string, so it is parsed to an int; level 10 shows the toast,
        // level 11 does not, and neither case returns early.
        if (Integer.parseInt(Build.VERSION.SDK) <= 10) {
            ToolUtils.showToast("您的系统版本低，暂时不支持听书。", true);
        }
        menu.dismissAllMenus(true);
        NBSEventTraceEngine.onClickEventExit();
    }

}
