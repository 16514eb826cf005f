/*
 * Runs when the share popup closes. It logs a return event for the screen the share started from,
 * then shows the bookshelf bottom menu again.
 */
package com.tallatix.android.common.util;

import android.widget.PopupWindow;

import com.tallatix.android.view.homepage.popup.BookshelfController;

/**
 * 分享弹窗关闭时的回调.
 */
final class ShareDismissListener implements PopupWindow.OnDismissListener {

    final int source;   /*调用源，1:书架; 4:阅读界面长按*/
    final BookshelfController callback;

    ShareDismissListener(int source, BookshelfController callback){
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        // Only sources 1 and 4 log an event; any other source value logs nothing, but the bottom
        // menu is still shown.
        switch (source){
            case 1:
                EventTracker.trackEvent("bookshelf_holddown_share_return");
                break;
            case 4:
                EventTracker.trackEvent("reader_holddown_share_return");
                break;
        }

        if(callback != null){
            callback.showBottomMenu();
        }
    }
}
