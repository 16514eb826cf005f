/*
 * Click listener that opens the general system settings screen when SDK_INT is above 10, and the
 * wireless settings screen otherwise. The whole click is wrapped in the NBSEventTraceEngine enter
 * and exit calls.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SettingsClickListener implements View.OnClickListener {

    final ComputerImportActivity activity;

    SettingsClickListener(ComputerImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent;
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        }
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
