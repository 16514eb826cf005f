package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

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
	
	// 窗口类型设为系统窗口 (TYPE_SYSTEM_ALERT)
	private void setWindowType(){
		// Needs the SYSTEM_ALERT_WINDOW permission for that window type, or show() fails.
		// From Android 8 apps may only use the overlay type for such a window.
		getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

}
