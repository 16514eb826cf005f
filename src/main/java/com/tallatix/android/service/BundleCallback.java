/*
 * Confirmation callback for mobile-network use: once the user confirms, it passes the stored
 * bundle to the handler's server so that download resumes.
 */
package com.tallatix.android.service;

import android.os.Bundle;

class BundleCallback implements DownloadFileServer.MobileConfirmCallback {
   final Bundle bundle;
   final ConnectionHandler connectionHandler;

   BundleCallback(ConnectionHandler connectionHandler, Bundle bundle) {
      this.connectionHandler = connectionHandler;
      this.bundle = bundle;
   }

   @Override
   public void onConfirm() {
      this.connectionHandler.server.resumeDownload(this.bundle);
   }
}
