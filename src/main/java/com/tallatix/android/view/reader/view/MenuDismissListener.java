package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;

/**
 * When the menu dialog closes, page turning is re-enabled if the shared static flag was set, and
 * the flag is cleared.
 */
class MenuDismissListener implements DialogInterface.OnDismissListener {
    final ReaderMenu readerMenu;

    MenuDismissListener(ReaderMenu menu) {
        readerMenu = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (ReaderMenu.brightnessChanged == true) {
            ReaderMenu.brightnessChanged = false;
            readerMenu.bookActivity.setPageTurnEnabled(true);
        }
    }
}
