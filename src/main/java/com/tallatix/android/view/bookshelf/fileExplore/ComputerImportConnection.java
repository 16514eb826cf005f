/*
 * Connects ComputerImportActivity to WifiService. On connect, it takes the service instance from
 * the local binder, stores it on the activity and asks the activity to refresh its server status.
 * On disconnect it does nothing.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ComputerImportConnection implements ServiceConnection {

    final ComputerImportActivity activity;

    ComputerImportConnection(ComputerImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        WifiService.LocalBinder binder = (WifiService.LocalBinder) service;
        activity.wifiService = binder.getService();
        // Exceptions from the refresh are printed and swallowed, so the connect callback still
        // returns normally.
        try {
            activity.refreshServerStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
