/*
 * Reacts only to the end of an animation: it makes the ReadGuidePopup's click layout visible and
 * then starts the wave animation.
 */
package com.tallatix.android.view.reader;

import android.view.View;

class ChapterAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final ReadGuidePopup layout;

	/**
	 * Constructor
	 */
	ChapterAnimationListener(ReadGuidePopup layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		// The click layout is shown before the waves start, so it is already visible while they
		// play.
		layout.clickLayout.setVisibility(View.VISIBLE);
		layout.startWaveAnimation();
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
	}
}
