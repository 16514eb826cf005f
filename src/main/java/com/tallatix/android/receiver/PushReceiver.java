/*
 * Accepts broadcasts, but its onReceive ignores every intent, so delivery has no effect.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1) {
    }
}
