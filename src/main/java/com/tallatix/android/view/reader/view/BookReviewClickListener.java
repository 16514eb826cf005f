/*
 * Handles a tap on the reader menu's book review entry. It logs a tracking event and sets the
 * isShowCommentNews app flag to false. It then builds a URL with ToolUtils.buildBookShelfUrl from
 * the book id held by the activity's page controller, opens that URL in the activity's pop-up
 * browser, and finally calls dismissAll(true) on the menu.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.control.PageController;

@NBSInstrumented
class BookReviewClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;

    BookReviewClickListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_menu_bookreview");
        PreferenceUtils.setAppFlagBoolean("isShowCommentNews", false);
        PageController controller = readerMenu.bookActivity.getPageController();
        readerMenu.bookActivity.openPopBrowser(ToolUtils.buildBookShelfUrl(controller.getBook().getBookId()));
        readerMenu.dismissAll(true);
        NBSEventTraceEngine.onClickEventExit();
    }

}
