/*
 * Handles the reader menu's return tap. It closes every menu, records reader_menu_return to Umeng
 * and the behavior log, then posts an empty message with what = 3 to the manager's uiHandler.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class ReturnClickListener implements View.OnClickListener {

    ReturnClickListener(ReaderMenuManager readermenumanager) {
        menuManager = readermenumanager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        menuManager.dismissAllMenus(true);
        MobclickAgent.onEvent(ApplicationData.instance,
                "reader_menu_return");
        BehaviorLogManager.INSTANCE.appendLog(
                "reader_menu_return", false);
        // The message is only queued, so its handling runs after this click returns.
        menuManager.uiHandler.sendEmptyMessage(3);
        NBSEventTraceEngine.onClickEventExit();
    }

    final ReaderMenuManager menuManager;
}
