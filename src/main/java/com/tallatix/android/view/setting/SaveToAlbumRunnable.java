/*
 * Saves the activity's screenshot to a file and adds that file to the photo album. It reports the
 * outcome to the activity's handler as message 3 when saved or 4 when failed.
 */
package com.tallatix.android.view.setting;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;

import java.io.File;

class SaveToAlbumRunnable implements Runnable {
    final WebworkDebugActivity activity;

    SaveToAlbumRunnable(WebworkDebugActivity webworkDebugActivity) {
        activity = webworkDebugActivity;
    }

    @Override
    public void run() {
        File file = FileUtil.saveScreenshot(activity, PathConstants.SCREEN_IMAGE, activity.screenshot);
        // A null or missing file counts as failure, and the album step is not attempted.
        if (file == null || !file.exists()) {
            activity.handler.sendEmptyMessage(4);
        } else if (FileUtil.addToAlbum(activity, file)) {
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
