/*
 * Base dialog that resolves an activity context to its top-level parent, clears the window
 * background, drops the title bar and can wrap its content in a shared root layout with a
 * day/night shadow view. A subclass either passes a view to setCustomView before the dialog is
 * created or calls setContentView itself. setMode must come before either, because only a mode
 * other than MODE_NONE makes setContentView wrap the view.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

/**
 * [自定义对话框基类]
 */
public class BaseDialog extends Dialog {

	public static final int MODE_DAY = 1;
	public static final int MODE_NONE = -1;
	public static final int STYLE_DEFAULT = 1;
	private View customView = null;
	private int mode = MODE_NONE;
	
	public BaseDialog(Context context) {
		super(getActivityContext(context));
		getWindow().setBackgroundDrawableResource(R.drawable.blank);

	}
	
	public BaseDialog(Context context, int theme) {
		super(getActivityContext(context), theme);
		getWindow().setBackgroundDrawableResource(R.drawable.blank);
	}
	
	/**
	 * Walks up recursively through getParent from a child activity until it reaches one that is
	 * not a child; a context that is not an activity is returned unchanged.
	 */
	private static Context getActivityContext(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isChild()) {
				activity = (Activity) getActivityContext(activity.getParent());
			}
			return activity;
		}
		return context;
	}

	public void setCustomView(View customView) {
		this.customView = customView;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (customView != null) {
			setContentView(customView);
		}
		// This is set after the content, so touches outside do not cancel the dialog unless a
		// subclass changes it later, as BottomDialog does in its onCreate.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setContentView(int layoutResID) {
		if (mode == MODE_NONE) {
			super.setContentView(layoutResID);
		} else {
			// Inflating with no parent sends the layout through setContentView(View), so it gets
			// wrapped like a passed view.
			setContentView(getLayoutInflater().inflate(layoutResID, null));
		}
	}

	@Override
	public void setContentView(View view) {
		view = (mode != MODE_NONE) ? wrapWithRoot(view): view;
		super.setContentView(view);
	}

	/**
	 * 处理阴影问题
	 * @param view
	 * @return
	 */
	protected View wrapWithRoot(View view) {
		try {
			if (view != null) {
				// Night mode is read from preferences each time a view is wrapped, not when the
				// dialog is built.
				boolean isDayMode = !PreferenceUtils.isNightMode();
				ViewGroup parent = (ViewGroup) View.inflate(getContext(), R.layout.dialog_root_view, null);
				View shadowView = parent.findViewById(R.id.dialog_day_night_view);
				
				if (mode == MODE_DAY) {
					shadowView.setBackgroundResource(isDayMode ?
							R.drawable.shape_day_color:R.drawable.shape_night_color);
				} else {
					shadowView.setBackgroundResource(isDayMode ?
							R.color.mask_day_color:R.color.mask_night_color);
				}
				
				// Index 0 places the content before the root's existing children, including the
				// shadow view, in drawing order.
				parent.addView(view, 0);
				view = parent;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return view;
	}
}
