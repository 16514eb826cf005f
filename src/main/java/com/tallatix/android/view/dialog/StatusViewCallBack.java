package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 *状态点击事件回调
 */
class StatusViewCallBack implements TDStatusView.OnStatusActionListener {
    final BulkBuyDialog dialog;

    StatusViewCallBack(BulkBuyDialog bulkBuyDialog) {
        dialog = bulkBuyDialog;
    }

    @Override
    public void onStatusAction(int status, boolean action) {
        // Reloads only for the error status; the view first goes back to the loading status.
        if(status == TDStatusView.STATUS_ERROR){
            dialog.statusView.setStatus(TDStatusView.STATUS_LOADING);
            dialog.loadDialogInfo();
        }
    }
}
