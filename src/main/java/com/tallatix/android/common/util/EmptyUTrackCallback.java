/*
 * UTrack callback that ignores the reported result, for calls whose outcome needs no follow-up.
 */
package com.tallatix.android.common.util;

import com.umeng.message.UTrack;

final class EmptyUTrackCallback implements UTrack.ICallBack {
    EmptyUTrackCallback() {
    }

    @Override
    public void onMessage(boolean success, String message) {
    }
}
