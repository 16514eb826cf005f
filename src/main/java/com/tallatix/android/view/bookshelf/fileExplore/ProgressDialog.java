/*
 * Progress dialog built on BaseDialog. The constructor stores the message and cancel flag and
 * shows the dialog at once when loading is true. onCreate then inflates the layout, starts
 * LoadingDotsHandler with message 0 and sets the text. dismiss removes queued handler messages
 * whose code is pendingWhat before closing.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

/**
 * 书架加载进度显示
 */
public class ProgressDialog extends BaseDialog {

    private Button cancelButton;
    private TextView messageView;
    TextView titleView;
    private boolean cancelable = false;
    private String message = null;
    private Activity ownerActivity;
    int pendingWhat = 0;
    /**
     * Built with this dialog and first fed by the empty message 0 that initViews sends.
     */
    Handler handler = new LoadingDotsHandler(this);

    public ProgressDialog(Activity activity, String message, boolean cancelable, boolean loading) {
        super(activity);
        this.ownerActivity = activity;
        this.message = message;
        this.cancelable = cancelable;
        if (loading) {
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.bookshelf_dialog);
        messageView = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
        cancelButton = (Button) findViewById(R.id.bookshelf_search_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        handler.sendEmptyMessage(0);
        if (message == null && "" == message) {
            return;
        }
        messageView.setText(message);
    }

    /**
     * 设置取消监听
     */
    public void setCancelListener(View.OnClickListener l) {
        // cancelButton is only assigned in initViews during onCreate, so this must be called after
        // the dialog has been created.
        cancelButton.setOnClickListener(l);
    }

    /**
     * 显示提示信息
     */
    public void showMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void dismiss() {
        handler.removeMessages(pendingWhat);
        super.dismiss();
    }
}
