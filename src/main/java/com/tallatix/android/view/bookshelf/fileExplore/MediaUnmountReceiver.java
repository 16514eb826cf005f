/*
 * Broadcast receiver that asks ComputerImportActivity to refresh its server status for any intent
 * it gets; the intent's action and data are not inspected.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaUnmountReceiver extends BroadcastReceiver {

    final ComputerImportActivity activity;

    MediaUnmountReceiver(ComputerImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshServerStatus();
    }
}
