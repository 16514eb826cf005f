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

			(int) this.controller.currentOffset, 0, 0, this.controller.duration);

			// The target offset is always 0, so the page springs back to where it started.
			this.controller.scroller.setFinalY(0);

			while (this.controller.running

					&& this.controller.scroller.computeScrollOffset()) {

				this.controller.currentOffset = this.controller.scroller.getCurrY();

				this.controller.listener.onScrollUpdate();

				Thread.sleep(1);

			}

			this.controller.scroller.abortAnimation();

			// onScrollFinished fires only when the animation ran to completion, not when running
			// was cleared from outside.
			if (this.controller.running) {

				this.controller.running = false;

				this.controller.listener.onScrollFinished();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
