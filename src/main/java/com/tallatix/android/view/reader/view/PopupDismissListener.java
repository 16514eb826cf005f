/*
 * On dismissal, releases the owner's bottom menu, printing any exception from that, and then
 * clears the field even when the release threw.
 */
package com.tallatix.android.view.reader.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BookPageView owner;

    PopupDismissListener(BookPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        try {
            owner.bottomMenu.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.bottomMenu = null;
    }
}
