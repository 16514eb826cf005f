/*
 * Handles a tap on the reader menu's catalog entry. It records the same event key to Umeng
 * analytics and to the behavior log, closes every reader menu through the shared
 * ReaderMenuManager, then asks the activity to open the catalog for the book it is showing.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

/**
 * 目录点击监听
 */
@NBSInstrumented
class CatalogClickListener implements View.OnClickListener {

    CatalogClickListener(ReaderMenuManager readermenumanager) {
        menuManager = readermenumanager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent
                .onEvent(ApplicationData.instance,
                        "reader_menu_catalog");
        BehaviorLogManager.INSTANCE.appendLog(
                "reader_menu_catalog", false);
        // Menus are closed first. The book passed to openCatalog is read from the activity at
        // click time.
        menuManager.dismissAllMenus(true);
        menuManager.activity.openCatalog(menuManager.activity.getCurrentBook());
        NBSEventTraceEngine.onClickEventExit();
    }

    final ReaderMenuManager menuManager;
}
