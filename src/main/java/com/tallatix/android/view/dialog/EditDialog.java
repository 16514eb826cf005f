/*
 * Text-entry dialog that shows itself as soon as it is built. The show call runs onCreate, which
 * finds the views, so setters that touch views work once construction returns. A watcher toggles
 * the clear icon with the field's content, and the intro line is filled from a string resource
 * with the app name. Callers fetch the buttons and progress bar through getters and attach their
 * own listeners. While the progress bar is visible, dismiss refuses and shows a toast instead.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

/**
 * 编辑框对话框
 * 
 */

public class EditDialog extends BaseDialog {

	/**
	 * ClearIconWatcher reads these two fields directly, so they are package-visible.
	 */
	EditText contentEdit;
	ImageView clearIcon;
	private TextView titleText;
	private TextView introText;
	private Button confirmButton;
	private Button cancelButton;
	private ProgressBar progressBar;

	public EditDialog(Context context) {
		super(context, R.style.TANUNCStyle);
		this.setCanceledOnTouchOutside(false);
		// show() runs onCreate here, so every view field is assigned by the time the constructor
		// returns.
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edittext_layout);

		titleText = (TextView) findViewById(R.id.dialog_title);
		introText = (TextView) findViewById(R.id.dialog_tv_introduction);
		contentEdit = (EditText) findViewById(R.id.dialog_edit_layout_tv_content);
		confirmButton = (Button) findViewById(R.id.dialog_layout_btn_certain);
		cancelButton = (Button) findViewById(R.id.dialog_layout_btn_cancel);
		clearIcon = (ImageView) findViewById(R.id.iv_delete);
		progressBar = (ProgressBar) findViewById(R.id.progressView);

		contentEdit.addTextChangedListener(new ClearIconWatcher(this));
		clearIcon.setOnClickListener(new ClearTextListener(this));

		introText.setText(getContext().getString(R.string.gift_tip, getContext().
				getString(R.string.app_name)));
	}

	public void setTitleText(String text, int textColor) {
		titleText.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		if (titleText != null) {
			titleText.setText(text);
		}
		if (textColor != 0) {
			titleText.setTextColor(textColor);
		}
	}

	public void setHintText(int resId) {
		if (contentEdit != null) {
			contentEdit.setHint(resId);
		}
	}

	public void setIntroVisibility(int visibility) {
		introText.setVisibility(visibility);
	}

	public String getInputText() {
		return contentEdit != null ? contentEdit.getText().toString() : null;
	}

	/**
	 * The view is looked up only if the field is still null; the other getters below follow the
	 * same pattern.
	 */
	public EditText getContentEdit() {
		if (contentEdit == null) {
			contentEdit = (EditText) findViewById(R.id.dialog_edit_layout_tv_content);
		}
		return contentEdit;
	}

	public ProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = (ProgressBar) findViewById(R.id.progressView);
		}
		return progressBar;
	}

	public Button getConfirmButton() {
		if (confirmButton == null) {
			confirmButton = (Button) findViewById(R.id.dialog_layout_btn_certain);
		}
		return confirmButton;
	}

	public Button getCancelButton() {
		if (cancelButton == null) {
			cancelButton = (Button) findViewById(R.id.dialog_layout_btn_cancel);
		}
		return cancelButton;
	}

	@Override
	public void dismiss() {
		// A visible progress bar blocks every path that ends in dismiss, including cancel and
		// back, so the caller must hide the bar before the dialog can close.
		if (progressBar.getVisibility() == View.VISIBLE) {
			ToolUtils.showToastResourceDefault(R.string.gift_dialog_tochange_loading, false);
		} else {
			super.dismiss();
		}
	}

}
