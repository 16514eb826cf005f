/*
 * A plain View whose background is transparent by day and the NIGHT_MASK_COLOR value at night,
 * starting from the stored preference. The day field tracks the mode for toggleNightMode. setNight
 * and setDay change only the color and leave day as it was.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.common.util.PreferenceUtils;

public class DayNightNormalView extends View implements DayNightAware {
    private boolean day;

    @Override
    public void applyNightMode(boolean day) {
        this.day = day;
        // The literal here equals DayNightAware.NIGHT_MASK_COLOR, and 0 equals TRANSPARENT.
        setBackgroundColor(this.day ? 0 : 1913851396);
    }

    @Override
    public void setNightMode(boolean day) {
        this.day = day;
        setBackgroundColor(this.day ? 0 : 1913851396);
    }

    @Override
    public void toggleNightMode() {
        // day is not updated by setDay or setNight, so a toggle flips from the mode last set
        // through setNightMode, applyNightMode or the constructor.
        setNightMode(!this.day);
    }

    public DayNightNormalView(Context context) {
        this(context, null);
    }

    public DayNightNormalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayNightNormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateBackground();
    }

    private void updateBackground() {
        boolean showMask = false;
        // Sets day before the first toggle so that toggleNightMode has a starting state.
        this.day = !PreferenceUtils.isNightMode();
        if (!this.day) {
            showMask = true;
        }
        setBackgroundColor(showMask ? 1913851396 : 0);
    }

    @Override
    public void reset() {
    }

    @Override
    public void setNight() {
        setBackgroundColor(1913851396);
    }

    @Override
    public void setDay() {
        setBackgroundColor(0);
    }
}
