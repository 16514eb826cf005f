package com.tallatix.android.view.reader;

import android.view.View;

/**
 * Animation listener whose only work is in b: it shows the click layout and starts the wave
 * animation once b fires.
 */
class ChapterAnimationListener implements com.e.a.a_2.a_3 {
	final ReadGuidePopup layout;

	/**
	 * Constructor
	 */
	ChapterAnimationListener(ReadGuidePopup layout) {
		this.layout = layout;
	}

	@Override
	public void a(com.e.a.a_2 animation) {
	}

	@Override
	public void d(com.e.a.a_2 animation) {
	}

	@Override
	public void b(com.e.a.a_2 animation) {
		layout.clickLayout.setVisibility(View.VISIBLE);
		layout.startWaveAnimation();
	}

	@Override
	public void c(com.e.a.a_2 animation) {
	}
}
