/*
 * Closes the dialog given at construction when the bound view is clicked, between the click-trace
 * enter and exit calls.
 */
package com.tallatix.android.view.readbook.menu;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 内联对话框关闭按钮监听器。
 * <p>
 * 点击时简单 dismiss 目标对话框。
 */
@NBSInstrumented
class DialogDismissListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    /** 需要关闭的对话框 */
    private final Dialog dialog;

    DialogDismissListener(ReaderMenuManager menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Works on the dialog captured in the constructor, so one listener always closes that same
        // dialog.
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
