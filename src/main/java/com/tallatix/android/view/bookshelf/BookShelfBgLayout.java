/*
 * Bookshelf background container that keeps rects, bitmaps and offsets for top, middle, bottom,
 * wood and light layers, plus a visibility flag. loadBitmaps decodes the five drawables through
 * the instrumented BitmapFactory wrapper. showBackground and hideBackground flip the flag and
 * invalidate, so the change shows on the next draw pass.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.fenshu.R;

/**
 * 书架背景
 */
@NBSInstrumented
public class BookShelfBgLayout extends FrameLayout {

	private RectF topRect, middleRect, bottomRect, woodRect, lightRect;
	private Bitmap topBitmap, middleBitmap, bottomBitmap, woodBitmap, lightBitmap;
	private int topOffset, middleOffset, bottomOffset;

	/**
	 * Starts true, so the background counts as visible until hideBackground is called.
	 */
	private boolean backgroundVisible = true;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public BookShelfBgLayout(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public BookShelfBgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Decodes all five resources on every call; calling it again replaces the earlier bitmap
	 * references.
	 */
	private void loadBitmaps(Context context) {
		topBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shlef_bg_top);
		middleBitmap = NBSBitmapFactoryInstrumentation
				.decodeResource(context.getResources(), R.drawable.book_shlef_bg_middle);
		bottomBitmap = NBSBitmapFactoryInstrumentation
				.decodeResource(context.getResources(), R.drawable.book_shlef_bg_bottom);
		woodBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shlef_wood);
		lightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shelf_light);
	}

	/**
	 * 显示背景图
	 */
	public void showBackground() {
		backgroundVisible = true;
		invalidate();
	}

	/**
	 * 隐藏背景图
	 */
	public void hideBackground() {
		// invalidate is needed because changing the flag alone does not trigger a redraw.
		backgroundVisible = false;
		invalidate();
	}

}
