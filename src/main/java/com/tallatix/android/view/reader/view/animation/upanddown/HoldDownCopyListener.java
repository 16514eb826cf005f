/*
 * Copies the hold-down overlay's selected text to the system clipboard when it contains a
 * character other than an ASCII or full-width space, logging a tracking event first. Below API 11
 * it uses android.text.ClipboardManager, and later versions get a plain-text ClipData. A copy ends
 * with a confirmation toast and dismissal of the overlay through the owner's listView, while empty
 * text only shows a no-content toast.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

/**
 * Copies the selected text to the clipboard
 */
@NBSInstrumented
@SuppressLint("NewApi")
class HoldDownCopyListener implements View.OnClickListener {

    final HoldOverlay owner;

    HoldDownCopyListener(HoldOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_holddown_copy");
        // String.trim strips only characters up to U+0020, so a selection of two full-width spaces
        // stays two characters long and is rejected by the loop below.
        String content = owner.selectedText.toString().trim();
        // text made only of full-width or ASCII spaces counts as empty
        boolean flag = false;
        if (null != content && !"".equals(content)) {
            for (int index = 0; index < content.length(); index++) {
                char ch = content.charAt(index);
                if (ch != '\u3000' && ch != ' ') {
                    flag = true;
                    break;
                }
            }
        }

        if (flag) {
            if (Build.VERSION.SDK_INT < 11) { // 2.3版本
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content.trim());
            } else { // 3.0以后的版本
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("", content.trim());
                clipboard.setPrimaryClip(clipData);
            }
            ToolUtils.showToast(owner.getContext().getString(R.string.menu_select_text_copy_tip), false);
            owner.listView.dismissHoldOverlay();
        } else {
            ToolUtils.showToast(owner.getContext().getString(R.string.book_activity_send_sms_no_content), false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
