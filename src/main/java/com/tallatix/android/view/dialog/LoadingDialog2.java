/*
 * Progress dialog that shows a single message. The constructor stores the text and the cancel flag
 * and can show the dialog at once. onCreate, which runs on the first show, builds the view and
 * applies both values.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tallatix.fenshu.R;

/**
 * 可实现正在进行中的dialog
 */
public class LoadingDialog2 extends BaseDialog {
	private String message = null;

	private TextView messageView;
	private boolean cancelable = false;

	public LoadingDialog2(Activity context, String msg, boolean cancelable,
						  boolean showNow) {
		super(context, R.style.TANCStyle);
		this.message = msg;
		this.cancelable = cancelable;
		// Shows at once only when asked, and only for an activity that is non-null and not
		// finishing.
		if (showNow && context != null && !context.isFinishing()) {
			show();
		}
		setMode(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		// The stored flag decides back-key cancelling, but an outside tap never closes this
		// dialog.
		setCancelable(cancelable);
		View contentView = View.inflate(getContext(),
				R.layout.dialog_progress_layout, null);
		contentView = wrapWithRoot(contentView);
		setContentView(contentView);
		messageView = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
		messageView.setText(message);
	}

	/**
	 * Null or empty text is ignored and the current message stays. The text is not stored in
	 * message, so this must be called after onCreate, when messageView exists.
	 */
	public void setMessage(CharSequence msg) {
		if (!TextUtils.isEmpty(msg)) {
			messageView.setText(msg);
		}
	}
}
