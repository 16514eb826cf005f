/*
 * Slides pages vertically under a drag: the held page is drawn shifted by offset, with the other
 * page attached just below it when forward or just above it otherwise, and a line in color drawn
 * along the seam. onPress records startY and clears touching and moved. onMove and onRelease
 * derive offset from startY. onRelease then starts a FlingScrollTask or a ScrollResetTask on a new
 * thread, passing this instance. drawPage reads offset, touching and moved to decide what to
 * paint.
 */
package com.tallatix.android.view.readbook.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Scroller;

public class CoverFlipAnimation extends PageAnimation {
	float        offset            = 0;
	private float startY           = 0;
	private float threshold        = 0;
	protected int   animationDuration = 1000;
	private Paint  paint           = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;
	
	public CoverFlipAnimation(Context context, int backgroundColor, int color, int pageWidth, int pageHeight) {
		this.context = context;
		direction = backgroundColor;
		this.color = color;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		// Integer division happens before the float store, so a pageWidth of 1085 gives a
		// threshold of 108.
		threshold = pageWidth / 10;
		scroller = new Scroller(context);
	}

	@Override
	public void setSize(int width, int height) {
		pageWidth = width;
		pageHeight = height;
		threshold = pageWidth / 10;
	}

	@Override
	public void setForward(boolean forward) {
		this.forward = forward;
	}

	@Override
	public void onPress(float x, float y) {
		touching = false;
		moved = false;
		
		offset = 0;
		startY = y;
		
		listener.onRedraw();
	}

	@Override
	public void onMove(float x, float y) {
		moved = true;
		// Example going forward: startY 800 and y 500 give -300, which is kept; y 900 gives +100,
		// which is clamped to 0, so the page cannot be dragged the other way.
		offset = y - startY;

		if (forward) {
			if (offset > 0)
				offset = 0;
		} else {
			if (offset < 0)
				offset = 0;
		}

		listener.onRedraw();
	}

	@Override
	public void onRelease(float x, float y) {
		touching = true;
		// Recomputed from the release point with the sign limit applied in onMove.
		offset = y - startY;
		if (forward) {
			if (offset > 0)
				offset = 0;
		} else {
			if (offset < 0)
				offset = 0;
		}

		// A drag shorter than threshold reports onFlipStart and runs finishBackward. A longer
		// drag, or a press with no move, runs finishForward.
		if (moved && Math.abs(offset) < threshold) {
			moved = false;
			listener.onFlipStart();
			finishBackward();
		} else {
			finishForward();
		}
	}

	@Override
	public void cancelTouch() {
		touching = false;
	}

	@Override
	public void finishForward() {
		FlingScrollTask flingScrollTask = new FlingScrollTask(this);
		Thread flingScrollThread = new Thread(flingScrollTask);
		flingScrollThread.start();
	}

	@Override
	public void finishBackward() {
		ScrollResetTask scrollResetTask = new ScrollResetTask(this);
		Thread scrollResetThread = new Thread(scrollResetTask);
		scrollResetThread.start();
	}

	@Override
	public void drawPage(Canvas canvas, Bitmap front, Bitmap next, Bitmap extra) {
		drawBackground(canvas, extra);

		if (!touching && !moved) {
			canvas.drawBitmap(next , 0, 0, null);
		} else {
			float diff = offset;

			if (forward) {
				canvas.drawBitmap(front, 0, diff, paint);
				// With pageHeight 1920 and diff -300, front starts at y -300 and next at 1620, and
				// the seam line sits at 1619, the last row of front.
				canvas.drawBitmap(next, 0, pageHeight + diff, paint);

				paint.setColor(color);
				canvas.drawLine(0, diff + pageHeight - 1, pageWidth, diff + pageHeight - 1, paint);

			} else {
				canvas.drawBitmap(front , 0, diff, paint);
				// Going backward, next sits directly above front, so the seam is one pixel below
				// the top edge of front.
				canvas.drawBitmap(next ,0, diff - pageHeight, paint);

				paint.setColor(color);
				canvas.drawLine(0, diff + 1, pageWidth, diff + 1, paint);
			}
		}
	}
	
	private void drawBackground(Canvas canvas, Bitmap extra) {
		if (extra != null) {
			canvas.drawBitmap(extra, 0, 0, null);
		} else {
			// direction holds the backgroundColor passed to the constructor and fills the page
			// whenever no extra bitmap is given.
			paint.setColor(direction);
			canvas.drawRect(0, 0, pageWidth, pageHeight, paint);
		}
	}
}
