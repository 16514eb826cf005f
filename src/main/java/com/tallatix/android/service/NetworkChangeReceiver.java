/*
 * A broadcast receiver bound to one DownloadServer for its whole life, created only from within
 * this package.
 */
package com.tallatix.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by DownloadServer for connectivity changes: pauses or resumes its chapter queue.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final DownloadServer server;

    NetworkChangeReceiver(DownloadServer server) {
        this.server = server;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are ignored; every broadcast just runs the server's own
        // network check.
        server.checkNetworkAndProceed();
    }
}
