/*
 * Implements ReaderCallback so that each refresh notification hides the bottom menu of the given
 * reader view.
 */
package com.tallatix.android.view.reader.view;

class ViewRefreshCallback implements ReaderCallback {

    final BookPageView readerView;

    ViewRefreshCallback(BookPageView view) {
        this.readerView = view;
    }

    @Override
	public void onRefresh() {
		this.readerView.dismissBottomMenu();
    }

}
