/*
 * A LinearLayout that covers its children with a filled rounded rectangle in a day or night mask
 * color. The color is chosen from the stored night-mode preference when the view is built. It
 * reads no XML attribute: the corner radius is the shared button radius for a GradientDrawable
 * background and 0 otherwise, so plain or missing backgrounds get a square mask.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

public class DayNightLinearLayout extends LinearLayout {
    private static final int PAINT_FLAGS = 5;
    private float cornerRadius;
    private RectF rect;
    private final Paint maskPaint = new LinearLayoutMaskPaint(this, 5);

    public DayNightLinearLayout(Context context) {
        this(context, null);
    }

    public DayNightLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayNightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // getBackground is read in the constructor, right after super, so only a background from
        // layout attributes counts. A background set later leaves the radius unchanged.
        if (getBackground() == null || !(getBackground() instanceof GradientDrawable)) {
            this.cornerRadius = 0.0f;
        } else {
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
        // Drawing after the children keeps the mask on top of them. The same rect is reused on
        // every frame.
        this.rect.set(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.maskPaint);
    }
}
