/*
 * Click handler that only dismisses the font dialog. Unlike the close listener, it posts no font
 * reload.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FontDialogDismissClickListener implements View.OnClickListener {

    final BookSettingFontActivity activity;

    FontDialogDismissClickListener(BookSettingFontActivity bookSettingFontActivity) {
        this.activity = bookSettingFontActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.fontDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
