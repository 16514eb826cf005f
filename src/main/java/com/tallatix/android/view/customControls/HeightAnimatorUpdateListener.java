/*
 * Drives a view's height from an integer animator and reports progress to the layout's expand
 * listener.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final int direction;
	final ExtendedLayout layout;
	final View target;

	HeightAnimatorUpdateListener(ExtendedLayout extendedLayout, View view, int direction) {
		layout = extendedLayout;
		this.target = view;
		this.direction = direction;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated value must be an Integer, so the animator has to be built with int values;
		// requestLayout applies the new height.
		this.target.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
		this.target.requestLayout();
		if (layout.expandListener != null) {
			// Direction 0 reverses the fraction, so at fraction 0.25 the listener gets 0.75 and
			// progress runs from 1 down to 0.
			float ratio = direction == 0 ? 1.0F - animation.getAnimatedFraction() : animation.getAnimatedFraction();
			layout.expandListener.onProgress(ratio);
		}
	}
}
