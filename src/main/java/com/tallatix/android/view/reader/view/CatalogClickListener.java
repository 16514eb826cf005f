/*
 * Opens the book's catalog from the reader menu and logs the click as an analytics event first.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

/**
 * 目录按钮点击监听
 */

@NBSInstrumented
class CatalogClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    CatalogClickListener(BookMenuManager bookMenuManager) {
        this.menu = bookMenuManager;
    }

    /**
     * 执行单击动作
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_menu_catalog");
        // Closes the menu's panels before asking the activity to open the catalog.
        menu.dismissAll(true);
        menu.bookActivity.openCatalog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
