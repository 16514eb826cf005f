/*
 * Background thread that uploads the client log through the manager. In forceUpload mode it
 * uploads only if at least 12 hours have passed since the stored "uploadClientLogTime"; otherwise
 * it always uploads. Errors are printed and swallowed.
 */
package com.tallatix.android.common.task2;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;

class LogUploadThread extends Thread {
    final AccountTasks manager;
    final boolean forceUpload;

    LogUploadThread(AccountTasks manager, boolean forceUpload) {
        this.manager = manager;
        this.forceUpload = forceUpload;
    }

    @Override
    public void run() {
        try {
            if (forceUpload) {
                long nowMillis = ToolUtils.getNowMillis();
                long lastUpload = PreferenceUtils.getAppFlagLong("uploadClientLogTime", 0);
                // 12 × 60 × 60 × 1000 = 43,200,000 ms; with no stored time the default 0 makes the
                // first check always pass.
                if (nowMillis - lastUpload >= 12 * 60 * 60 * 1000) {
                    manager.uploadClientLog();
                }
            } else {
                manager.uploadClientLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
