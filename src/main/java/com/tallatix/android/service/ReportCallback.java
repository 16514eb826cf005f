/*
 * Confirmation callback that, once mobile-network use is confirmed, hands the owning handler's
 * download task to the shared loader singleton to be loaded.
 */
package com.tallatix.android.service;

import com.tallatix.android.common.download.RetrofitLoadHelper;

class ReportCallback implements DownloadFileServer.MobileConfirmCallback {
   final ConnectionHandler connectionHandler;

   ReportCallback(ConnectionHandler connectionHandler) {
      this.connectionHandler = connectionHandler;
   }

   @Override
   public void onConfirm() {
      RetrofitLoadHelper.getInstance().load(this.connectionHandler.task);
   }
}
