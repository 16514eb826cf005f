/*
 * A browser progress bar. Setting progress to 0 starts a 1.5 s animator that creeps the bar toward
 * 80 through ProgressAnimationListener, while values from the page go through a filter in
 * setProgress. onDraw overlays a loading bitmap scaled into a strip inside the filled part.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.ValueAnimator;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

/**
 * 浏览器进度条控件
 */
@NBSInstrumented
public class TDBrowserProgressBar extends ProgressBar {
	
	private Bitmap loadingBitmap; // 前进度条图片
	private int screenWidth;      // 屏幕宽度
	private RectF drawRect = new RectF(); // 前进度条动画位置
	private ValueAnimator animator; // 进度动画
	
	public TDBrowserProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public TDBrowserProgressBar(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize() {
		screenWidth = ToolUtils.getScreenWidth();
		// If decoding fails and this stays null, onDraw skips the overlay.
		loadingBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.browser_loading);
	}
	
	/**
	 * 进度为0时启动进度动画
	 */
	private void startAnimation() {
		// The animator is reused: a running animation is cancelled and then started again from 0.
		if (animator == null) {
			animator = ValueAnimator.ofInt(new int[]{0,150});
			animator.setDuration(1500L);
			animator.setInterpolator(new DecelerateInterpolator(0.5f));
			animator.addUpdateListener(new ProgressAnimationListener(this));
		} else {
			animator.cancel();
		}
		animator.start();
	}
	
    @Override
    public void setProgress(int progress) {
    	// 0 and 100 are always applied. Values up to 80 are applied only if they are higher than
    	// the current progress, so the fake animation is never pulled back. Values above 80 are
    	// always applied.
    	if (progress == 100) {
    		super.setProgress(100);
    	} else if (progress == 0) {
    		super.setProgress(0);
    		startAnimation();
    	} else if ((progress <= 80 && progress > getProgress()) || progress > 80) {
    		super.setProgress(progress);
    	}
    }

	// 跳过 setProgress 的过滤，直接设置进度
	void setRawProgress(int progress) {
		super.setProgress(progress);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (loadingBitmap != null) {
			// 改变前进度条宽度跟随进度条变化
			int width = getProgress() * screenWidth / getMax();
			float left =  (float) getProgress() * (screenWidth / 2f) / 100f;
			if (loadingBitmap.getWidth() + left <= width) {
				drawRect.set(left, 0, loadingBitmap.getWidth() + left, getHeight());
			} else {
				drawRect.set(left, 0, width, getHeight());
			}
    		canvas.drawBitmap(loadingBitmap, null, drawRect, null);
    	}
	}
}
