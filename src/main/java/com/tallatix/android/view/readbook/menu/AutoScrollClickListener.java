/*
 * Starts auto-scroll from the reader menu: a click sets the app flag "autoscroll.dot" to true,
 * closes every open menu through the menu manager, and only then asks the reading activity to
 * start auto-scrolling.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;

/**
 * 自动翻页点击事件监听器。
 */
@NBSInstrumented
class AutoScrollClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    AutoScrollClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        PreferenceUtils.setAppFlagBoolean("autoscroll.dot", true);
        menu.dismissAllMenus(true);
        menu.activity.startAutoScroll();
        NBSEventTraceEngine.onClickEventExit();
    }

}
