/*
 * Bottom-anchored dialog that shows a given view at full width, either filling the screen or sized
 * to its content, with the bookshelf slide animation. The cancel rules come from the constructor
 * and are applied in onCreate, after BaseDialog has set its own defaults. The back key gets
 * special handling when the view's id matches the bookshelf layout: an open name field is closed
 * or kept instead of the dialog being dismissed.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

public class BottomDialog extends BaseDialog {
	private boolean cancelable = false;
	private View contentView = null;
	private boolean canceledOnTouchOutside = false;
	/** 是否全屏显示 */
	private boolean fullScreen = false;

	/**
	 * The last flag selects full screen; the view is only stored here and is attached in onCreate.
	 */
	public BottomDialog(Context context, View view, boolean cancelable,
			boolean canceledOnTouchOutside,boolean f) {
		super(context);
		this.cancelable = cancelable;
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		this.fullScreen = f;

		this.contentView = view;

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		setCancelable(cancelable);
		if (contentView != null) {
			// The view is wrapped here explicitly because mode stays MODE_NONE unless setMode is
			// called, so setContentView passes the wrapped view straight through. With MODE_NONE,
			// wrapWithRoot gives the shadow the mask colour.
			setContentView(wrapWithRoot(contentView));
		}
		applyWindowLayout(this, fullScreen);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The content view's id is compared with a layout resource id, so this branch runs
			// only when the caller gave the view that id.
			switch (contentView.getId()) {
			case R.layout.dialog_bookshelf_common:
				TextView textView = (TextView) contentView.findViewById(R.id.text_book_name);
				EditText editView = (EditText) contentView.findViewById(R.id.edit_book_name);
				ImageView clearIcon = (ImageView) contentView.findViewById(R.id.edit_clear_icon);
				if (editView.getVisibility() != View.GONE) {
					String bookName = editView.getText().toString().trim();
					if (!TextUtils.isEmpty(bookName)) {// 编辑框不为空，返回按键隐藏编辑框，显示原来textView
						textView.setText(bookName);
						editView.setVisibility(View.GONE);
						clearIcon.setVisibility(View.GONE);
						textView.setVisibility(View.VISIBLE);
					} else {
						ToolUtils.showToastResourceDefault(R.string.menu_create_floder_tip, false);
					}
					// Skipping super keeps the back key from closing the dialog. When the edit
					// field is already gone, control falls through to the default case and back
					// behaves normally.
					return false;
				}
			default:
				return super.onKeyDown(keyCode, event);
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void applyWindowLayout(BottomDialog dialog, boolean fullScreen) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		if (fullScreen) {
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		} else {
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
	}
}
