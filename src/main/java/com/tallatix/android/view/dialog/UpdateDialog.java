/*
 * A dialog for an app update, with a title, scrolling content, a progress bar and a confirm
 * button. The constructor shows it at once, so the views exist when the caller's setters run. A
 * forced update makes the dialog non-cancellable, and its close icon calls closeAllDialogs on the
 * activity instead of dismissing. The back key never closes the dialog directly; it only calls the
 * listener set through setDismissListener.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.fenshu.R;

public class UpdateDialog extends BaseDialog {
	/**
	 * UpdateDialogCloseListener reads this to choose between closing all dialogs and dismissing
	 * only this one.
	 */
	boolean forceUpdate ;
	private ImageView iconView;
	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private ProgressBar progressBar;
	/**
	 * The constructor casts the context, so callers must pass an Activity or a ClassCastException
	 * is thrown.
	 */
	Activity activity ;
	private ImageView closeView ;
	/**
	 * Called with a null view when the back key is released; while it is unset, back does nothing.
	 */
	private View.OnClickListener dismissListener = null;


	public UpdateDialog(Context context,boolean forceUpdate) {
		super(context, R.style.TANUNCStyle);
		setCancelable(!forceUpdate);
		this.forceUpdate = forceUpdate ;
		activity =(Activity) context ;
		this.show() ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_layout);

		titleView = (TextView) findViewById(R.id.dialog_update_layout_tv_title);
		contentView = (TextView) findViewById(R.id.dialog_update_layout_tv_content);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		progressBar = (ProgressBar) findViewById(R.id.dialog_update_layout_pb);
		confirmButton = (Button) findViewById(R.id.dialog_update_layout_btn_1);
		closeView = (ImageView) findViewById(R.id.close);
		closeView.setOnClickListener(new UpdateDialogCloseListener(this));

	}
	
	public void setIcon(int resid){
		if(iconView != null){
			iconView.setImageResource(resid);
		}
	}
	
	/**
	 * Ignores the call while titleView is null, that is, before onCreate.
	 */
	public void setTitleText(String title){
		if(titleView != null){
			titleView.setText(title);
		}
	}
	
	@Override
	public void setTitle(int titleId){
		if(titleView != null){
			titleView.setText(titleId);
		}
	}
	
	public void setContentText(String content){
		if(contentView != null){
			contentView.setText(content);
		}
	}
	
	
	public void setContentText(int contentid){
		if(contentView != null){
			contentView.setText(contentid);
		}
	}
	
	/**
	 * Hiding uses GONE, so the progress bar takes no space in the layout.
	 */
	public void setProgressVisible(boolean visible){
		if(visible){
			if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
		}else{
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 返回进度条对象
	 * */
	public ProgressBar getProgressBar(){
		// Returned so callers can update progress directly; it is null before onCreate.
		return progressBar ;
	}
	/**
	 * 设置确认按钮的状态
	 */
	public void setConfirmVisible(boolean visible){
		if(visible){
			if(confirmButton != null){
				confirmButton.setVisibility(View.VISIBLE);
			}
		}else{
			if(confirmButton != null){
				confirmButton.setVisibility(View.GONE);
			}
		}
	}
	
	public void setConfirmButton(int id, View.OnClickListener listener){
		if(confirmButton != null){
			confirmButton.setText(id);
			confirmButton.setOnClickListener(listener);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For the back key super is never called, so the dialog does not cancel itself, and the
		// method returns false.
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Only ACTION_UP triggers the listener, so one back press calls it once rather than on
			// both down and up.
			if(dismissListener != null && event.getAction() == KeyEvent.ACTION_UP){
				dismissListener.onClick(null);
			}
			break;
		default:
			// Every other key goes through the normal dialog dispatch.
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	public void setConfirmButton(String text, View.OnClickListener listener){
		if(confirmButton != null){
			confirmButton.setText(text);
			confirmButton.setOnClickListener(listener);
		}
	}

	/**
	 * The listener is not attached to any view; only the back-key path in dispatchKeyEvent calls
	 * it.
	 */
	public void setDismissListener(View.OnClickListener listener){
		this.dismissListener = listener ;
	}
	
}
