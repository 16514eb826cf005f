/*
 * Passes the title string given at construction to MyBookActivity.openPopBrowser on each click,
 * between the click-trace enter and exit calls.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.readbook.MyBookActivity;

/**
 * 点击时把字符串交给 {@link MyBookActivity} 处理的监听器。
 */
@NBSInstrumented
class MyBookClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    /** 阅读 Activity 引用 */
    private final MyBookActivity activity;

    /**
     * Set once in the constructor and passed unchanged on every click.
     */
    private final String title;

    MyBookClickListener(ReaderMenuManager menu, MyBookActivity activity, String title) {
        this.menu = menu;
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.openPopBrowser(title);
        NBSEventTraceEngine.onClickEventExit();
    }

}
