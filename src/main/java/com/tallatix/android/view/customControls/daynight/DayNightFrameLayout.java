/*
 * A FrameLayout that, after drawing its children, paints a filled rounded rectangle over its whole
 * area. The mask color is picked once, at construction, from the stored night-mode preference. The
 * corner radius comes from the first attribute of the S styleable, but a GradientDrawable
 * background replaces it with the shared button corner radius. Changing the preference later
 * leaves existing instances as they are, because the color is set only in initPaint.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

public class DayNightFrameLayout extends FrameLayout {
    private static final int PAINT_FLAGS = 5;
    private float cornerRadius;
    private RectF rect;
    private final Paint maskPaint = new FrameLayoutMaskPaint(this, 5);

    public DayNightFrameLayout(Context context) {
        this(context, null);
    }

    public DayNightFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayNightFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.S);
        try {
            // Index 0 is the only attribute read. Without it the radius is 0, which draws a square
            // mask.
            this.cornerRadius = a.getDimension(0, 0.0f);
        } finally {
            a.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        boolean isDay;
        if (PreferenceUtils.isNightMode()) {
            isDay = false;
        } else {
            isDay = true;
        }
        // Only a GradientDrawable background overrides the XML radius. With no background, or
        // another drawable type, the attribute value is kept. This runs in the constructor, so a
        // background set later is not seen.
        if (!(getBackground() == null || !(getBackground() instanceof GradientDrawable))) {
            this.cornerRadius = getResources().getDimension(R.dimen.btn_corners_radius);
        }
        this.maskPaint.setColor(ContextCompat.getColor(getContext(), isDay ? R.color.mask_day_color : R.color.mask_night_color));
        this.rect = new RectF();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the mask on top of the children. The rect is
        // reused rather than allocated on every frame and is sized to the measured width and
        // height.
        this.rect.set(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.maskPaint);
    }
}
