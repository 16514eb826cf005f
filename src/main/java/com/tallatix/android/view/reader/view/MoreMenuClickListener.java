/*
 * Toggles the more drop-down under the tapped button: a tap while it shows closes it; otherwise a
 * new popup is built around the shared menu.moreMenuView. Each tap also clears the
 * isShowChapterErrorNews flag, whether the menu opens or closes.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.EventTracker;

/** The top bar's more button: drops down share, bookmark, book details and error report. */
class MoreMenuClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    MoreMenuClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_more");
        PreferenceUtils.setAppFlagBoolean("isShowChapterErrorNews", false);
        if (menu.morePopup != null && menu.morePopup.isShowing()) {
            menu.morePopup.dismiss();
            menu.morePopup = null;
            return;
        }
        // Every new popup reuses the same view, so it is first removed from the old popup's
        // container; a view that still has a parent cannot be added again.
        if (menu.moreMenuView.getParent() != null) {
            ((ViewGroup) menu.moreMenuView.getParent()).removeView(menu.moreMenuView);
        }
        // Focusable and outside-touchable, so a tap elsewhere or Back closes it.
        menu.morePopup = new PopupWindow(menu.moreMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.morePopup.setOutsideTouchable(true);
        menu.morePopup.showAsDropDown(v);
    }
}
