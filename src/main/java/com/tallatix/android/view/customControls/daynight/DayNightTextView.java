/*
 * A TextView that adjusts itself once, when constructed, to the stored night-mode preference. In
 * night mode its background is tinted with the night mask color and its text gets the night white
 * color. In day mode the background filter is cleared and the text gets the regular white.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

public class DayNightTextView extends TextView {
    public DayNightTextView(Context context) {
        this(context, null);
    }

    public DayNightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayNightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateColors();
    }

    private void updateColors() {
        int i;
        boolean isDay;
        if (PreferenceUtils.isNightMode()) {
            isDay = false;
        } else {
            isDay = true;
        }
        Drawable bg = getBackground();
        // A view with no background skips tinting but still gets a text color. SRC_ATOP colors
        // only the pixels the background actually draws.
        if (bg != null) {
            if (isDay) {
                bg.clearColorFilter();
            } else {
                bg.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.mask_night_color), PorterDuff.Mode.SRC_ATOP));
            }
        }
        Context context = getContext();
        if (isDay) {
            i = R.color.comm_white;
        } else {
            i = R.color.comm_night_white;
        }
        // Runs after the super constructor, so it replaces any text color set from layout
        // attributes.
        setTextColor(ContextCompat.getColor(context, i));
    }
}
