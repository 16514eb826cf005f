/*
 * Marks the reader activity as animating while a menu animation runs and redraws the page view
 * when it ends; repeats are ignored.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {

	final ReaderMenuManager reader;

	PageAnimationListener(ReaderMenuManager readerMenu) {
		reader = readerMenu;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		reader.activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		reader.activity.animating = false;
		reader.activity.getPageView().redraw();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
