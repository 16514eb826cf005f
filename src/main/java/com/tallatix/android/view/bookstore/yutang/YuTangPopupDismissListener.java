/*
 * When the popup closes, the activity's question view is made visible again, and nothing else is
 * restored.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;
import android.widget.PopupWindow;

import com.tallatix.fenshu.R;

class YuTangPopupDismissListener implements PopupWindow.OnDismissListener {
    final YuTangActivity activity;

    YuTangPopupDismissListener(YuTangActivity yuTangActivity) {
        this.activity = yuTangActivity;
    }

    public void onDismiss() {
        this.activity.findViewById(R.id.question).setVisibility(View.VISIBLE);
    }
}
