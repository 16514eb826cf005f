/*
 * Handles the auto-flip button in the reader's font panel. It closes the menu and its panels, then
 * either starts automatic page turning in the book activity or shows a toast when the reader menu
 * reports the chapter as special.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

/**
 * 自动翻页按钮监听
 */
@NBSInstrumented
class AutoFlipClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;

    AutoFlipClickListener(FontPanelClickListener fontPanelClickListener) {
        menu = fontPanelClickListener;
    }

    /**
     * 执行单击动作 订阅特殊章节特殊处理
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        menu.readerMenu.dismissMenu();
        menu.readerMenu.dismissAll(true);

        // Both dismiss calls run before this check, so the menu closes whether or not auto-flip
        // starts.
        if (menu.readerMenu.isSpecialChapter()) {
            ToolUtils.showToast(ToolUtils.getString(R.string.book_order_autoflip_toast), false);
        } else {
            menu.readerMenu.bookActivity.startAutoFlip();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
