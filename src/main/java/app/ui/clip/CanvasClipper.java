/*
 * Clips a Canvas to a rounded rectangle before drawing and restores it afterwards, and builds
 * grayscale color filters. CornerRadii holds eight radii as x,y pairs in the order top-left,
 * top-right, bottom-right, bottom-left, which is the order Path.addRoundRect reads them; with none
 * set, the shared defaults apply. clipRoundRect saves the canvas and clips it, returning the save
 * count that restoreClip must later receive, so every clip has to be paired with one restore.
 */
package app.ui.clip;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 画布裁剪--圆角
 */
public class CanvasClipper {

	/**
	 * 提供裁剪的方法<br>
	 * 8: topLeftX,topLeftY,topRightX,topRightY,rightBottomX,rightBottomY,leftBottomX,leftBottomY<br>
	 * 未设置时使用默认圆角
	 */
	public static class CornerRadii {
		public static final float[] defaultRadii = { 
				10, 10, // TL
				10, 10, // TR
				10, 10, // RB
				10, 10 // LB
		};

		/* 自己的圆角 */
		public float[] radii = null;

		/**
		 * 对固定圆角大小设置
		 */
		public CornerRadii setUniformRadius(float uniformRadiusX, float uniformRadiusY) {
			// The array is allocated on first use and then overwritten in place, so any earlier
			// reference to radii sees the new values; returning this allows chaining.
			if (null == radii) {
				radii = new float[8];
			}
			/* TL */
			radii[0] = uniformRadiusX;
			radii[1] = uniformRadiusY;
			/* TR */
			radii[2] = uniformRadiusX;
			radii[3] = uniformRadiusY;
			/* RB */
			radii[4] = uniformRadiusX;
			radii[5] = uniformRadiusY;
			/* LB */
			radii[6] = uniformRadiusX;
			radii[7] = uniformRadiusY;
			return this;
		}

		/**
		 * 对不同圆角大小进行设置
		 */
		public CornerRadii setCornerRadii(
				float topLeftX, float topLeftY, // TL
				float topRightX, float topRightY, // TR
				float rightBottomX, float rightBottomY, // RB
				float leftBottomX, float leftBottomY // LB
		) {
			if (null == radii) {
				radii = new float[8];
			}
			/* TL */
			radii[0] = topLeftX;
			radii[1] = topLeftY;
			/* TR */
			radii[2] = topRightX;
			radii[3] = topRightY;
			/* RB */
			radii[4] = rightBottomX;
			radii[5] = rightBottomY;
			/* LB */
			radii[6] = leftBottomX;
			radii[7] = leftBottomY;
			return this;
		}

		/* 返回8圆角值,注意,默认使用默认圆角信息 */
		public float[] getRadii() {
			// When no radii were set this returns the shared static default array itself, so
			// writing into the result changes the defaults for every instance.
			return radii != null ? radii : defaultRadii;
		}

		// ----------------------------------------------------
		// # Static Methods
		// ----------------------------------------------------

		/* 圆角裁剪画布+圆角信息,返回存储点 restore用 */
		public static int clipCanvas(Canvas canvas, Rect rect, CornerRadii cornerRadii) {
			return CanvasClipper.clipRoundRect(canvas, rect, cornerRadii != null ? cornerRadii.getRadii() : CornerRadii.defaultRadii);
		}

		/* 根据返回的存储点恢复画布 */
		public static void restoreCanvas(Canvas canvas, int count) {
			CanvasClipper.restoreClip(canvas, count);
		}
	}

	public static class ColorMatrices {
		/**
		 * 灰度化矩阵<br>
		 * R = G = B = 0.213R + 0.715G + 0.072B<br>
		 * <br>
		 * 每直行有5个数<br>
		 * 前3个数对应rgb，<br>
		 * 第4个数为透明度，<br>
		 * 第5个为固定偏移。<br>
		 * <br>
		 * Red[0, 1, 2, 3, 4] = 0.213R + 0.715G + 0.072B + 0*A + 0<br>
		 * Green[5, 6, 7, 8, 9] = 0.213R + 0.715G + 0.072B + 0*A + 0<br>
		 * Blue[10, 11, 12, 13, 14] = 0.213R + 0.715G + 0.072B + 0*A + 0<br>
		 * Alpha[15, 16, 17, 18, 19] = 0 + 0 + 0 + 1*A + 0<br>
		 */
		public static final float[] grayscaleValues() {
			// A new array is built on each call, so callers may change it freely. The three
			// weights add up to 1, so white stays white (255 times 1.0 is 255 on every channel),
			// while pure red (255, 0, 0) becomes about 54 on each channel.
			return new float[] { 
					0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 
					0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 
					0.213F, 0.715F, 0.072F, 0.0F, 0.0F, 
					0.0F, 0.0F, 0.0F, 1.0F, 0.0F 
			};
		}

		/** 灰白矩阵 */
		public static final ColorMatrix grayscaleColorMatrix() {
			return new ColorMatrix(grayscaleValues());
		}

		/** 灰度ColorFilter */
		public static final ColorMatrixColorFilter grayscaleColorFilter() {
			return new ColorMatrixColorFilter(grayscaleValues());
		}
	}

	/**
	 * 获得以画布圆角效果的剪切<br>
	 * 返回值是用于恢复使用的存储点<br>
	 */
	public static int clipRoundRect(
			Canvas canvas, Rect rect, float[] arrayCorners) {
		Path path = new Path();
		RectF rectf = new RectF();
		rectf.set(rect);
		path.addRoundRect(rectf, arrayCorners, Path.Direction.CW);
		// The returned count marks the state before this save; passing it to restoreToCount drops
		// this clip together with any saves made after it.
		final int count = canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipPath(path);
		return count;
	}

	/**
	 * 恢复
	 */
	public static void restoreClip(Canvas canvas, int count) {
		canvas.restoreToCount(count);
	}

}
