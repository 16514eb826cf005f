/*
 * Draws a sliding tab indicator drawable and animates it between tabs with a Scroller. setup must
 * run before the first layout, because onLayout and onDraw both use the indicator. In equal mode
 * every tab is width/tabCount wide; in split mode the width is divided by four and the first tab's
 * indicator is twice as wide. The horizontal offset lives in scrollOffsetX and onDraw applies it
 * by translating the canvas, while in split mode the scroller's Y value carries the indicator
 * width, so position and width animate together.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

public class TabScrollView extends View {

	public TabScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置偏移量,选中序号,显示几个标签 .
	private int scrollOffsetX = 0, selectedIndex = 0, tabCount = 4, tabWidth = 0, scrollStartY = 0, scrollDeltaY = 0;
	private Drawable indicator;

	// 设置基个宽度
	public int getTabWidth() {
		if (mode == MODE_SPLIT) {
			tabWidth = getWidth() / 4;
		} else {
			tabWidth = getWidth() / tabCount;
		}
		return tabWidth;
	}

	// 设置指示图标 tabCount 显示tab数量，resId指示器图片
	public void setup(int tabCount, int mode, int resId) {
		this.tabCount = tabCount;
		this.mode = mode;
		this.indicator = getContext().getResources().getDrawable(resId);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 设置当前的偏移量
		if (tabWidth == 0)
			if (mode == MODE_SPLIT && selectedIndex == 0) {
				// In split mode the first tab keeps offset 0 and the indicator spans two tab
				// widths.
				indicator.setBounds(0, 0, getTabWidth() * 2, getBottom() - getTop());
			} else if (mode == MODE_SPLIT && 1 == selectedIndex) {
				scrollOffsetX = getTabWidth() * 2;
				indicator.setBounds(0, 0, getTabWidth(), getBottom() - getTop());
			} else {
				// In split mode, tab i starts at (i + 1) tab widths because the first tab takes
				// two; with width 400, index 2 gives 300.
				scrollOffsetX = mode == MODE_SPLIT ? getTabWidth() * (selectedIndex + 1) : getTabWidth() * selectedIndex;
				indicator.setBounds(0, 0, getTabWidth(), getBottom() - getTop());
			}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(scrollOffsetX, 0);
		indicator.draw(canvas);
	}

	public void selectTab(int index) {
		if (selectedIndex != index) {
			int scrollEndX = 0;
			if (mode == MODE_SPLIT) {
				// Leaving the double-width first tab shrinks the indicator from 2w to w, returning
				// to it grows w back to 2w, and moving between other tabs keeps width w.
				if (selectedIndex == 0) {
					scrollStartY = tabWidth * 2;
					scrollDeltaY = -tabWidth;
				} else if (index == 0) {
					scrollStartY = tabWidth;
					scrollDeltaY = tabWidth;
				} else {
					scrollStartY = tabWidth;
					scrollDeltaY = 0;
				}
				// 重置偏移量
				if (index == 0) {
					// scrollEndX is a distance, not a position, because Scroller.startScroll takes
					// dx; going to index 0 moves back by the whole current offset.
					scrollEndX = -scrollOffsetX;
				} else {
					scrollEndX = tabWidth * (index + 1) - scrollOffsetX;
				}
			} else {
				// With tabWidth 100, moving from index 1 (offset 100) to index 3 gives 300 - 100 =
				// 200, which ends at offset 300.
				scrollEndX = tabWidth * index - scrollOffsetX;
				scrollStartY = 0;
				scrollDeltaY = 0;
			}
			selectedIndex = index;
			// A running animation is aborted and the same scroller reused; the new scroll starts
			// from the offset reached so far.
			if (scroller != null) {
				scroller.stopScroll();
			} else {
				scroller = new TabScroller();
			}
			scroller.startScroll(scrollEndX);
		}
	}

	private class TabScroller implements Runnable {

		private Scroller scroller;

		public TabScroller() {
			scroller = new Scroller(getContext());
		}

		public void startScroll(int endX) {
			// Both axes run for 400 ms.
			scroller.startScroll(scrollOffsetX, scrollStartY, endX, scrollDeltaY, 400);
			post(this);
		}

		@Override
		public void run() {
			// On each frame the current offset is read, the indicator is resized in split mode,
			// the view is redrawn and the runnable posts itself again until the scroller finishes.
			if (scroller.computeScrollOffset()) {
				scrollOffsetX = scroller.getCurrX();
				if (mode == MODE_SPLIT) {
					indicator.setBounds(0, 0, scroller.getCurrY(), getBottom() - getTop());
				}
				invalidate();
				post(this);
			} else {
				stopScroll();
			}
		}

		public void stopScroll() {
			scroller.abortAnimation();
		}
	}

	private TabScroller scroller;

	private int mode = MODE_EQUAL; // 默认为等分模式

	/** 首个标签宽度加倍的指示器 */
	public static final int MODE_SPLIT = 0xd3; // 0xd3
	/** 大小一样 */
	public static final int MODE_EQUAL = 0x6f; // 0x6f

}
