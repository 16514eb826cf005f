/*
 * Handles menu messages on the main thread and answers SHOW_SETTING_PANEL by replacing the menu on
 * screen with a full-screen popup holding menu.rootView. It shares menuDialog, menuPopup and
 * rootView with BookMenuManager, so the fields it clears or replaces are the ones the menu itself
 * reads.
 */
package com.tallatix.android.view.reader.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Menu messages. Message 2 comes when the font panel is built: the menu bar makes way for it and
 * the panel is shown over the page. However the panel closes (Back included), its preview ends.
 */
class MenuHandler extends Handler {
    static final int SHOW_SETTING_PANEL = 2;
    final BookMenuManager menu;

    MenuHandler(BookMenuManager menu) {
        // Bound to the main looper, so a message sent from any thread builds the popup on the UI
        // thread.
        super(Looper.getMainLooper());
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignored while rootView is null, so a message that arrives before the panel is built
        // shows nothing.
        if (msg.what == SHOW_SETTING_PANEL && menu.rootView != null) {
            if (menu.menuDialog != null) {
                menu.menuDialog.dismiss();
                menu.menuDialog = null;
            }
            // The old popup is dismissed before the field is replaced, so two panels are not left
            // on screen.
            if (menu.menuPopup != null) {
                menu.menuPopup.dismiss();
            }
            menu.menuPopup = new PopupWindow(menu.rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            menu.menuPopup.setFocusable(true);
            menu.menuPopup.setOnDismissListener(new MenuDismissListener(menu));
            menu.menuPopup.showAtLocation(menu.bookActivity.getWindowView(), Gravity.BOTTOM, 0, 0);
        }
        super.handleMessage(msg);
    }
}
