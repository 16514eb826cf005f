/*
 * A non-cancellable message dialog with a title, content text and two buttons. Both constructors
 * call show, which runs onCreate before the constructor returns, so the setters work right after
 * construction. centerMode picks which of two content views is visible, and setContentText fills
 * both.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.fenshu.R;

public class MessageDialog extends BaseDialog{
	private ImageView iconView;
	private TextView titleView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private TextView centerContentView;
	/**
	 * Read only in onCreate, so changing it after construction has no effect on the views.
	 */
	boolean centerMode = false;

	public MessageDialog(Context context) {
		super(context, R.style.TANUNCStyle);
		setCancelable(false);
		setMode(1);
		centerMode = false;
		this.show();
	}

	public MessageDialog(Context context,boolean centerMode) {
		super(context, R.style.TANUNCStyle);
		setCancelable(false);
		setMode(1);
		this.centerMode = centerMode ;
		this.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_textview_layout);
		
		titleView = (TextView) findViewById(R.id.dialog_textview_layout_tv_title);
		contentView = (TextView) findViewById(R.id.dialog_textview_layout_tv_content);
		centerContentView = (TextView) findViewById(R.id.dialog_textview_layout_tv_content_center);
		// Only the left-aligned content view scrolls for long text; the centered one has no
		// movement method.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		confirmButton = (Button) findViewById(R.id.dialog_textview_layout_btn_1);
		cancelButton = (Button) findViewById(R.id.dialog_textview_layout_btn_2);
		if(centerMode){
			contentView.setVisibility(View.GONE);
			centerContentView.setVisibility(View.VISIBLE);
		}else{
			contentView.setVisibility(View.VISIBLE);
			centerContentView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Returns the scrolling content view even in center mode, where that view is hidden.
	 */
	public TextView getContentView() {
		return contentView ;
	}

	public void setIcon(int resid){
		if(iconView != null){
			iconView.setImageResource(resid);
		}
	}
	
	/**
	 * Like most setters here, this checks for a null view, so a call made before onCreate is
	 * ignored rather than remembered.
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
	
	/**
	 * The value goes straight to setTextColor, which reads it as a color value.
	 */
	public void setTitleColor(int colorResId){
		if(titleView != null){
			titleView.setTextColor(colorResId);
		}
	}
	
	/**
	 * Writes to both content views, so the text shows whichever one centerMode made visible.
	 */
	public void setContentText(CharSequence content){
		if(contentView != null){
			contentView.setText(content);
		}
		if(centerContentView != null){
			centerContentView.setText(content);
		}
	}
	
	
	public void setContentText(int contentid){
		if(contentView != null){
			contentView.setText(contentid);
		}
		if(centerContentView != null){
			centerContentView.setText(contentid);
		}
	}
	
	/**
	 * 设置确认按钮的状态
	 */
	public void setConfirmVisible(boolean visible){
		// Hiding uses GONE, which removes the button from the layout, unlike hideButtons.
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
	
	/**
	 * 隐藏按钮，只显示内容的时候可以调用这个方法
	 * */
	public void hideButtons(){
		// This method has no null check, so it needs onCreate to have run. INVISIBLE keeps both
		// buttons' space in the layout.
		confirmButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The text and the listener are set together, and a null listener removes click handling from
	 * the button.
	 */
	public void setConfirmButton(int id, View.OnClickListener listener){
		if(confirmButton != null){
			confirmButton.setText(id);
			confirmButton.setOnClickListener(listener);
		}
	}
	
	public void setConfirmButton(String text, View.OnClickListener listener){
		if(confirmButton != null){
			confirmButton.setText(text);
			confirmButton.setOnClickListener(listener);
		}
	}
	
	
	public void setCancelButton(int id,View.OnClickListener listener){
		if(cancelButton != null){
			cancelButton.setText(id);
			cancelButton.setOnClickListener(listener);
		}
	}

	public void setCancelButton(String text,View.OnClickListener listener){
		if(cancelButton != null){
			cancelButton.setText(text);
			cancelButton.setOnClickListener(listener);
		}
	}

}
