/*
 * Wraps another Drawable so that it is drawn clipped to rounded corners, while nearly every other
 * call, from bounds and state to alpha and color filters, is forwarded to the wrapped one. The
 * wrapped drawable must be non-null, as each method dereferences it. Because both setBounds
 * overloads are forwarded and never reach the superclass, this object's own bounds are not
 * updated; the clip rectangle is taken from the wrapped drawable's bounds instead.
 */
package app.ui.clip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import app.ui.clip.CanvasClipper.CornerRadii;

/**
 * 代理Drawable，绘制时按圆角裁剪，其余调用转给被代理的Drawable
 */
public final class DelegatingDrawable extends Drawable {
	private Drawable target_drawable = null;
	private CornerRadii r_clipConfig = null;
	
	public DelegatingDrawable(Drawable drawable) {
		target_drawable = drawable;
	}

	/**
	 * A null config, which is also the initial value, makes draw use the default radii.
	 */
	public DelegatingDrawable setClipConfig(CornerRadii config) {
		this.r_clipConfig = config;
		return this;
	}

	@Override
	public void draw(Canvas canvas) {
		// Clip, draw and restore must stay in this order and use the same count, or the clip would
		// remain on the canvas for whatever the caller draws next.
		final int count = CornerRadii.clipCanvas(
				canvas, 
				target_drawable.getBounds(), //将画布设置为控件矩形的大小作为裁切区域
				r_clipConfig);
		target_drawable.draw(canvas); //画出要显示的控件
		CornerRadii.restoreCanvas(
				canvas, 
				count); //结束裁切
	}

	@Override
	public int getChangingConfigurations() {
		return target_drawable.getChangingConfigurations();
	}

	@Override
	public int getIntrinsicHeight() {
		return target_drawable.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return target_drawable.getIntrinsicWidth();
	}

	@Override
	public int getOpacity() {
		return target_drawable.getOpacity();
	}

	@Override
	public Drawable mutate() {
		return target_drawable.mutate();
	}

	@Override
	public void setAlpha(int alpha) {
		target_drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		target_drawable.setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither) {
		target_drawable.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		target_drawable.setFilterBitmap(filter);
	}

	@Override
	public void clearColorFilter() {
		target_drawable.clearColorFilter();
	}

	@Override
	public Callback getCallback() {
		// The callback returned is the wrapped drawable's, not one set on this object, and
		// invalidateSelf, scheduleSelf and unscheduleSelf below also act through the wrapped
		// drawable.
		return target_drawable.getCallback();
	}

	@Override
	public Drawable getCurrent() {
		return target_drawable.getCurrent();
	}

	@Override
	public int getMinimumHeight() {
		return target_drawable.getMinimumHeight();
	}

	@Override
	public int getMinimumWidth() {
		return target_drawable.getMinimumWidth();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return target_drawable.getPadding(padding);
	}

	@Override
	public int[] getState() {
		return target_drawable.getState();
	}

	@Override
	public Region getTransparentRegion() {
		return target_drawable.getTransparentRegion();
	}

	@Override
	public void invalidateSelf() {
		target_drawable.invalidateSelf();
	}

	@Override
	public boolean isStateful() {
		return target_drawable.isStateful();
	}

	@Override
	public void jumpToCurrentState() {
		target_drawable.jumpToCurrentState();
	}

	@Override
	public void scheduleSelf(Runnable what, long when) {
		target_drawable.scheduleSelf(what, when);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		target_drawable.setBounds(left, top, right, bottom);
	}

	@Override
	public void setBounds(Rect rect) {
		target_drawable.setBounds(rect);
	}

	@Override
	public void setChangingConfigurations(int configs) {
		target_drawable.setChangingConfigurations(configs);
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		target_drawable.setColorFilter(color, mode);
	}

	@Override
	public boolean setState(int[] stateSet) {
		// The result is the wrapped drawable's, telling the caller whether that drawable's
		// appearance changed with the new state.
		return target_drawable.setState(stateSet);
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		return target_drawable.setVisible(visible, restart);
	}

	@Override
	public void unscheduleSelf(Runnable what) {
		target_drawable.unscheduleSelf(what);
	}

}
