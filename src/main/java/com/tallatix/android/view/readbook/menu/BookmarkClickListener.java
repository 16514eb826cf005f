package com.tallatix.android.view.readbook.menu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

/**
 * 添加/取消书签点击事件监听器。
 */
@NBSInstrumented
class BookmarkClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    BookmarkClickListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    // 根据当前书签状态提示取消或添加成功，随后关闭菜单并切换书签
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The toast is chosen from the state before hideMenuWithAnimation runs, so "取消" shows when the
        // page is currently bookmarked.
        if (menu.bookmarkEnabled) {
            if (menu.activity.getPageView().hasBookmarkHere()) {
                ToolUtils.showToast("取消书签成功", false);
            } else {
                ToolUtils.showToast("添加书签成功", false);
            }
        }
        // Menus are closed before the bookmark toggles, and no toast appears when bookmarks are
        // disabled.
        menu.dismissAllMenus(true);
        menu.hideMenuWithAnimation(null);
        NBSEventTraceEngine.onClickEventExit();
    }

}
