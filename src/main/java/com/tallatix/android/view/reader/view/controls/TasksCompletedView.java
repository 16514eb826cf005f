/*
 * Draws a circular progress ring: a full background circle, an arc sweeping clockwise from the top
 * in proportion to progress, and the percentage in the middle. Geometry and paints are set up once
 * on the first measure; setProgress stores the value and schedules a redraw.
 */
package com.tallatix.android.view.reader.view.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TasksCompletedView extends View {

    // 画笔对象
    private Paint arcPaint;
    // 圆环的颜色
    private int backgroundColor = 0x44000000;
    // 圆环进度的颜色
    private int progressColor = 0xffff0000;
    // 中间进度百分比的字符串的颜色
    private int textColor = 0xffff0000;
    // 圆环的宽度
    private float strokeWidth = 1;

    // 最大进度
    private int max = 100;
    // 当前进度
    private int progress;
    private RectF arcRect;
    // 实际半径
    private float radius;
    private float textHeight;
    // 画笔对象
    private Paint textPaint;
    private int centerY;
    private int centerX;

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 设置内边距，因为画笔在绘制圆弧的时候，会有一半在圆的外面，一半在圆的里面，如果 不设置内边距，显示的效果 就显示不全
         **/
        if (centerY == 0) {
            // Both centre coordinates are half the smaller side, so a 200×150 view gives 75 and a
            // radius of 75 − 0.5 = 74.5, placing the ring in the top-left square; the centerY
            // check limits this to the first non-zero measure.
            centerX = centerY = getMeasuredWidth() > getMeasuredHeight() ? getMeasuredHeight() / 2 : getMeasuredWidth() / 2;
            radius = centerX - strokeWidth / 2;
            initPaints();
        }
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(backgroundColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(radius / 3 * 2);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Rounded up from the font's ascent-to-descent span, at a text size of two thirds of the
        // radius.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);

        arcRect = new RectF(strokeWidth / 2, strokeWidth / 2, radius * 2 + strokeWidth / 2, radius * 2 + strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        arcPaint.setColor(backgroundColor);
        canvas.drawCircle(centerX, centerY, radius, arcPaint);


        // A negative progress draws only the background circle. Otherwise 25 of 100 sweeps 90°
        // from −90°, and the text baseline sits a quarter of textHeight below the centre.
        if (progress >= 0) {
            arcPaint.setColor(progressColor); // 设置圆环的颜色
            canvas.drawArc(arcRect, -90, 360 * ((float) progress / max), false, arcPaint); // 根据进度画圆弧
            String percentString = progress + "%";
            float textWidth = textPaint.measureText(percentString, 0, percentString.length());
            canvas.drawText(percentString, centerX - textWidth / 2f, centerY + textHeight / 4f, textPaint); // 画出进度百分比
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

}
