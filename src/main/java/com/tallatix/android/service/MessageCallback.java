/*
 * Confirmation callback that, once mobile-network use is confirmed, starts a notified download
 * from the bundle carried in the stored message's obj field.
 */
package com.tallatix.android.service;

import android.os.Bundle;
import android.os.Message;

class MessageCallback implements DownloadFileServer.MobileConfirmCallback {
   final Message message;
   final DownloadFileServer.WorkerHandler handler;

   MessageCallback(DownloadFileServer.WorkerHandler workerHandler, Message message) {
      this.handler = workerHandler;
      this.message = message;
   }

   @Override
   public void onConfirm() {
      this.handler.server().startNotifiedDownload((Bundle)this.message.obj);
   }
}
