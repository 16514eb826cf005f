/*
 * A RelativeLayout that draws a filled rounded rectangle over its children in a day or night mask
 * color, taken from the stored night-mode preference at construction. The corner radius is always
 * the shared button radius, whatever the background, so the mask corners are rounded even over a
 * square background.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

public class DayNightRelativeLayout extends RelativeLayout {
    private static final int PAINT_FLAGS = 5;
    private float cornerRadius;
    private RectF rect;
    private final Paint maskPaint = new RelativeLayoutMaskPaint(this, 5);

    public DayNightRelativeLayout(Context context) {
        this(context, null);
    }

    public DayNightRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayNightRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        boolean isDay;
        if (PreferenceUtils.isNightMode()) {
            isDay = false;
        } else {
            isDay = true;
        }
        // There is no background check here, unlike in the linear and frame variants.
        this.cornerRadius = getResources().getDimension(R.dimen.btn_corners_radius);
        this.maskPaint.setColor(ContextCompat.getColor(getContext(), isDay ? R.color.mask_day_color : R.color.mask_night_color));
        this.rect = new RectF();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        this.rect.set(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
        // Drawn after super.dispatchDraw so that it lies over the children, and sized to the
        // measured width and height.
        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.maskPaint);
    }
}
