/*
 * Shows the file read/write error dialog for any message it receives, whatever the message holds.
 * Both dialog buttons close the book. The no-argument Handler constructor binds it to the looper
 * of the thread that creates it.
 */
package com.tallatix.android.view.readbook;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.tallatix.fenshu.R;

/**
 * 文件读写错误
 */
class ErrorDialogHandler extends Handler {
    final MyBookActivity activity;

    ErrorDialogHandler(MyBookActivity paramMyBookActivity) {
        activity = paramMyBookActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        try {
            new AlertDialog.Builder(activity).setTitle("错误信息").setMessage("文件读写错误，原因可能是：\n1.您访问的图书或目录不存在；\n2.没有SD卡").setPositiveButton(R.string.certain, new ConfirmClickListener(this)).setNeutralButton(R.string.cancel, new CancelClickListener(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
