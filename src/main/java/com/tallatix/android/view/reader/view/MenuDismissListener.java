package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.widget.PopupWindow;

/**
 * When the menu dialog or the font panel closes, by any means, page turning is re-enabled if the
 * shared static flag was set, and the flag is cleared.
 */
class MenuDismissListener implements DialogInterface.OnDismissListener, PopupWindow.OnDismissListener {
    final BookMenuManager readerMenu;

    MenuDismissListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (BookMenuManager.brightnessChanged) {
            BookMenuManager.brightnessChanged = false;
            readerMenu.bookActivity.setPageTurnEnabled(true);
        }
    }

    @Override
    public void onDismiss() {
        onDismiss(null);
    }
}
