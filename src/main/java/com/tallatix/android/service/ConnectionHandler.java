/*
 * Turns a finished download into a mobile-network check on the server. Finishing without a bundle
 * reloads the stored task through ReportCallback, and finishing with a bundle resumes that bundle
 * through BundleCallback, each only after confirmation.
 */
package com.tallatix.android.service;

import android.os.Bundle;

import com.tallatix.android.common.download.DownloadTask;

class ConnectionHandler implements DownloadFileServer.DownloadListener {
   final Bundle taskBundle;
   final DownloadTask task;
   final DownloadFileServer server;

   ConnectionHandler(DownloadFileServer server, Bundle bundle, DownloadTask downloadTask) {
      this.server = server;
      this.taskBundle = bundle;
      this.task = downloadTask;
   }

   @Override
   public void onFinished() {
      this.server.checkMobileAllowed(this.taskBundle, new ReportCallback(this));
   }

   @Override
   public void onFinishedWithBundle(Bundle bundle) {
      this.server.checkMobileAllowed(bundle, new BundleCallback(this, bundle));
   }
}
