/*
 * Fills in BaseTask's remaining constructor arguments, so a subclass supplies only the activity,
 * the dialog message and whether to show the dialog. No loader is passed.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.common.task2.BaseTask;

/**
 * A book task with no API loader: runInBackground() off the main thread, then onFinish(result)
 * on it, behind a loading dialog showing message when showDialog is set.
 */
public abstract class BookTask extends BaseTask {

	public BookTask(Activity activity, String message, boolean showDialog) {
		super(activity, null, message, showDialog, true, false);
	}
}
