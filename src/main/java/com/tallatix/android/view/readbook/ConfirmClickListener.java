/*
 * Confirm button of the file-error dialog. It behaves exactly like the cancel button: it hides the
 * progress indicator and then closes the book.
 */
package com.tallatix.android.view.readbook;

import android.content.DialogInterface;

import com.tallatix.android.common.util.ToolUtils;

/**
 * 文件读写错误,确认按钮
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogHandler parentHandler;

    ConfirmClickListener(ErrorDialogHandler paramErrorDialogHandler) {
        parentHandler = paramErrorDialogHandler;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ToolUtils.dismissProgress();
        parentHandler.activity.closeBook();
    }
}
