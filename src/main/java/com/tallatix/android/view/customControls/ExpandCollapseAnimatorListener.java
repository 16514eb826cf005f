/*
 * Finishes expand and collapse animations for a child of ExtendedLayout. The view is made visible
 * as either animation starts. At the end, mode 0 marks the layout collapsed and hides the view,
 * while any other mode restores the height and weight saved in originalHeight and originalWeight.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ExpandCollapseAnimatorListener implements Animator.AnimatorListener {
	final int mode;
	final ExtendedLayout.LayoutParams params;
	final ExtendedLayout layout;
	final View target;

	ExpandCollapseAnimatorListener(ExtendedLayout extendedLayout, View view, int mode, ExtendedLayout.LayoutParams layoutParams) {
		layout = extendedLayout;
		target = view;
		this.mode = mode;
		params = layoutParams;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		this.target.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (this.mode == 0) {
			layout.collapsed = true;
			this.target.setVisibility(View.GONE);
		} else {
			params.height = params.originalHeight;
			params.weight = params.originalWeight;
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
