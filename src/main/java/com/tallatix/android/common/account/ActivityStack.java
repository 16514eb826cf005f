package com.tallatix.android.common.account;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.tallatix.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps track of the running activities.
 */
public class ActivityStack {

	/**
	 * Created lazily by the first push; every other method assumes it exists and throws
	 * NullPointerException if none was pushed yet.
	 */
	private static Stack<Activity> mActivities;

	private static ActivityStack mActivityStack;

	private ActivityStack() {

	}

	/**
	 * Lazy and unsynchronized; meant to be called from the main thread only.
	 */
	public static ActivityStack getInstance() {
		if (mActivityStack == null) {
			mActivityStack = new ActivityStack();
		}
		return mActivityStack;
	}

	/**
	 * Adds an activity to the stack.
	 * 
	 * @param activity
	 */
	public void push(Activity activity) {
		if (mActivities == null)
			mActivities = new Stack<Activity>();
		mActivities.add(activity);
	}

	/**
	 * Returns the activity on top of the stack.
	 * 
	 * @return
	 */

	public Activity peek() {
		// Throws NoSuchElementException when the stack is empty.
		return mActivities.lastElement();
	}

	public void finishCurrent() {
		finishActivity(mActivities.lastElement());
	}

	/**
	 * Removes the given activity from the stack and finishes it.
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			mActivities.remove(activity);
			activity.finish();
		}
	}

	/**
	 * Finishes every activity of the given class.
	 * 
	 * @param cls
	 */
	public void finishActivitiesByClass(Class<?> cls) {
		// iterate over a copy, finishActivity removes from the stack
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * Finishes all activities and clears the stack.
	 */
	public void finishAll() {
		// Finishing does not remove entries here, so indices stay stable; the clear afterwards
		// drops every entry, including ones finished twice.
		int index = mActivities.size();
		for (int i = 0; i < index; i++) {
			if (mActivities.get(i) != null) {
				mActivities.get(i).finish();
			}
		}
		mActivities.clear();
	}

	/**
	 * Finishes the activities above the first one with the given simple name.
	 * 
	 * @param simpleName
	 */
	public void finishAbove(String simpleName) {
		int index = indexOfSimpleName(simpleName);
		if (index != -1) {
			// The match is already on top, so nothing lies above it.
			if (index == mActivities.size() - 1) {
				return;
			}
			// Entries above the match are finished but stay in the stack until something removes
			// them.
			for (int i = index + 1; i < mActivities.size(); i++) {
				mActivities.get(i).finish();
			}

		}
	}

	/**
	 * Applies the current day/night mode to the activities that support it.
	 */
	public void refreshDayNight() {
		for (Activity activity : mActivities) {
			if (activity instanceof BaseActivity
					&& ((BaseActivity) activity).isHasDayNightView()) {
				((BaseActivity) activity).updateDayNight();
			}
		}
	}

	/**
	 * @return the number of activities on the stack
	 */
	public int size() {
		return mActivities.size();
	}

	/**
	 * Returns the index of the first activity with the given simple name, or
	 * -1 if there is none.
	 */
	public int indexOfSimpleName(String simpleName) {
		// Scans from the bottom, so the oldest matching activity wins.
		for (int i = 0; i < mActivities.size(); i++) {
			if (mActivities.get(i).getClass().getSimpleName()
					.equals(simpleName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finishes all activities, kills the background processes and exits.
	 * 
	 * @param context
	 */
	public void exitApp(Context context) {
		try {
			// Activities are finished before the process exits so their finish calls are issued
			// first; any exception skips the exit.
			finishAll();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.killBackgroundProcesses(context
					.getPackageName());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
