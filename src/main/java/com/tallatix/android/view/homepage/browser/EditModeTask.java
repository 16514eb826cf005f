/*
 * Runs a delayed menu action. When the presenter has shelf items, it records an event, turns on
 * edit mode and then opens the bottom menu, in that order. With an empty shelf it only shows a
 * no-books toast.
 */
package com.tallatix.android.view.homepage.browser;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class EditModeTask implements Runnable {
    final BookShelfFragment fragment;

    EditModeTask(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.presenter.hasShelfItems()){
            EventTracker.trackEvent("bookshelf_suspend_edit");
            fragment.presenter.setEditMode(true);
            fragment.presenter.showBottomMenu();
        }else {
            ToolUtils.showToast(fragment.activity.getString(R.string.book_shelf_no_book),false);
        }
    }
}
