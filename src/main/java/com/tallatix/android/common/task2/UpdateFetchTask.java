/*
 * Task that quietly fetches update info and reports it to a callback, with no dialogs. The
 * background step catches every exception and returns null instead of failing. That covers a null
 * API result too, since the first preference write then throws. On success the callback gets the
 * info only when its status is 100, and null otherwise.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class UpdateFetchTask extends BaseTask {
    final AccountTasks manager;
    final CallBackInterface callback;

    UpdateFetchTask(AccountTasks manager, Activity activity, CallBackInterface callback) {
        super(activity);
        this.manager = manager;
        this.callback = callback;
    }


    @Override
    public void onSuccess(Object result) {
        onUpdateResult((UpdateInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchUpdate();
    }

    public UpdateInfo fetchUpdate() throws Exception {
        UpdateInfo updateInfo = null;
        // If a preference write throws after the API call, the fetched info is still returned,
        // with only some of the keys stored.
        try {
            updateInfo = manager.loader.checkUpdate();
            PreferenceUtils.setAppFlag("lastUpdateTime", ToolUtils.getCurrentDateTime());
            PreferenceUtils.setAppFlagBoolean("lastUpdateIsForce", updateInfo.isForceUpdate());
            PreferenceUtils.setAppFlag("lastUpdateInfo", updateInfo.getUpdateInfo());
            PreferenceUtils.setAppFlag("lastUpdateVersion", ToolUtils.getPlatformVersionString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    public void onUpdateResult(UpdateInfo updateInfo) {
        if (callback != null) {
            // Any status other than 100 is reported the same as a failed fetch, so callers see a
            // single null case.
            if (updateInfo != null && updateInfo.getResponseInfo().getStatus() == 100) {
                callback.callBack(updateInfo);
            } else {
                callback.callBack(null);
            }
        }
    }
}
