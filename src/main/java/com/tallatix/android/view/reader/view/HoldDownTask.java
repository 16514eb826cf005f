/*
 * When run, opens the owning BookPageView's bottom menu and logs an event, but only while the
 * finger is still down, no bottom menu is showing and the current chapter's type is 0.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.util.EventTracker;

class HoldDownTask implements Runnable {
    final BookPageView owner;

    HoldDownTask(BookPageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isBottomMenuShowing() && owner.touchDown && owner.readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() == 0) {
            EventTracker.trackEvent("reader_holddown");
            owner.showBottomMenu();
        }
    }

}
