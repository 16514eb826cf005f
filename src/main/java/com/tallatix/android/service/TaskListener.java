/*
 * Links download lifecycle events to the server's progress broadcasts and to the shared loader.
 * needShow gates every broadcast, and showProgress adds install, retry and percentage messages.
 * When data arrives the APK is installed. On error the task is re-added to the loader, and
 * onComplete can reroute to that error path. Each override calls the base listener first, so its
 * notification handling runs before these extras.
 */
package com.tallatix.android.service;

import android.text.TextUtils;

import com.tallatix.android.common.account.UpdateManager;
import com.tallatix.android.common.download.DownloadListener;
import com.tallatix.android.common.download.DownloadNotification;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download.RetrofitLoadHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class TaskListener extends DownloadListener {
   final boolean needShow;
   final boolean showProgress;
   final String tip;
   final DownloadFileServer server;

   /**
    * flag becomes needShow, flag1 becomes showProgress and s becomes tip.
    */
   TaskListener(DownloadFileServer server, DownloadNotification downloadNotification, boolean flag, boolean flag1, String s) {
      super(downloadNotification);
      this.server = server;
      this.needShow = flag;
      this.showProgress = flag1;
      this.tip = s;
   }

   @Override
   public void onStart(DownloadTask downloadTask) {
      super.onStart(downloadTask);
      ToolUtils.showToastResourceDefault(R.string.start_download_prompt, false);
   }

   @Override
   public void onCancel(DownloadTask downloadTask) {
      super.onCancel(downloadTask);
      ToolUtils.showToastResourceDefault(R.string.start_download_prompt, false);
   }

   @Override
   public void onData(DownloadTask downloadTask, byte[] b) {
      super.onData(downloadTask, b);
      // The task's target file is installed by its absolute path before any broadcast, and this
      // happens whether or not needShow is set.
      this.server.installApk(downloadTask.getTargetFile().getAbsolutePath());
      if(this.needShow) {
         // The progress UI is dismissed first, the install message follows only when showProgress
         // is set, and unregistering waits until the loader reports no remaining tasks.
         this.server.broadcastProgress(downloadTask.urlHash(), UpdateManager.MSG_DISMISS);
         if(this.showProgress) {
            this.server.broadcastProgress(downloadTask.urlHash(), UpdateManager.MSG_INSTALL);
         }

         if(!RetrofitLoadHelper.getInstance().hasTasks()) {
            this.server.broadcastProgress(downloadTask.urlHash(), UpdateManager.MSG_UNREGISTER);
         }
      }

   }

   @Override
   public void onError(DownloadTask downloadTask, Throwable throwable) {
      super.onError(downloadTask, throwable);
      // onComplete passes a null throwable
      ToolUtils.log("tadu:DownloadFileServer", throwable != null ? throwable.getMessage() : null);
      // A failed task goes back into the loader, so it stays available for a later retry.
      RetrofitLoadHelper.getInstance().addTask(downloadTask);
      if(this.needShow) {
         this.server.broadcastProgress(downloadTask.urlHash(), UpdateManager.MSG_DISMISS);
         if(this.showProgress) {
            this.server.broadcastProgress(downloadTask.urlHash(), UpdateManager.MSG_RETRY);
         }
      }

   }

   @Override
   public void onComplete(DownloadTask downloadTask) {
      // With progress shown and a non-empty tip, completion goes through the error path (dismiss,
      // retry message, re-added task) instead of the base handler.
      if(this.showProgress && !TextUtils.isEmpty(this.tip)) {
         this.onError(downloadTask, null);
      } else {
         super.onComplete(downloadTask);
      }

   }

   @Override
   public void onWait(DownloadTask downloadTask) {
      super.onWait(downloadTask);
      if(this.needShow) {
         this.server.broadcastProgress(downloadTask.urlHash(), UpdateManager.MSG_DISMISS);
      }

   }

   @Override
   public void onProgress(DownloadTask downloadTask, long current, long total, boolean flag) {
      super.onProgress(downloadTask, current, total, flag);
      if(this.showProgress && this.needShow) {
         // Multiplying in long before dividing keeps the fraction from truncating to zero, for
         // example current 512 and total 2048 give 51200 / 2048 = 25.
         int progress = (int)(100L * current / total);
         this.server.broadcastComplete(downloadTask.urlHash(), progress);
      }

   }
}
