/*
 * An ImageView that tints its drawable with the night mask color when the stored preference says
 * night mode, and clears any color filter in day mode. The check runs once, in the constructor, so
 * only the drawable present then is affected. The DayNightAware methods here have empty bodies, so
 * calling them does not change the tint.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

public class DayNightImageView extends ImageView implements DayNightAware {
    @Override
    public void reset() {
    }

    @Override
    public void applyNightMode(boolean day) {
    }

    @Override
    public void setNightMode(boolean day) {
    }

    @Override
    public void toggleNightMode() {
    }

    @Override
    public void setNight() {
    }

    @Override
    public void setDay() {
    }

    public DayNightImageView(Context context) {
        this(context, null);
    }

    public DayNightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayNightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateTint();
    }

    private void updateTint() {
        boolean isDay;
        if (PreferenceUtils.isNightMode()) {
            isDay = false;
        } else {
            isDay = true;
        }
        // Reads the drawable that the superclass constructor set from layout attributes. A view
        // with no image at that point gets no filter, and an image set later is left untouched.
        Drawable normal = getDrawable();
        if (normal == null) {
            return;
        }
        if (!isDay) {
            // SRC_ATOP paints the mask color only where the drawable has pixels, so its
            // transparent areas stay transparent.
            normal.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.mask_night_color), PorterDuff.Mode.SRC_ATOP));
        } else {
            normal.clearColorFilter();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
