/*
 * Click handler that switches to the system font, using the key "default" and the localized system
 * font name. It then updates the selection with index -1.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.fenshu.R;

@NBSInstrumented
class SystemFontClickListener implements View.OnClickListener {

    final BookSettingFontActivity activity;

    SystemFontClickListener(BookSettingFontActivity bookSettingFontActivity) {
        this.activity = bookSettingFontActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The click does nothing while the font manager reports a download in progress.
        if (!this.activity.fontManager.isDownloading()) {
            this.activity.setFont("default", this.activity.getString(R.string.system_font));
            this.activity.updateSelection(true, -1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
