/*
 * Gives the adapter's last position a full row and every other position one span. With the
 * fragment's 3-column manager, the last item spans 3 cells and each other item spans 1.
 */
package com.tallatix.android.view.homepage.browser;

import android.support.v7.widget.GridLayoutManager;

class ShelfSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BookShelfFragment fragment;
    final GridLayoutManager manager;

    ShelfSpanSizeLookup(BookShelfFragment fragment, GridLayoutManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.adapter.isLastPosition(position) ? manager.getSpanCount() : 1;
    }
}
