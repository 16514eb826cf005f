/*
 * Serves as the reader menu's dialog. On every dismissal it logs a menu-off event and redraws the
 * current page when the book activity reports that a refresh is needed.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.content.Context;

import com.tallatix.android.common.util.EventTracker;

/**
 * 操作栏弹窗消失时监听
 */
class ReaderMenuDialog extends Dialog {

    final BookMenuManager menu;

    ReaderMenuDialog(BookMenuManager bookMenuManager, Context context, int theme) {
        super(context, theme);
        menu = bookMenuManager;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventTracker.trackEvent("reader_menuoff");
        if (menu.bookActivity.needsRefresh()) {
            menu.bookActivity.refreshPage(false);
        }
    }

}
