package com.tallatix.android.view.readbook.scroll;

/**
 * 滑动翻页的最后效果(scroller) 该方法专门用于在滑动翻页后，对翻页状态进行后期处理，完成滑动翻页的最终效果
 */

class FlingScrollTask implements Runnable {

	final CoverFlipAnimation controller;

	FlingScrollTask(CoverFlipAnimation animation) {
		this.controller = animation;
	}

	@Override
	public void run() {
		try {
			int endY;

			// Going forward the page travels the full height upwards, so the end
			// offset is negated.
			if (this.controller.forward) {

				endY = -this.controller.pageHeight;

			} else {

				endY = this.controller.pageHeight;

			}

			// 首先停止前面的滚屏
			this.controller.scroller.abortAnimation();

			this.controller.scroller.startScroll(0,

			(int) this.controller.offset, 0, endY, this.controller.animationDuration);

			// Pinning the final Y to the target keeps the last computed offset exactly at endY, so
			// the page lands fully turned.
			this.controller.scroller.setFinalY(endY);

			// 检测滚屏的时候(是否需要停止)

			while (this.controller.touching

					&& this.controller.scroller.computeScrollOffset()) {

				this.controller.offset = this.controller.scroller.getCurrY();

				this.controller.listener.onRedraw();

				Thread.sleep(1);

			}

			this.controller.scroller.abortAnimation();

			// Finish is reported only if no one else cleared touching; an external stop ends the
			// loop silently.
			if (this.controller.touching) {

				this.controller.touching = false;

				this.controller.listener.onFlipEnd();

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
