/*
 * Countdown owned by the pager listener. When it finishes it clears the banner's suspended flag,
 * and its ticks do nothing, so only the total duration matters.
 */
package com.tallatix.android.view.bookstore.widget;

import android.os.CountDownTimer;

/**
 * 轮播倒计时
 *
 */
class BannerResumeTimer extends CountDownTimer{

	final BannerPageChangeListener owner;

	BannerResumeTimer(BannerPageChangeListener bannerPageChangeListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
		this.owner = bannerPageChangeListener;
	}

	@Override
	public void onTick(long l) {
		
	}

	@Override
	public void onFinish() {
		owner.bannerView.suspended = false;
	}
	
}
