/*
 * Download listener that cancels a task in the shared loader whenever the task fails.
 */
package com.tallatix.android.service;

import com.tallatix.android.common.download.DownloadListener;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download.RetrofitLoadHelper;

class ServerTaskListener extends DownloadListener {
   final DownloadServer server;

   ServerTaskListener(DownloadServer server) {
      this.server = server;
   }

   @Override
   public void onError(DownloadTask downloadTask, Throwable throwable) {
      super.onError(downloadTask, throwable);
      RetrofitLoadHelper.getInstance().cancelTask(downloadTask);
   }

   @Override
   public void onWait(DownloadTask downloadTask) {
      super.onWait(downloadTask);
      // A waiting task is treated as a failure with no throwable, so entering the wait state also
      // cancels the task.
      this.onError(downloadTask, null);
   }
}
