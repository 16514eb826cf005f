/*
 * Sets the banner's shared suspended flag while the user drags the pager and clears it again after
 * scrolling settles. A drag sets the flag. On idle, a flag that is still set cancels any pending
 * BannerResumeTimer and starts a new one, and that timer clears the flag when it finishes.
 */
package com.tallatix.android.view.bookstore.widget;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Viewpager滑动事件监听器
 */
@NBSInstrumented
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewBanner bannerView;

	BannerPageChangeListener(ViewBanner view){
		bannerView = view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		// Selection only reports to the trace engine; it does not touch the banner state.
		NBSEventTraceEngine.onPageSelectedEnter(position, this);
		NBSEventTraceEngine.onPageSelectedExit();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			bannerView.suspended = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Idle after a programmatic scroll with no drag leaves the flag alone, so no timer is
			// started.
			if (bannerView.suspended) {
				if(bannerView.countDownTimer != null){
					bannerView.countDownTimer.cancel();
					bannerView.countDownTimer = null;
				}
				// Runs for 2000 ms with 1000 ms ticks. Because the old timer is cancelled first, a
				// new drag restarts the full wait instead of adding a second timer.
				bannerView.countDownTimer = new BannerResumeTimer(this,2000,1000);
				bannerView.countDownTimer.start();
			}
		}
	}
}
