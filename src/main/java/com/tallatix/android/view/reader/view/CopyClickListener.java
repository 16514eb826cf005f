/*
 * Copies the current selection of a SelectTextView to the system clipboard when the copy button in
 * its popup is tapped. The selected text is trimmed and must contain at least one character that
 * is neither an ASCII space nor U+3000. If it does, the text is copied, a confirmation toast is
 * shown and the reader callback is refreshed; otherwise only a no-content toast appears.
 */
package com.tallatix.android.view.reader.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

/**
 * Created anew each time SelectTextView.showPopup builds its popup, and reads selectedText,
 * activity and callback from the view at click time rather than when it is created.
 */
class CopyClickListener implements View.OnClickListener {
    final SelectTextView selectView;

    CopyClickListener(SelectTextView selectView) {
        this.selectView = selectView;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        EventTracker.trackEvent("reader_holddown_copy");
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
            // Below API level 11 only the text-package clipboard exists; newer levels take a
            // ClipData, here with an empty label.
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) selectView.activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                cmb.setText(selectedText.trim());
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) selectView.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", selectedText.trim());
                cmb.setPrimaryClip(clip);
            }
            ToolUtils.showToast(selectView.activity.getString(R.string.menu_select_text_copy_tip), false);
            selectView.callback.onRefresh();
        } else {
            ToolUtils.showToast(selectView.activity.getString(R.string.book_activity_send_sms_no_content),
                    false);
        }
    }
}
