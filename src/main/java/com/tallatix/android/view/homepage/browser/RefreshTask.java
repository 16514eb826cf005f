/*
 * Reloads the shelf. The empty view shows only when the presenter's list is null or empty and
 * checkBorrowCard is false. The adapter then receives the items together with that borrow-card
 * flag.
 */
package com.tallatix.android.view.homepage.browser;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookShelfItemInfo;

import java.util.List;

class RefreshTask implements Runnable {
    final BookShelfFragment fragment;

    RefreshTask(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<BookShelfItemInfo> list = fragment.presenter.getShelfItems();

        boolean hasBorrowCard = ToolUtils.checkBorrowCard();

        fragment.setEmptyViewVisible((list == null || list.isEmpty()) && !hasBorrowCard);

        fragment.adapter.setItems(fragment.presenter.getShelfItems(), hasBorrowCard, false, true);
    }


}
