/*
 * Progress dialog that shows a message, can optionally be cancelled with Back, and never closes on
 * an outside touch. The constructor shows it at once only when isShow is set and the activity is
 * non-null and not finishing. onCreate then inflates the progress layout, wraps it with
 * wrapWithRoot and fills in the message.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tallatix.fenshu.R;

public class LoadingDialog extends BaseDialog {

    private String message = null;
    private TextView messageView;                               // 提示信息控件
    private boolean cancelable = false;

    public LoadingDialog(Activity activity, String message, boolean cancelable, boolean isShow) {

        super(activity, R.style.TANCStyle);
        this.message = message;
        this.cancelable = cancelable;
        if ( isShow && activity != null && !activity.isFinishing() ) {
            show();
        }
        setMode(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        View m_view = View.inflate(getContext(), R.layout.dialog_progress_layout, null);
        m_view = wrapWithRoot(m_view);
        setContentView(m_view);

        messageView = (TextView) this.findViewById(R.id.dialog_progress_layout_tv_message);
        if ( message != null || "" != message ) messageView.setText(message);
    }

    /**
     * Description：设置提示语
     *
     * @param text 提示语
     */
    public void setMessage(CharSequence text) {
        // messageView exists only after onCreate has run, so call this once the dialog has been
        // shown; empty or null text leaves the current message in place.
        if (!TextUtils.isEmpty(text)) {
            messageView.setText(text);
        }
    }
}
