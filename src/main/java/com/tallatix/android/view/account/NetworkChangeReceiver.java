/*
 * Broadcast receiver that reloads CheckInActivity's check-in data when the mobile or Wi-Fi network
 * is connected and isRequesting is false.
 */
package com.tallatix.android.view.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
    final CheckInActivity activity;

    NetworkChangeReceiver(CheckInActivity checkInActivity) {
        this.activity = checkInActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either the mobile or the Wi-Fi connection being connected triggers a reload.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a type the device does not support, so both results are
        // null-checked before isConnected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((networkInfo != null && networkInfo.isConnected()) || (networkInfo2 != null && networkInfo2.isConnected())) {
            // The reload is skipped while isRequesting is true; CheckInCallback.over sets it back
            // to false.
            if (!this.activity.isRequesting) {
                this.activity.loadCheckInData();
            }
        }
    }
}
