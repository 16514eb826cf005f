/*
 * Binder-side implementation of the download service interface, which forwards remote calls to the
 * server. Tasks go to its download queue, and callbacks go to its callback list.
 */
package com.tallatix.android.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.tallatix.android.common.download2.IDownloadCallback;
import com.tallatix.android.common.download2.IDownloadService;

class CallbackStub extends IDownloadService.Stub {
   final DownloadFileServer server;

   CallbackStub(DownloadFileServer server) {
      this.server = server;
   }

   @Override
   public void startTask(Bundle bundle) throws RemoteException {
      // The caller's bundle is flagged as arriving over a service connection before it joins the
      // queue, so the server can tell it apart from other sources.
      bundle.putBoolean("has_connection_extra", true);
      this.server.enqueueDownload(bundle);
   }

   @Override
   public void registerCallbackWithId(IDownloadCallback callback, int id) throws RemoteException {
      // Null callbacks are ignored; otherwise the id is registered alongside the callback as a
      // boxed Integer.
      if(callback != null) {
         this.server.callbacks.register(callback, Integer.valueOf(id));
      }

   }

   @Override
   public void registerCallback(IDownloadCallback callback) throws RemoteException {
      if(callback != null) {
         this.server.callbacks.unregister(callback);
      }

   }
}
