// Stand-in for Umeng push's alias tracking (not served by any registry): holds its result callback.
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
