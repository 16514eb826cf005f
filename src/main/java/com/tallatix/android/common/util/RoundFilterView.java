/*
 * Draws an image view as a circle. The four corners outside the inscribed oval are painted with
 * fillColor, the disc with innerColor, and a one-pixel ring with borderColor. setThemeMode
 * switches all three colors together between a dark palette for theme 6 and a light one. All
 * drawing reuses the single Paint made in initPaint.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundFilterView extends ImageView {
    int innerColor;

    int fillColor;

    int borderColor;

    Paint paint;

    public RoundFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerColor = android.R.color.white;
        fillColor = android.R.color.transparent;
        borderColor = android.R.color.transparent;
        initPaint();
    }

    public RoundFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerColor = android.R.color.white;
        fillColor = android.R.color.transparent;
        borderColor = android.R.color.transparent;
        initPaint();
    }

    public RoundFilterView(Context context) {
        super(context);
        innerColor = android.R.color.white;
        fillColor = android.R.color.transparent;
        borderColor = android.R.color.transparent;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();

    }

    /**
     * 设置内层颜色
     *
     * @param color
     */
    public void setInnerColor(int color) {
        // Nothing asks for a redraw here; the new color appears on the next onDraw.
        this.innerColor = color;
    }

    /**
     * 设置外部颜色
     *
     * @param color
     */
    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setThemeMode(int theme) {
        // 主题 6 使用深色配色
        if (6 == theme) {
            fillColor = Color.parseColor("#191819");
            // In "#b3000000" the first pair is alpha, so the disc is black at about 70% opacity
            // (0xB3 = 179 of 255).
            innerColor = Color.parseColor("#b3000000");
            borderColor = Color.parseColor("#737373");
        } else {
            fillColor = Color.parseColor("#FFFFFF");
            innerColor = getContext().getResources().getColor(android.R.color.transparent);
            borderColor = Color.parseColor("#E9E9E9");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is shared and changed further down, so its color and style must be set again
        // on every draw.
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        int width = getWidth();
        int height = getHeight();
        RectF rect1 = new RectF(0, 0, width, height);
        // Each corner path goes from the view corner to the oval, follows a 90° quarter arc of the
        // oval and returns, which fills the area outside the curve; arcs at 180°, 270°, 0° and 90°
        // give the top-left, top-right, bottom-right and bottom-left corners.
        Path left_top = new Path();
        left_top.moveTo(0, 0);
        left_top.lineTo(0, height / 2);
        left_top.arcTo(rect1, 180, 90);
        left_top.lineTo(0, 0);
        left_top.close();
        canvas.drawPath(left_top, paint);

        Path right_top_path = new Path();
        right_top_path.moveTo(width / 2 , 0);
        right_top_path.arcTo(rect1, 270, 90);
        right_top_path.lineTo(width, 0);
        right_top_path.lineTo(width / 2 , 0);
        right_top_path.close();
        canvas.drawPath(right_top_path, paint);

        Path right_btm = new Path();
        right_btm.moveTo(width, height / 2);
        right_btm.arcTo(rect1, 0, 90);
        // The bottom corners extend one pixel past the right and bottom edges.
        right_btm.lineTo(width + 1, height);
        right_btm.lineTo(width + 1, height / 2);
        right_btm.close();
        canvas.drawPath(right_btm, paint);

        Path left_btm = new Path();
        left_btm.moveTo(width / 2, height);
        left_btm.arcTo(rect1, 90, 90);
        left_btm.lineTo(0, height + 1);
        left_btm.lineTo(width / 2, height + 1);
        left_btm.close();
        canvas.drawPath(left_btm, paint);

        paint.setColor(innerColor);
        // The radius is width / 2 with integer division; it meets the oval corners only when the
        // view is square, e.g. 100×100 gives centre (50,50) and radius 50.
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);

        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Inset by 0.5 so the 1-pixel stroke spans radius 49.5 ± 0.5 on a 100-wide view and stays
        // inside the bounds.
        canvas.drawCircle(width / 2, height / 2, width / 2 - 0.5F, paint);
    }
}
