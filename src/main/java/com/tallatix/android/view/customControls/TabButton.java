/*
 * An image tab that swaps between a selected and an unselected image whenever its selected state
 * changes, using either resource ids or bitmap drawables. Resource ids take priority over
 * drawables whenever they are set, since -1 marks an id as unset. When animateOnSelect is true,
 * selecting starts a short fade-out and attaches a TabButtonAnimationListener instead of swapping
 * the image here.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class TabButton extends ImageView {

	/**
	 * Both fades last 100 ms and move between full and 30% opacity.
	 */
	private final int animationDuration = 100;
	private boolean animateOnSelect = true;
	BitmapDrawable selectedDrawable, unselectedDrawable;
	int selectedResId = -1;
	int unselectedResId = -1;
	boolean selected = false;

	Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	public TabButton(Context context) {
		this(context, null);
	}

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		fadeInAnimation = new AlphaAnimation(0.3f, 1.0f);
		fadeInAnimation.setDuration(animationDuration);
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
		fadeOutAnimation.setDuration(animationDuration);
	}

	// 设置图片resId
	public void setResources(int selectedResId, int unselectedResId) {
		this.selectedResId = selectedResId;
		this.unselectedResId = unselectedResId;
		setImageResource(this.unselectedResId);
	}

	public void setDrawables(BitmapDrawable selectedDrawable, BitmapDrawable unselectedDrawable) {
		this.selectedDrawable = selectedDrawable;
		this.unselectedDrawable = unselectedDrawable;
		// The unselected drawable becomes the background, not the image, while the selected one is
		// later set as the image.
		setBackgroundDrawable(this.unselectedDrawable);
	}

	// 设置图片resId和Buttonbg
	public void setResourcesWithBackground(int selectedResId, int unselectedResId, int backgroundResId, boolean animate) {
		this.selectedResId = selectedResId;
		this.unselectedResId = unselectedResId;
		setImageResource(this.unselectedResId);
		setBackgroundResource(backgroundResId);
		// Passing false makes selection swap the image at once instead of fading.
		this.animateOnSelect = animate;
	}

	@Override
	public void setSelected(boolean selected) {
		// The framework state is updated first, so drawable states and the selected field agree
		// before the image changes.
		super.setSelected(selected);
		this.selected = selected;
		if (selected) {
			showSelected();
		} else {
			showUnselected();
		}
	}

	private void showSelected() {
		if (animateOnSelect) {
			// A new listener holding this button is attached on every selection; unselecting never
			// animates.
			fadeOutAnimation.setAnimationListener(new TabButtonAnimationListener(this));
			startAnimation(fadeOutAnimation);
		} else {
			if (selectedResId != -1) {
				setImageResource(selectedResId);
			} else if (selectedDrawable != null) {
				setImageDrawable(selectedDrawable);
			}
		}
	}

	private void showUnselected() {
		if (unselectedResId != -1) {
			setImageResource(unselectedResId);
		} else if (unselectedDrawable != null) {
			setImageDrawable(unselectedDrawable);
		}
	}
}
