/*
 * Drives the fake loading progress of TDBrowserProgressBar from its animator's values. Values up
 * to 70 pass through and higher values advance one eighth as fast. Frames whose value is below the
 * bar's current progress are ignored, so the animation never lowers progress the page already
 * reached.
 */
package com.tallatix.android.view.browser.customControls;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 浏览器进度条加载动画
 */
class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	
	final TDBrowserProgressBar progressBar;
	
	ProgressAnimationListener(TDBrowserProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int currentProcess = Integer.parseInt(animation.getAnimatedValue().toString());
		if (currentProcess >= progressBar.getProgress()) {
			if (currentProcess <= 70) {
				progressBar.setRawProgress(currentProcess);
			} else {
				// The animator runs 0 to 150, so its last value 150 gives 70 + 80 / 8 = 80, and a
				// value of 110 gives 75.
				progressBar.setRawProgress(70 + ((currentProcess - 70) / 8));
			}
		}
	}

}
