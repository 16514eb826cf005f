/*
 * Handles the share button in the selection popup. It logs a tracking event, then checks the
 * overlay's trimmed selected text. If any character is not a space, it opens the book share popup
 * with that text and closes the overlay; otherwise it shows a no-content toast.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final HoldOverlay selectionView;

    ShareClickListener(HoldOverlay selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public void onClick(View v) {
        // Instrumentation hooks wrap the handler's body.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_holddown_share");
        String selectionText = selectionView.selectedText.toString().trim();
        boolean noHave = false;
        if (selectionText != null && !"".equals(selectionText)) {
            for (int i = 0; i < selectionText.length(); i++) {
                char c = selectionText.charAt(i);
                // noHave turns true at the first character that is neither U+3000 ideographic
                // space nor ASCII space; trim() removes only characters up to U+0020, so
                // full-width spaces need this check.
                if (c != ((char) 12288) && c != ((char) 32)) {
                    noHave = true;
                    break;
                }
            }
        }
        if (noHave) {
            ToolUtils.showBookPopup(selectionView.listView.adapter.getBookInfo(),
                    (BaseActivity) selectionView.listView.getContext(), null, selectionText, 4);
            // The overlay is closed once the share popup has been opened.
            selectionView.listView.dismissHoldOverlay();
        } else {
            ToolUtils.showToast(selectionView.getContext().getString(R.string.book_activity_send_sms_no_content), false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
