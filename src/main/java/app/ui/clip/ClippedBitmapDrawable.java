/*
 * Draws its bitmap clipped to rounded corners over its bounds, taking radii from an optional
 * CornerRadii and falling back to the defaults when none is set.
 */
package app.ui.clip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import app.ui.clip.CanvasClipper.CornerRadii;

/**
 * BitmapDrawable 需要裁剪<br>
 * Canvas.clipPath(Path,Op.INTERSECT)<br>
 * 后<br>
 * 绘制图片<br>
 * 即可裁剪<br>
*/
public class ClippedBitmapDrawable extends BitmapDrawable {
	private CornerRadii clipConfig = null;

	public ClippedBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}

	public ClippedBitmapDrawable setClipConfig(CornerRadii config) {
		this.clipConfig = config;
		return this;
	}
	
	@Override 
	public void draw(Canvas canvas) {
		Bitmap bm = super.getBitmap();
		// A null or recycled bitmap draws nothing, so after recycleBitmap this drawable stays
		// blank instead of drawing a freed bitmap.
		if (bm != null && !bm.isRecycled()) {
			int count = CornerRadii.clipCanvas(
					canvas, 
					getBounds(), 
					clipConfig);
			super.draw(canvas);
			CornerRadii.restoreCanvas(
					canvas, 
					count);
		}
	}

	// ----------------------------------------------------
	// # Methods'*
	// ----------------------------------------------------
	
	/** recycle */
	public void recycleBitmap() {
		Bitmap bm = super.getBitmap();
		if (bm != null && !bm.isRecycled()) 
			bm.recycle();
	}
}
