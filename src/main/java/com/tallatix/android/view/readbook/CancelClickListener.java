/*
 * Cancel (neutral) button of the file-error dialog. It hides the progress indicator and closes the
 * book through the activity held by the dialog's handler.
 */
package com.tallatix.android.view.readbook;

import android.content.DialogInterface;

import com.tallatix.android.common.util.ToolUtils;

/**
 * 文件读写错误,取消按钮
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogHandler parentHandler;

    CancelClickListener(ErrorDialogHandler paramErrorDialogHandler) {
        parentHandler = paramErrorDialogHandler;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ToolUtils.dismissProgress();
        parentHandler.activity.closeBook();
    }
}
