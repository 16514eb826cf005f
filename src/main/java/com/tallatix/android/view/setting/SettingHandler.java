/*
 * A Handler that holds a reference to the settings activity and overrides no message handling.
 */
package com.tallatix.android.view.setting;

import android.os.Handler;

class SettingHandler extends Handler {
    final TaduSettingActivity activity;

    SettingHandler(TaduSettingActivity taduSettingActivity) {
        activity = taduSettingActivity;
    }
}
