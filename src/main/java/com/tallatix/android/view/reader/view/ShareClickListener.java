/*
 * Handles the share button of SelectTextView's popup. The selected text is trimmed and must
 * contain a character that is neither an ASCII space nor U+3000. If so, ToolUtils.showBookPopup
 * receives the book, the activity, a null listener, the trimmed text and 4, and the reader
 * callback is refreshed; otherwise a no-content toast is shown.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class ShareClickListener implements View.OnClickListener {
    final SelectTextView selectView;

    ShareClickListener(SelectTextView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View view) {
        EventTracker.trackEvent("reader_holddown_share");
        String selectedText = selectView.selectedText.trim();
        boolean isEffectiveStr = false;
        if (selectedText == null || "".equals(selectedText)) {
            isEffectiveStr = false;
        } else {
            for (int i = 0; i < selectedText.length(); i++) {
                char tmp = selectedText.charAt(i);
                if (tmp != '\u3000' && tmp != ' ') {
                    isEffectiveStr = true;
                    break;
                }
            }
        }
        if (isEffectiveStr) {
            android.view.View.OnClickListener listener = null;
            // The listener handed to the book popup is always null here.
            ToolUtils.showBookPopup(selectView.activity.getPageManager().getBook(), selectView.activity, listener, selectedText, 4);
            selectView.callback.onRefresh();
        } else {
            ToolUtils.showToast(selectView.activity.getString(R.string.book_activity_send_sms_no_content),
                    false);
        }
    }
}
