/*
 * A plain AsyncTask rather than a BaseTask, so it has no dialog and any failure is only logged.
 * The background step asks the loader for pushes newer than the two stored times and advances both
 * times on status 100. The main-thread step then passes a non-null list to showPushNotifications.
 */
package com.tallatix.android.common.task2;

import android.content.Context;
import android.os.AsyncTask;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.PushInfoList;

/**
 * Pulls the pushes sent since the last pull and shows them as notifications.
 */
class PushInfoTask extends AsyncTask<String, Integer, PushInfoList> {
    final AccountTasks owner;
    final Context context;

    PushInfoTask(AccountTasks owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected PushInfoList doInBackground(String... params) {
        try {
            // The time is taken before the fetch, so the saved times mark when this pull began,
            // not when it finished.
            String now = ToolUtils.getCurrentDateTime();
            PushInfoList list = owner.loader.fetchPushList(ApplicationData.instance.getUserManager().getUsername(),
                    PreferenceUtils.getAppFlagStringOrEmpty("pushPublicTime"),
                    PreferenceUtils.getAppFlagStringOrEmpty("pushPrivateTime"));
            // Both times advance only on status 100; after a failure they stay put, and the next
            // pull asks again from the old times.
            if (list.getResponseInfo().getStatus() == 100) {
                PreferenceUtils.setAppFlag("pushPublicTime", now);
                PreferenceUtils.setAppFlag("pushPrivateTime", now);
                return list;
            }
        } catch (Exception e) {
            // Exceptions are swallowed here, so onPostExecute receives null and shows nothing.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(PushInfoList list) {
        // A null list, from a failure or a status other than 100, shows no notification.
        if (list != null) {
            AppDialogHelper.showPushNotifications(context, list);
        }
    }
}
