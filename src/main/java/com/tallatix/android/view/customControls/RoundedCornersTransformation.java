/*
 * Glide transformation that redraws a bitmap with rounded corners, optionally scaling it to a
 * fixed size first. The radius and sizes arrive in dp and are converted to pixels once in the
 * constructor, and transform ignores Glide's requested output size.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tallatix.android.common.util.ToolUtils;

public class RoundedCornersTransformation extends BitmapTransformation {
	private float cornerRadius = 0.0F;
	private int width, height;

	/**
	 * A -1 width or height stays -1 unconverted; the fixed size is used only when neither is -1,
	 * and otherwise the source bitmap keeps its own size.
	 */
	public RoundedCornersTransformation(Context context, int radius, int width, int height) {
		super(context);
		this.cornerRadius = ToolUtils.dpToPx((float) radius);
		this.width = width == -1 ? -1 : ToolUtils.dpToPx((float) width);
		this.height = height == -1 ? -1 : ToolUtils.dpToPx((float) height);
	}

	public RoundedCornersTransformation(Context context, int radius) {
		this(context, radius, -1, -1);
	}

	public RoundedCornersTransformation(Context context) {
		// The default corner radius is 5 dp.
		this(context, 5);
	}



	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return makeRoundedBitmap(pool, toTransform);
	}

	private Bitmap makeRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int iWidth;
		int iHeight;
		if (width != -1 && height != -1) {
			iWidth = width;
			iHeight = height;
			bitmap = ToolUtils.scaleBitmap(bitmap, iWidth, iHeight);
		} else {
			iWidth = bitmap.getWidth();
			iHeight = bitmap.getHeight();
		}

		// Reuses a pooled ARGB_8888 bitmap of the target size when Glide has one, and creates a
		// fresh bitmap only when the pool returns null.
		Bitmap result = pool.get(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// The CLAMP shader paints the source pixels inside the rounded rectangle, so the corners
		// outside the arcs are not drawn.
		paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		RectF rectF = new RectF(0.0F, 0.0F, iWidth, iHeight);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		return result;
	}

	@Override
	public String getId() {
		// The cache key depends on the pixel radius rounded to an integer; for a 10.0 px radius it
		// is the class name followed by 10.
		return getClass().getName() + Math.round(cornerRadius);
	}
}
