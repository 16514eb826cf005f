/*
 * Image span that reports line metrics from the drawable's height plus a vertical offset, and
 * draws the drawable centered between the line's top and bottom. The offset shifts only the
 * reported metrics, not where the image is drawn.
 */
package com.tallatix.android.view.bookstore.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 改变ImageSpan的对齐方式，将其居中显示
 */
public class VerticalCenterImageSpan extends ImageSpan{

	private int verticalOffset;

	public VerticalCenterImageSpan(Drawable d, float offsetY) {
		super(d);
		// offsetY is truncated to whole pixels, so 2.7 becomes 2.
		verticalOffset = (int)offsetY;
	}

	public VerticalCenterImageSpan(Drawable d, int verticalAlignment, float offsetY) {
		super(d, verticalAlignment);
		verticalOffset = (int)offsetY;
	}

	/**
	 * 使用图像的边界计算大小
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Rect rect = getDrawable().getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// Example: drawable height 40, font height 20 and offset 0 give ascent -25 and descent
			// 15. The span is 40 pixels tall and sits raised by a quarter of the font height.
			fm.ascent = -(drHeight / 2 + fontHeight / 4) - verticalOffset;
			fm.top = -(drHeight / 2 + fontHeight / 4) - verticalOffset;
			fm.bottom = verticalOffset + drHeight / 2 - fontHeight / 4;
			fm.descent = verticalOffset + drHeight / 2 - fontHeight / 4;
		}
		// Width is the right bound, which assumes the drawable's bounds start at x 0.
		return rect.right;
	}

	/**
	 * 将图像垂直居中绘制在行内
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable dr = getDrawable();
		// save and restore keep the translation from affecting later drawing on the canvas.
		canvas.save();
		// Centers by the bounds' bottom; for example, line top 0, bottom 60 and image height 40
		// give a translation of 10.
		int transY = (bottom - top - dr.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		dr.draw(canvas);
		canvas.restore();
	}
}
