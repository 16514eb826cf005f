// Stand-in for Umeng push (a push service, not served by any registry). The device never gets a
// registration id, so nothing is sent or received: enabling or disabling push and alias changes
// answer failure to their callbacks and change nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final String NOT_REGISTERED = "push service not available";
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** The device token; empty, since the device is never registered. */
    public String getRegistrationId() {
        return "";
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", NOT_REGISTERED);
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", NOT_REGISTERED);
        }
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NOT_REGISTERED);
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, NOT_REGISTERED);
        }
    }
}
