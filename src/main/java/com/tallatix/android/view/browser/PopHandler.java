/*
 * Handler that treats every message the same and ignores its contents. If no user is logged in, it
 * first starts a login check through AccountTasks. It then always loads the activity's current
 * pageUrl.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.application.ApplicationData;

class PopHandler extends Handler {

        final PopBrowserActivity activity;

        PopHandler(PopBrowserActivity a) {
            activity = a;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!ApplicationData.instance.getUserManager().isLoggedIn()) {
                AccountTasks acoutTask = new AccountTasks();
                acoutTask.checkLogin(activity, null);
            }
            activity.loadPage(activity.pageUrl);
        }
    }
