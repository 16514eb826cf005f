/*
 * Measures a view's natural size and tests view types. The two static measure methods ask the view
 * for its size with no parent limit, while the type checks are instance methods and need a
 * ViewUtils object.
 */
package com.tallatix.android.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 获取View的尺寸
 */
public class ViewUtils {

	public static int measureHeight(View view) {
		if (view == null) {
			return -1;
		}
		// UNSPECIFIED in both directions lets the view take any size it wants, and the call
		// overwrites the view's stored measured size. A null view returns -1.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public static int measureWidth(View view) {
		if (view == null) {
			return -1;
		}
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	public boolean isImageView(View v) {
		// Returns false for null, and true for any subclass as well.
		if (v != null && v instanceof ImageView) {
			return true;
		}
		return false;
	}

	public boolean isTextView(View v) {
		if (v != null && v instanceof TextView) {
			return true;
		}
		return false;
	}

	public boolean isRelativeLayout(View v) {
		if (v != null && v instanceof RelativeLayout) {
			return true;
		}
		return false;
	}

	public boolean isLinearLayout(View v) {
		if (v != null && v instanceof LinearLayout) {
			return true;
		}
		return false;
	}
}
