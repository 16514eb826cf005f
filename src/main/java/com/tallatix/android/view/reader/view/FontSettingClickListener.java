/*
 * Opens the font settings screen from the font panel. It first marks the read-setting task flag
 * and logs an analytics event, then starts BookSettingFontActivity from the book activity with a
 * plain intent.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.reader.BookSettingFontActivity;

/**
 * 字体设置按钮监听
 */
@NBSInstrumented
class FontSettingClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;
    FontSettingClickListener(FontPanelClickListener fontPanelClickListener) {
        menu = fontPanelClickListener;
    }

    /**
     * 执行单击动作
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The key is task_readsetting passed through appendUsername. The font size, line spacing,
        // system-light and theme listeners set the same flag.
        PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_readsetting"), true);
        EventTracker.trackEvent("reader_menu_type_changetype");
        Intent intent = new Intent(menu.readerMenu.bookActivity, BookSettingFontActivity.class);
        menu.readerMenu.bookActivity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }

}
