/*
 * Passes a tap to the reader activity's openLink, using the string captured at construction. Only
 * the activity and the string are used by the click; the menu reference is only stored.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.BookActivity;

@NBSInstrumented
class OpenActivityClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;
    final BookActivity activity;
    /**
     * Fixed at construction, so every tap on this listener opens the same content.
     */
    final String content;

    OpenActivityClickListener(BookMenuManager menu, BookActivity activity, String content) {
        readerMenu = menu;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The string is passed through unchanged; any handling of null or empty values is left to
        // openLink.
        activity.openLink(content);
        NBSEventTraceEngine.onClickEventExit();
    }
}
