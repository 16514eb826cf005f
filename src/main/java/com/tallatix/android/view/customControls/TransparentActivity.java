/*
 * Shows a non-cancelable MessageDialog whose text and buttons depend on the dialog type in the
 * intent extras. Its buttons lead to onConfirm and onCloseClick through separate listener classes.
 * Only a confirm on the non-downloading prompt posts an EventBus message built from the extras;
 * every answer then dismisses the dialog and finishes.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.dialog.MessageDialog;

/**
 * A see-through screen that only shows a download prompt over whatever is below it: the
 * mobile-network confirmation that DownloadFileServer asks for, or the state of a download whose
 * notification was tapped.
 */
public class TransparentActivity extends Activity {

    /** A notification of a running download was tapped. */
    static final int TYPE_DOWNLOADING = 104857601;

    private Bundle extras;
    private MessageDialog dialog;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty Bundle, whose type reads as 0, so the mobile-network
        // prompt is shown.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        if (extras.getInt(DownloadFileServer.DIALOG_TYPE_EXTRA) == TYPE_DOWNLOADING) {
            String name = extras.getString(DownloadFileServer.FILE_NAME_EXTRA);
            // A generic label stands in when there is no file name.
            dialog.setContentText((name == null ? "文件" : name) + "正在下载，完成后会通知您");
            dialog.setConfirmButton("知道了", new TransparentActivityConfirmListener(this));
            dialog.setCancelButton("关闭", new TransparentActivityCloseListener(this));
        } else {
            dialog.setContentText("当前不是WiFi网络，继续下载会消耗手机流量，是否继续？");
            dialog.setConfirmButton("继续下载", new TransparentActivityConfirmListener(this));
            dialog.setCancelButton("取消", new TransparentActivityCloseListener(this));
        }
        dialog.setOnKeyListener(new TransparentActivityKeyListener(this));
        dialog.show();
    }

    /**
     * The prompt's answer: a confirmed mobile-network download goes on at once, with no second
     * network check.
     */
    void onConfirm() {
        // answered makes the answer count once, so a second confirm posts nothing.
        if (answered) {
            return;
        }
        answered = true;
        // The service that opened this prompt goes on: a new download (28673) or a resumed one (32769).
        if (extras.getInt(DownloadFileServer.DIALOG_TYPE_EXTRA) != TYPE_DOWNLOADING) {
            // The receiver gets a new Bundle made from these extras.
            EventBus.getDefault().post(new EventMessage(
                    extras.getInt(DownloadFileServer.DIALOG_TYPE_EXTRA) == 104857603 ? 32769 : 28673, new Bundle(extras)));
        }
        close();
    }

    void onCloseClick() {
        // Marks the prompt as answered, so a confirm that comes later posts nothing.
        answered = true;
        close();
    }

    private void close() {
        // Dismissed before finish so the dialog window does not outlive the activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }
}
