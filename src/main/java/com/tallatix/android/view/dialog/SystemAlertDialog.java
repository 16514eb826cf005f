package com.tallatix.android.view.dialog;

import android.content.Context;

/**
 * Its window is made a system-level window, so it can appear outside an activity.
 */
public class SystemAlertDialog extends BaseDialog {

	public SystemAlertDialog(Context context) {
		super(context);
		setWindowType();
	}

	public SystemAlertDialog(Context context, int theme) {
		super(context, theme);
		setWindowType();

	}
	
	// 窗口类型设为系统窗口 (2000)
	private void setWindowType(){
		// Needs the platform permission for that window type, or show() fails.
		getWindow().setType(2000);
	}

}
