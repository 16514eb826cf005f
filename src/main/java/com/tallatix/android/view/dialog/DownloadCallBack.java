/*
 * When DownloadFileServer's mobile-data confirmation is accepted, sends action 2 to the
 * FontDownloadDialog's listener.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.service.DownloadFileServer;

class DownloadCallBack implements DownloadFileServer.MobileConfirmCallback {
    final FontDownloadDialog fontDialog;

    DownloadCallBack(FontDownloadDialog fontDownloadDialog) {
        fontDialog = fontDownloadDialog;
    }

    @Override
    public void onConfirm() {
        fontDialog.listener.onAction(2);
    }
}
