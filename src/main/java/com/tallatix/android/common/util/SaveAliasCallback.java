/*
 * UTrack callback that stores the alias under the "lastaliasname" app flag, but only when the call
 * reports success. On failure nothing is saved.
 */
package com.tallatix.android.common.util;

import com.umeng.message.UTrack;

final class SaveAliasCallback implements UTrack.ICallBack {
    final String alias;

    SaveAliasCallback(String alias) {
        this.alias = alias;
    }

    @Override
    public void onMessage(boolean isSuccess, String message) {
        if (isSuccess) {
            PreferenceUtils.setAppFlag("lastaliasname", this.alias);
        }
    }
}
