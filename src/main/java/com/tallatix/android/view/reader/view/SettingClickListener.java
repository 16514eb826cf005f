/*
 * Opens the general reading settings screen. It logs an analytics event, closes the menu and its
 * panels, then starts BookSettingActivity from the book activity.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.reader.BookSettingActivity;

/**
 * 设置按钮监听
 */
@NBSInstrumented
class SettingClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;
    SettingClickListener(FontPanelClickListener fontPanelClickListener) {
        menu = fontPanelClickListener;
    }

    /**
     * 执行单击动作
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_menu_setting");
        // Unlike FontSettingClickListener, this listener closes the menu before starting the new
        // screen.
        menu.readerMenu.dismissMenu();
        menu.readerMenu.dismissAll(true);

        Intent intent = new Intent(menu.readerMenu.bookActivity, BookSettingActivity.class);
        menu.readerMenu.bookActivity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

}
