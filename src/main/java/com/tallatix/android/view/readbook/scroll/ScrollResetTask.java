/*
 * Animates a CoverFlipAnimation's offset from its current value back to 0 over animationDuration
 * on whichever thread runs this task, calling the listener's onRedraw after each step with a 1 ms
 * pause between steps; the animation continues only while touching stays true.
 */
package com.tallatix.android.view.readbook.scroll;

/**
 * 取消或者回弹翻页状态时(使用scroller)状态的重置 如果要取消本次翻页，或者处于翻页结束未交叠状态时，需要通过该任务，
 * 在一个线程中修改Scroller的状态，并以函数回调的形式，更新翻页效果的绘制过程
 */

class ScrollResetTask implements Runnable {

	final CoverFlipAnimation controller;

	ScrollResetTask(CoverFlipAnimation animation) {
		this.controller = animation;
	}

	@Override
	public void run() {
		try {
			// 首先停止前面的滚屏
			this.controller.scroller.abortAnimation();

			this.controller.scroller.startScroll(0,

			(int) this.controller.offset, 0, 0, this.controller.animationDuration);

			// startScroll was given a distance of 0, so the end value comes from setFinalY, which
			// also makes the scroller's distance run from the start offset to 0.
			this.controller.scroller.setFinalY(0);

			while (this.controller.touching

					&& this.controller.scroller.computeScrollOffset()) {

				this.controller.offset = this.controller.scroller.getCurrY();

				this.controller.listener.onRedraw();

				Thread.sleep(1);

			}

			this.controller.scroller.abortAnimation();

			// onFlipEnd fires only when the animation ran to completion, not when touching
			// was cleared from outside.
			if (this.controller.touching) {

				this.controller.touching = false;

				this.controller.listener.onFlipEnd();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
