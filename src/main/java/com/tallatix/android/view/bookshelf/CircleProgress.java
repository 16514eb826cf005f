/*
 * Pull-to-refresh indicator that draws in two modes. While stopped, onDraw sweeps an arc
 * counterclockwise from the top in proportion to progress (0 to 100), and updateLoadingState maps
 * the pull distance to one of four background drawables and a progress value. While spinning, an
 * endlessly repeating ObjectAnimator drives the arc angle through arcProperty, and onDraw draws
 * from arcAngle and rotation. startSpinning and stopSpinning switch between the modes through the
 * stopped flag. setEndPosition should be called before the first updateLoadingState, because the
 * start position and segment length are derived from it only once.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.tallatix.fenshu.R;

/**
 * 书架下拉《加载》图标
 */
public class CircleProgress extends ImageView {

    // 动画时间
    private static final int ANIMATION_DURATION = 900;
    private Paint paint;
    /**
     * Inset by half the stroke width in onSizeChanged so the rounded stroke stays inside the
     * view's bounds.
     */
    private final RectF arcBounds = new RectF();
    private static final int DEFAULT_STROKE_WIDTH = 3;
    private float strokeWidth;
    /**
     * The top byte 0x3f gives white at about 25% opacity.
     */
    private static final int ARC_COLOR = 0x3fFFFFFF;
    private static int MAX_PROGRESS = 100;
    private int progress = 0;
    private boolean reachedMax;
    private boolean reversed = false;
    public boolean stopped = true;
    /**
     * Lets the animator read and write the arc value of this view under the property name "arc".
     */
    private com.nineoldandroids.util.Property<CircleProgress, Float> arcProperty = new CircleProgressArcProperty(this, Float.class, "arc");
    private com.nineoldandroids.animation.ObjectAnimator spinAnimator;
    private float arcAngle;
    private int startPosition;
    private int endPosition;
    /**
     * Static, so a single interpolator is shared by every instance's spin animator.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private float rotation;
    private int segmentLength;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CircleProgress(Context context) {
        super(context);
        init();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CircleProgress(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        strokeWidth = DEFAULT_STROKE_WIDTH;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ARC_COLOR);
        initAnimator();
    }

    /**
     * 设置结束位置
     *
     * @param endPosition 位置
     */
    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: strokeWidth 3 and width 60 give left 1.5 and right 58.5.
        arcBounds.left = strokeWidth / 2f;
        arcBounds.right = w - strokeWidth / 2f;
        arcBounds.top = strokeWidth / 2f;
        arcBounds.bottom = h - strokeWidth / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSpinning()) {
            // Angles start at -90 (the top of the circle) and turn backwards by rotation.
            float startAngle = -rotation - 90f;
            float sweepAngle = arcAngle;
            if (reversed) {
                paint.setColor(ARC_COLOR);
            } else {
                // In the non-reversed branch, the start is mirrored and the sweep grows past a
                // full turn. Example: rotation 0 and arcAngle -90 give startAngle 180 - (-90) +
                // (-90) = 180 and sweep -(360 - 90) = -270.
                startAngle = 180f - startAngle + sweepAngle;
                sweepAngle = -(360f + sweepAngle);
            }
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        } else {
            // Example: progress 50 gives a sweep of -180, a half circle drawn counterclockwise
            // from the top.
            canvas.drawArc(arcBounds, -90,
                    -(progress / (float) CircleProgress.MAX_PROGRESS) * 360f,
                    false, paint);
        }
    }

    /**
     * 更新加载状态
     *
     * @param position 下拉距离
     */
    public void updateLoadingState(int position) {

        // 0 acts as the "not yet computed" marker, so the bounds are worked out on the first call
        // only. Example: endPosition 100 and top 150 give startPosition 50 and segmentLength (100
        // - 50) / 4 = 12. The bands are then: below 50 invisible, 50 to 61 loading_1, 62 to 73
        // loading_2, 74 to 99 loading_3, and 100 or more loading_4.
        if (startPosition == 0) {
            startPosition = endPosition * 2 - this.getTop();
            segmentLength = (endPosition - startPosition) / 4;
        }
        if (position < startPosition) {
            setVisibility(View.INVISIBLE);
        }
        if (position >= startPosition && position < startPosition + segmentLength) {
            setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.circle_loading_1);
        }
        if (position >= startPosition + segmentLength && position < startPosition + 2
                * segmentLength) {
            setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.circle_loading_2);
        }
        // The third band runs all the way to endPosition, so it also absorbs the remainder left
        // over by the integer division of the segment length.
        if (position >= startPosition + 2 * segmentLength && position < endPosition) {
            setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.circle_loading_3);
        }

        if (position >= endPosition) {
            setVisibility(View.VISIBLE);
            this.setBackgroundResource(R.drawable.circle_loading_4);
        }
        if (position >= startPosition) {
            // Scales the distance past startPosition to a percentage of the span. With the numbers
            // above, position 75 gives 25 / 0.5 = 50.
            setProgress((int) ((position - startPosition) / ((endPosition - startPosition) / 100f)));
        }
    }

    private void initAnimator() {
        // A single target value makes the animation start from the property's current value.
        // Repeat mode 1 restarts each cycle, and a repeat count of -1 repeats without end until
        // cancel.
        spinAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, arcProperty, new float[]{-360f});
        spinAnimator.setInterpolator(interpolator);
        spinAnimator.setDuration(ANIMATION_DURATION);
        spinAnimator.setRepeatMode(1);
        spinAnimator.setRepeatCount(-1);
        spinAnimator.addListener(new CircleProgressSpinListener(this));
        spinAnimator.addUpdateListener(new CircleProgressSpinCallback(this));
    }

    /**
     * 设置弧的角度
     *
     * @param angle 角度
     */
    public void setArcAngle(float angle) {
        arcAngle = angle;
        invalidate();
    }

    public float getArcAngle() {
        return arcAngle;
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Values above 100 are clamped to 100. The method then sleeps 10 ms on the calling thread
        // before postInvalidate asks for a redraw.
        this.progress = Math.min(progress, 100);
        if (this.progress <= 100) {
            reachedMax = false;
        }
        if (!reachedMax) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            postInvalidate();
            if (this.progress >= 100) {
                reachedMax = true;
            }
        }
    }

    /**
     * 开始转动
     */
    public void startSpinning() {
        // reversed is reset so every spin begins in the non-reversed drawing branch of onDraw.
        if (!isSpinning()) {
            stopped = false;
            reversed = false;
            spinAnimator.start();
            invalidate();
        }
    }

    /**
     * 停止转动
     */
    public void stopSpinning() {
        if (isSpinning()) {
            stopped = true;
            // progress is reset so the idle arc is empty the next time the view draws while
            // stopped.
            progress = 0;
            spinAnimator.cancel();
            invalidate();
        }
    }

    /**
     * 切换转动方向
     */
    final void toggleDirection() {
        // Package-private and final. When the direction turns reversed, rotation is wrapped with %
        // so it stays within one full turn.
        reversed = !reversed;
        if (reversed) {
            rotation = rotation % 360f;
        }
    }

    /**
     * 是否转动
     *
     * @return 是否转动
     */
    private boolean isSpinning() {
        return !stopped;
    }

}
