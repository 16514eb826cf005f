/*
 * Dismisses the font dialog and posts a task on the activity's handler that reloads the fonts. The
 * task reaches the activity through this listener.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FontDialogCloseClickListener implements View.OnClickListener {

    final BookSettingFontActivity activity;

    FontDialogCloseClickListener(BookSettingFontActivity bookSettingFontActivity) {
        this.activity = bookSettingFontActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.fontDialog.dismiss();
        // The reload runs 500 ms after the dismiss call, not within this click.
        this.activity.handler.postDelayed(new FontDialogDismissRunnable(this), 500);
        NBSEventTraceEngine.onClickEventExit();
    }

}
