/*
 * Renders a page curl in which the top-right or bottom-right corner of the page folds toward the
 * touch point. onPress picks a curl mode from the touch position and fixes the corner. onMove
 * feeds the finger into setTouchPoint. onRelease hands the rest of the motion to a CurlFinishTask
 * or CurlRestoreTask thread, which moves touchPoint with scroller. Each drawPage call runs
 * computeCurve to derive the fold's Bezier points, then paints the page outside the fold, the page
 * beneath it, the shadows and the mirrored back of the flap. touchPoint, curlMode and touching are
 * shared with those task threads.
 */
package com.tallatix.android.view.readbook.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.widget.Scroller;

public class SlideFlipAnimation extends PageAnimation
{
	private static final int MODE_LEFT        = 0;
	private static final int MODE_TOP_RIGHT   = 1;
	private static final int MODE_BOTTOM_RIGHT = 2;

	private Paint shadowPaint;

	private GradientDrawable edgeShadowLeft;
	private GradientDrawable edgeShadowRight;
	
	private GradientDrawable foldShadowLeft;
	private GradientDrawable foldShadowRight;

	private GradientDrawable cornerShadowBottom;
	private GradientDrawable cornerShadowTop;
	private GradientDrawable cornerShadowLeft;
	private GradientDrawable cornerShadowRight;

	private int   cornerX;
	private int   cornerY;
	private float curlRadius;
	private float curlAngle;
	private float maxRadius;
	
	private int[] darkShadowColors = new int[] { 0xff111111, 0x00111111 };
	private int[] lightShadowColors = new int[] { 0x00333333, 0xb0333333 };
	private int[] edgeShadowColors = new int[] { 0x80111111, 0x00111111 };
	
	/**
	 * frontPagePath outlines the curled region and is reused by the later drawing steps of the
	 * same frame; shadowPath is rebuilt by each step that uses it.
	 */
	private Path   frontPagePath  = new Path();
	private Path   shadowPath = new Path();
	PointF touchPoint = new PointF();
	private PointF bezierEndA     = new PointF();
	private PointF bezierControlA = new PointF();
	private PointF bezierShadowA  = new PointF();
	private PointF intersectA     = new PointF();
	private PointF cornerPoint    = new PointF();
	private PointF bezierControlB = new PointF();
	private PointF bezierShadowB  = new PointF();
	private PointF intersectB     = new PointF();
	
	private Matrix shadowMatrix = new Matrix();
	  /**
	   * 3x3 values for shadowMatrix. Only indices 0, 1, 3 and 4 are rewritten, so the translation
	   * entries stay zero and the last row stays 0, 0, 1.
	   */
	  private float[] matrixValues = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F };
	private float          edgeLimitX      = 0.0f;
	private float          edgeLimitY      = 0.0f;
	/**
	 * Package-visible because the task classes switch on it. MODE_LEFT and MODE_TOP_RIGHT both
	 * fold the top-right corner, and MODE_BOTTOM_RIGHT folds the bottom-right one.
	 */
	int curlMode = MODE_LEFT;
	
	protected int        animationDuration = 1500;
	
	public SlideFlipAnimation(Context context, int pageWidth, int pageHeight, int color) {	
		this.context = context;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.direction = color;
		// The page diagonal serves as the length of the rotated gradient strips, so they span the
		// page at any angle; a 1000 by 1600 page gives about 1886.8.
		maxRadius = (float)Math.hypot(pageWidth, pageHeight);
		// Integer divisions: width 1000 and height 1600 give an edgeLimitX of 100 and an
		// edgeLimitY of 266.
		edgeLimitX = pageWidth / 10;
		edgeLimitY = pageHeight / 6;

		initShadowDrawables();

		shadowPaint = new Paint();
		shadowPaint.setStyle(Paint.Style.FILL);
		ColorMatrix cm = new ColorMatrix();
		// Under ColorMatrix rules each color channel becomes 0.55 times its value plus 80, and
		// alpha becomes 0.2 times its value, so the mirrored flap is lighter and mostly
		// see-through; white 255 maps to about 220, and black to 80.
		cm.set(new float[] { 0.55f, 0, 0, 0, 80, 0, 0.55f, 0, 0, 80, 0, 0, 0.55f, 0, 80, 0, 0, 0, 0.2f, 0 });
	    shadowPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		
		scroller = new Scroller(context);
		
	}
	
	@Override
	public void setSize(int width, int height) {
		pageWidth = width;
		pageHeight = height;
		maxRadius = (float) Math.hypot(pageWidth, pageHeight);
		edgeLimitX = width / 10;
		edgeLimitY = height / 6;
	}
	
	@Override
	public void setForward(boolean forward) {
		this.forward = forward;
	}
	

	private void initShadowDrawables() {
		foldShadowRight = new GradientDrawable(Orientation.RIGHT_LEFT, darkShadowColors);
		foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldShadowLeft = new GradientDrawable(Orientation.LEFT_RIGHT, darkShadowColors);
		foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		edgeShadowRight = new GradientDrawable(Orientation.RIGHT_LEFT, lightShadowColors);
		edgeShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		edgeShadowLeft = new GradientDrawable(Orientation.LEFT_RIGHT, lightShadowColors);
		edgeShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		cornerShadowLeft = new GradientDrawable(Orientation.LEFT_RIGHT, edgeShadowColors);
		cornerShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerShadowRight = new GradientDrawable(Orientation.RIGHT_LEFT, edgeShadowColors);
		cornerShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerShadowTop= new GradientDrawable(Orientation.TOP_BOTTOM, edgeShadowColors);
		cornerShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerShadowBottom= new GradientDrawable(Orientation.BOTTOM_TOP, edgeShadowColors);
		cornerShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	@Override
	public void onPress(float x, float y) {
		try {
			touching = false;
			moved = false;
			// Order matters: the mode must be set before clampY and setTouchPoint, which both
			// branch on it, and updateCorner needs the clamped point.
			determineCurlMode(x, y);
			setTouchPoint(x, clampY(y));
			updateCorner(touchPoint.x, touchPoint.y);
			listener.onRedraw();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the press near the edge being folded. With pageHeight 1600, the top modes cap y at
	 * 266, and MODE_BOTTOM_RIGHT raises any y below 1334 to 1334.
	 */
	private float clampY(float y) {
		switch(curlMode) {
		case MODE_LEFT:
			if (y > edgeLimitY) {
				y = edgeLimitY;
			}
			break;
		case MODE_TOP_RIGHT:
			if(y > edgeLimitY) {
				y = edgeLimitY;
			}
			break;
		case MODE_BOTTOM_RIGHT:
			if(y < pageHeight - edgeLimitY) {
				y = pageHeight - edgeLimitY;
			}
			break;
		}
		return y;
	}
	
	/**
	 * cornerX is always pageWidth. cornerY is 0 when y is at most pageHeight / 2 in integer
	 * division, and pageHeight otherwise.
	 */
	private void updateCorner(float x, float y) {
		cornerX = pageWidth;
		if(y <= (pageHeight / 2)) {
		  cornerY = 0;
		} else {
			cornerY = pageHeight;
		}
	}
	
	/**
	 * On a 1000 by 1600 page, (400, 1500) gives MODE_LEFT, (700, 300) gives MODE_TOP_RIGHT, and
	 * (700, 800) gives MODE_BOTTOM_RIGHT, since a y of exactly half the height fails the less-than
	 * test.
	 */
	private void determineCurlMode(float x, float y) {
		if(x < pageWidth/2) {
			curlMode = MODE_LEFT;
		} else {
			if(x >= pageWidth/2 && y < pageHeight/2) {
				curlMode = MODE_TOP_RIGHT;
			} else {
				curlMode = MODE_BOTTOM_RIGHT;
			}
		}
	}
	
	

	@Override
	public void onMove(float x, float y) {
		try {
			moved = true;
			setTouchPoint(x, y);
			listener.onRedraw();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	  
	  /**
	   * Called from onPress, onMove and the task threads. Moving x off exactly 0 or pageWidth, and
	   * moving y into 1 to pageHeight - 1 or to 0.1, keeps computeCurve's divisions by cornerX -
	   * px and cornerY - py nonzero. Other out-of-page x values, such as the 1.5 widths a finish
	   * task reaches, pass through unchanged.
	   */
	  final void setTouchPoint(float x, float y) {
			try {
				if(x == pageWidth) {
					touchPoint.x = pageWidth - 1.0f;
				} else if(x == 0) {
					touchPoint.x = 1.0f;
				} else {
					touchPoint.x = x;
				}
				switch(curlMode) {
				case 0:
					touchPoint.y = 0.1f;
					break;
				case 1:
				case 2:
					if(y > pageHeight - 1) {
						touchPoint.y = pageHeight - 1;
					} else if(y < 1) { 
						touchPoint.y = 1;
					} else {
						touchPoint.y = y;
					}
					break;
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * touching is set true here and marks a running finish or restore task. Those loops stop once
	 * cancelTouch or a new press clears it. onFlipStart is called before the task thread starts.
	 */
	@Override
	public void onRelease(float x, float y){
		try {
			touching = true;
			// With pageWidth 1000, edgeLimitX is 100. A moved, forward MODE_LEFT release restores
			// without onFlipStart. A moved, backward MODE_LEFT release at x below 100, or a moved
			// right-mode release at x above 900, calls onFlipStart and restores. Anything else,
			// including a release with no move, runs CurlFinishTask.
			if(curlMode == MODE_LEFT && moved && forward) {
				moved = false;
				finishBackward();
			}
			// 上一页
			else if(curlMode == MODE_LEFT && moved && x < edgeLimitX && !forward) {
				moved = false;
				listener.onFlipStart();
				finishBackward();
			}
			// 下一页
			else if((curlMode == MODE_TOP_RIGHT ||curlMode == MODE_BOTTOM_RIGHT) && (x > (pageWidth - edgeLimitX)) && moved) {
				moved = false;
				listener.onFlipStart();
				finishBackward();
			} else {
				finishForward();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	  @Override
	  public void cancelTouch() {
		touching = false;
	  }

	@Override
	public void finishForward() {
		CurlFinishTask finishThread = new CurlFinishTask(this);
		Thread thread = new Thread(finishThread);
		thread.start();
	}
	
	@Override
	public void finishBackward() {
		CurlRestoreTask restoreThread = new CurlRestoreTask(this);
		Thread thread = new Thread(restoreThread);
		thread.start();
	}

	@Override
	public void drawPage(Canvas canvas, Bitmap front, Bitmap next, Bitmap extra) {
		canvas.drawColor(direction);
		if (!touching && !moved) {
			canvas.drawBitmap(next, 0, 0, null);
		} else if (computeCurve()) {
			if (curlMode == MODE_LEFT) {
				// Layering is fixed: the page outside the fold, the page under the fold, the fold
				// shadow, then the mirrored flap on top. A backward MODE_LEFT curl swaps the
				// bitmaps, so next becomes the page being curled.
				if (forward) {
					drawFrontPage(canvas, front);
					drawBackPage(canvas, next);
					drawFoldShadow(canvas);
					drawBackPageShadow(canvas, front);
				} else {
					drawFrontPage(canvas, next);
					drawBackPage(canvas, front);
					drawFoldShadow(canvas);
					drawBackPageShadow(canvas, next);
				}
			} else {
				drawFrontPage(canvas, front);
				drawBackPage(canvas, next);
				drawFoldShadow(canvas);
				drawBackPageShadow(canvas, front);
			}
		}
	}

	private boolean computeCurve() {
		// The fold line is the perpendicular bisector of the segment from the corner to
		// touchPoint, so folding along it lands the corner on the finger. With corner (1000, 0)
		// and touch (600, 200): midpoint (800, 100), bezierControlA (750, 0), bezierControlB
		// (1000, 500), bezierEndA.x 625.
		float px = (touchPoint.x + cornerX) / 2;
		float py = (touchPoint.y + cornerY) / 2;
		
		bezierControlA.x = px - (cornerY - py) * (cornerY - py) / (cornerX - px);
		bezierControlA.y = cornerY;
		bezierControlB.x = cornerX;
		bezierControlB.y = py - (cornerX - px) * (cornerX - px) / (cornerY - py);
		
		bezierEndA.x = bezierControlA.x - (cornerX - bezierControlA.x) / 2;
		bezierEndA.y = cornerY;

		// While the page is still held, pull the touch point back so the fold stays inside the page
		if ((bezierEndA.x < 0 || bezierEndA.x > pageWidth) && !touching) {
			// For a touch left of cornerX, both distances from the corner are scaled by pageWidth
			// / bezierEndA.x, which is below 1 here, so the touch slides toward the corner along
			// its own line; 1250 on a page 1000 wide gives 0.8. A negative bezierEndA.x is first
			// mirrored past the far side, so the factor is still below 1.
			if (bezierEndA.x < 0) {
				bezierEndA.x = pageWidth - bezierEndA.x;
			}
			float ry = Math.abs(cornerX - touchPoint.x);
			float rx = ry * pageWidth / bezierEndA.x;

			touchPoint.x = Math.abs(cornerX - rx);
			touchPoint.y = Math
					.abs(cornerY
							- Math.abs(cornerX - touchPoint.x) * Math.abs(cornerY - touchPoint.y) / ry);
			
			px = (touchPoint.x + cornerX) / 2;
			py = (touchPoint.y + cornerY) / 2;

			bezierControlA.x = px
					- (cornerY - py) * (cornerY - py) / (cornerX - px);
			bezierControlA.y = cornerY;
			bezierControlB.x = cornerX;
			bezierControlB.y = py
					- (cornerX - px) * (cornerX - px) / (cornerY - py);

			bezierEndA.x = bezierControlA.x - (cornerX - bezierControlA.x) / 2;
		}

		cornerPoint.x = cornerX;
		// cornerPoint lies past bezierControlB by half the distance of the control point from the
		// corner; a control y of 500 in the example gives 750.
		cornerPoint.y = bezierControlB.y - (cornerY - bezierControlB.y) / 2;

		// intersectA is where the line from touchPoint to bezierControlA meets the chord from
		// bezierEndA to cornerPoint; intersectB uses bezierControlB instead.
		intersectA = getIntersection(touchPoint, bezierControlA, bezierEndA, cornerPoint);
		intersectB = getIntersection(touchPoint, bezierControlB, bezierEndA, cornerPoint); 
		
		// (P0 + 2 P1 + P2) / 4 is the point at t = 0.5 on the quadratic curve from bezierEndA
		// through bezierControlA to intersectA, and likewise for the B curve.
		bezierShadowA.x = (bezierEndA.x + 2 * bezierControlA.x + intersectA.x) / 4;
		bezierShadowA.y = (2 * bezierControlA.y + bezierEndA.y + intersectA.y) / 4;
		bezierShadowB.x = (cornerPoint.x + 2 * bezierControlB.x + intersectB.x) / 4;
		bezierShadowB.y = (2 * bezierControlB.y + cornerPoint.y + intersectB.y) / 4;

		// The distance from touch to corner is about 447.2 in the example; the shadow widths below
		// are fractions of it.
		curlRadius = (float)Math.hypot(touchPoint.x - cornerX, touchPoint.y - cornerY);
		
		curlAngle = (float)Math.toDegrees(Math.atan2(bezierControlA.x - cornerX, bezierControlB.y - cornerY));

		return (!Float.valueOf(touchPoint.x).isNaN() && !Float.valueOf(touchPoint.y).isNaN() 
				&& !Float.valueOf(bezierEndA.x).isNaN() && !Float.valueOf(bezierEndA.y).isNaN() 
   		        && !Float.valueOf(bezierControlA.x).isNaN() && !Float.valueOf(bezierControlA.y).isNaN() 
   		        && !Float.valueOf(bezierShadowA.x).isNaN() && !Float.valueOf(bezierShadowA.y).isNaN() 
   		        && !Float.valueOf(intersectA.x).isNaN() && !Float.valueOf(intersectA.y).isNaN() 
				&& !Float.valueOf(cornerPoint.x).isNaN() && !Float.valueOf(cornerPoint.y).isNaN()
				&& !Float.valueOf(bezierControlB.x).isNaN() && !Float.valueOf(bezierControlB.y).isNaN()
				&& !Float.valueOf(bezierShadowB.x).isNaN() && !Float.valueOf(bezierShadowB.y).isNaN()
				&& !Float.valueOf(intersectB.x).isNaN() && !Float.valueOf(intersectB.y).isNaN()) ;
	}
	
	/**
	 * Solves y = k x + b for both lines, taking b from the two-point form. A vertical or parallel
	 * pair can give NaN, and only a NaN coordinate switches to the per-mode fallback point outside
	 * the page.
	 */
	private PointF getIntersection(PointF seg1s, PointF seg1e, PointF seg2s, PointF seg2e) {
		PointF intersection = new PointF();
		
		float ka = (seg1e.y - seg1s.y) / (seg1e.x - seg1s.x);
		float kb = (seg2e.y - seg2s.y) / (seg2e.x - seg2s.x);
		
		float ba = (seg1s.x * seg1e.y - seg1e.x * seg1s.y) / (seg1s.x - seg1e.x);
		float bb = (seg2s.x * seg2e.y - seg2e.x * seg2s.y) / (seg2s.x - seg2e.x);
		
		intersection.x = (bb - ba) / (ka - kb);
		intersection.y = ka * intersection.x + ba;
		
		if(Float.valueOf(intersection.x).isNaN()||Float.valueOf(intersection.y).isNaN()) {
			switch(curlMode) {
			  case MODE_LEFT :
				  intersection.x = pageWidth + pageWidth/2;
				  intersection.y = 1;
				  break;
			  case MODE_TOP_RIGHT:
				  intersection.x = -pageWidth/2;
				  intersection.y = 1;
				  break;
			  case MODE_BOTTOM_RIGHT:
				  intersection.x = -pageWidth/2;
				  intersection.y = pageHeight - 1;
				  break;
			}
		}
		return intersection;
	}
	
	/**
	 * The outline runs from bezierEndA along the A curve to intersectA, out to touchPoint, then
	 * back along the B curve to cornerPoint and the corner. XOR with the current clip keeps the
	 * area outside that outline, where front is drawn.
	 */
	private void drawFrontPage(Canvas canvas, Bitmap front) {
		frontPagePath.reset();
		frontPagePath.moveTo(bezierEndA.x, bezierEndA.y);
		frontPagePath.quadTo(bezierControlA.x, bezierControlA.y, intersectA.x, intersectA.y);
		frontPagePath.lineTo(touchPoint.x, touchPoint.y);
		frontPagePath.lineTo(intersectB.x, intersectB.y);
		frontPagePath.quadTo(bezierControlB.x, bezierControlB.y, cornerPoint.x, cornerPoint.y);
		frontPagePath.lineTo(cornerX, cornerY);
		frontPagePath.close();
		canvas.save();

			canvas.clipPath(frontPagePath, Region.Op.XOR);
		
		canvas.drawBitmap(front, 0, 0, null);
		canvas.restore();
	}
	
	/**
	 * Shows the page under the fold, inside frontPagePath but only between the two curve midpoints
	 * and the corner. It then draws a dark gradient a quarter of curlRadius wide from bezierEndA,
	 * rotated by curlAngle; a radius of 447 gives a strip about 111 px wide.
	 */
	private void drawBackPage(Canvas canvas, Bitmap back) {
		shadowPath.reset();
		
		shadowPath.moveTo(bezierEndA.x, bezierEndA.y);
		shadowPath.lineTo(bezierShadowA.x, bezierShadowA.y);
		shadowPath.lineTo(bezierShadowB.x, bezierShadowB.y);
		shadowPath.lineTo(cornerPoint.x, cornerPoint.y);
		shadowPath.lineTo(cornerX, cornerY);
		shadowPath.close();
		
		GradientDrawable foldDrawable = null;
		int left = 0;
		int right = 0;
		
		switch (curlMode) {
			case MODE_LEFT :
				left = (int) (bezierEndA.x);
				right = (int) (bezierEndA.x + (curlRadius / 4));
				foldDrawable = foldShadowLeft;
				break;
			case MODE_TOP_RIGHT:
				left = (int) (bezierEndA.x);
				right = (int) (bezierEndA.x + (curlRadius  / 4));
				foldDrawable = foldShadowLeft;
				break;
			case MODE_BOTTOM_RIGHT:
				left = (int) (bezierEndA.x - (curlRadius / 4));
				right = (int) (bezierEndA.x);
				foldDrawable = foldShadowRight;
				break;
		}
		canvas.save();

			canvas.clipPath(frontPagePath);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);

		canvas.drawBitmap(back, 0, 0, null);
		canvas.rotate(curlAngle, bezierEndA.x, bezierEndA.y);
		foldDrawable.setBounds(left, (int) (bezierEndA.y), right, (int) (maxRadius + bezierEndA.y));
		foldDrawable.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * Darkens the page just beyond the two edges of the flap. A point offset from touchPoint by
	 * curlRadius / 10 times 1.414 (63.2 px for a radius of 447.2) closes two quadrilaterals, one
	 * toward bezierControlA and one toward bezierControlB, each clipped to lie outside
	 * frontPagePath.
	 */
	private void drawFoldShadow(Canvas canvas) {
		double diff;
		
		switch (curlMode) {
			case MODE_LEFT :
				diff = ((Math.PI / 4) - Math.atan2(bezierControlA.y - touchPoint.y, touchPoint.x - bezierControlA.x));
				break;
			case MODE_TOP_RIGHT:
				diff = ((Math.PI / 4) - Math.atan2(bezierControlA.y - touchPoint.y, touchPoint.x - bezierControlA.x));
				break;
			case MODE_BOTTOM_RIGHT:
				diff = ((Math.PI / 4) - Math.atan2(touchPoint.y - bezierControlA.y, touchPoint.x - bezierControlA.x));				
				break;
			default:
				diff = 0;
		}

		double offsetX = (curlRadius / 10) * 1.414 * Math.cos(diff);
		double offsetY = (curlRadius / 10) * 1.414 * Math.sin(diff);
		
		float foldShadowX = (float) (touchPoint.x + offsetX);
		
		float foldShadowY = 0;
		
		switch(curlMode) {
			case MODE_LEFT:
				foldShadowY = (float) (touchPoint.y + offsetY);
				break;
		    case MODE_TOP_RIGHT:
				foldShadowY = (float) (touchPoint.y + offsetY);
				break;
		   case MODE_BOTTOM_RIGHT:
			    foldShadowY = (float) (touchPoint.y - offsetY);
			    break;	
		}
		shadowPath.reset();
		shadowPath.moveTo(foldShadowX, foldShadowY);
		shadowPath.lineTo(touchPoint.x, touchPoint.y);
		shadowPath.lineTo(bezierControlA.x, bezierControlA.y);
		shadowPath.lineTo(bezierEndA.x, bezierEndA.y);
		shadowPath.close();
				
		canvas.save();
		GradientDrawable shadowDrawable = null;
		int left = 0;
		int right = 0;

			canvas.clipPath(frontPagePath, Region.Op.XOR);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);


		switch (curlMode) {
			case MODE_LEFT:
				left = (int) bezierControlA.x;
				right = (int) (bezierControlA.x + (curlRadius / 10));
				shadowDrawable = cornerShadowLeft;
				break;
			case MODE_TOP_RIGHT:
				left = (int) bezierControlA.x;
				right = (int) (bezierControlA.x + (curlRadius / 10));
				shadowDrawable = cornerShadowLeft;
				break;
			case MODE_BOTTOM_RIGHT:
				left = (int) (bezierControlA.x - (curlRadius / 10));
				right = (int) bezierControlA.x + 1;
				shadowDrawable = cornerShadowRight;
				break;
		}
		
		
		// Rotates the strip to run from bezierControlA toward touchPoint; the bounds extend
		// maxRadius upward from bezierControlA.y.
		canvas.rotate((float) Math.toDegrees(Math.atan2(touchPoint.x - bezierControlA.x,
				bezierControlA.y - touchPoint.y)), bezierControlA.x, bezierControlA.y);
		shadowDrawable.setBounds(left, (int) (bezierControlA.y - maxRadius), right, (int) (bezierControlA.y));
		shadowDrawable.draw(canvas);
		canvas.restore();

		shadowPath.reset();
		shadowPath.moveTo(foldShadowX, foldShadowY);
		shadowPath.lineTo(touchPoint.x, touchPoint.y);
		shadowPath.lineTo(bezierControlB.x, bezierControlB.y);
		shadowPath.lineTo(cornerPoint.x, cornerPoint.y);
		shadowPath.close();
		canvas.save();

			canvas.clipPath(frontPagePath, Region.Op.XOR);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);
		switch (curlMode) {
			case MODE_LEFT:
				// In this second pass, left and right hold y values and become the top and bottom
				// of the strip bounds.
				left = (int) bezierControlB.y;
				right = (int) (bezierControlB.y + (curlRadius / 10));
				shadowDrawable = cornerShadowTop;
				break;
			case MODE_TOP_RIGHT:
				left = (int) bezierControlB.y;
				right = (int) (bezierControlB.y + (curlRadius / 10));
				shadowDrawable = cornerShadowTop;
				break;
			case MODE_BOTTOM_RIGHT:
				left = (int) (bezierControlB.y - (curlRadius / 10));
				right = (int) (bezierControlB.y + 1);
				shadowDrawable = cornerShadowBottom;
				break;
		}
		
		canvas.rotate((float) Math.toDegrees(Math.atan2(bezierControlB.y - touchPoint.y,bezierControlB.x - touchPoint.x)), bezierControlB.x, bezierControlB.y);
		float adjustedControlY;
		// A negative bezierControlB.y is shifted by a further pageHeight before its distance from
		// the origin is measured; when that distance exceeds maxRadius, the strip moves left by
		// it.
		if (bezierControlB.y < 0) {
			adjustedControlY = bezierControlB.y - pageHeight;
		} else {
			adjustedControlY = bezierControlB.y;
		}
		int dist = (int) Math.hypot(bezierControlB.x, adjustedControlY);
		if (dist > maxRadius) {
			shadowDrawable.setBounds((int) (bezierControlB.x - (curlRadius / 10)) - dist, left, (int) (bezierControlB.x + maxRadius) - dist, right);
		} else {
			shadowDrawable.setBounds((int) (bezierControlB.x - maxRadius), left, (int) (bezierControlB.x), right);
		}
		shadowDrawable.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * Paints the back of the curled flap. The region from the two curve midpoints through
	 * intersectA, touchPoint and intersectB, clipped to frontPagePath, gets front mirrored across
	 * the fold and tinted by shadowPaint, then a light gradient along bezierEndA.
	 */
	private void drawBackPageShadow(Canvas canvas, Bitmap front) {
		try {
			int left = 0;
			int right = 0;
			// The (int) cast applies to the sum before the division, so the halving is integer. In
			// the example, (625 + 750) / 2 is 687, giving 63, and (750 + 500) / 2 is 625, giving
			// 125; the width is 63.
			float shadowWidth = Math.min(
					Math.abs((int) (bezierEndA.x + bezierControlA.x) / 2
							- bezierControlA.x),
					Math.abs((int) (cornerPoint.y + bezierControlB.y) / 2
							- bezierControlB.y));

			GradientDrawable edgeDrawable = null;

			shadowPath.reset();
			shadowPath.moveTo(bezierShadowB.x, bezierShadowB.y);
			shadowPath.lineTo(bezierShadowA.x, bezierShadowA.y);
			shadowPath.lineTo(intersectA.x, intersectA.y);
			shadowPath.lineTo(touchPoint.x, touchPoint.y);
			shadowPath.lineTo(intersectB.x, intersectB.y);
			shadowPath.close();

			canvas.save();

			canvas.clipPath(frontPagePath);
			canvas.clipPath(shadowPath, Region.Op.INTERSECT);

			switch (curlMode) {
			case MODE_LEFT:
				left = (int) (bezierEndA.x - 1);
				right = (int) (bezierEndA.x + shadowWidth + 2);
				edgeDrawable = edgeShadowLeft;
				break;

			case MODE_TOP_RIGHT:
				left = (int) (bezierEndA.x - 1);
				right = (int) (bezierEndA.x + shadowWidth + 2);
				edgeDrawable = edgeShadowLeft;
				break;
			case MODE_BOTTOM_RIGHT:
				left = (int) (bezierEndA.x - shadowWidth - 1);
				right = (int) (bezierEndA.x + 1);
				edgeDrawable = edgeShadowRight;
				break;
			}
			float axisLength = (float) Math.hypot(cornerX - bezierControlA.x, bezierControlB.y - cornerY);
			float axisX = (cornerX - bezierControlA.x) / axisLength;
			float axisY = (bezierControlB.y - cornerY) / axisLength;

			// Reflect the page across the fold line
			matrixValues[0] = (1 - 2 * axisY * axisY);
			matrixValues[1] = (2 * axisX * axisY);
			matrixValues[3] = matrixValues[1];
			matrixValues[4] = (1 - 2 * axisX * axisX);
			shadowMatrix.reset();
			shadowMatrix.setValues(matrixValues);
			shadowMatrix.preTranslate(-bezierControlA.x, -bezierControlA.y);
			shadowMatrix.postTranslate(bezierControlA.x, bezierControlA.y);
			canvas.drawBitmap(front, shadowMatrix, shadowPaint);
			canvas.rotate(curlAngle, bezierEndA.x, bezierEndA.y);

			edgeDrawable.setBounds(left, (int) (bezierEndA.y), right, (int) (bezierEndA.y + maxRadius));
			edgeDrawable.draw(canvas);

			canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


}
