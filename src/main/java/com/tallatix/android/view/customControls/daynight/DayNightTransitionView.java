/*
 * A View that shows a transparent background by day and the NIGHT_MASK_COLOR value at night, and
 * can fade between the two with a TransitionDrawable. Construction, setDay and setNight use a
 * plain color background and move the transition with duration 0. toggleNightMode installs the
 * transition drawable and animates over TRANSITION_DURATION ms. The day field must match the
 * transition's current end so that start and reverse move the right way.
 */
package com.tallatix.android.view.customControls.daynight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.common.util.PreferenceUtils;

public class DayNightTransitionView extends View implements DayNightAware {
    private static final int TRANSITION_DURATION = 300;
    private boolean day;
    private TransitionDrawable transition;

    @Override
    public void applyNightMode(boolean day) {
    }

    @Override
    public void reset() {
    }

    public DayNightTransitionView(Context context) {
        this(context, null);
    }

    public DayNightTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayNightTransitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTransition();
    }

    private void initTransition() {
        boolean isDay;
        boolean showMask = false;
        // The first layer is transparent and the second is the mask color, so startTransition
        // moves toward the mask.
        this.transition = new TransitionDrawable(new Drawable[]{new ColorDrawable(0), new ColorDrawable(1913851396)});
        if (PreferenceUtils.isNightMode()) {
            isDay = false;
        } else {
            isDay = true;
        }
        this.day = isDay;
        if (!this.day) {
            showMask = true;
        }
        setBackgroundColor(showMask ? 1913851396 : 0);
        // When starting at night, the transition is moved to its mask layer with no animation, so
        // its state matches day being false before the first toggle.
        if (!this.day) {
            this.transition.startTransition(0);
        }
    }

    @Override
    public void setNightMode(boolean day) {
        this.day = day;
        if (this.day) {
            setDay();
        } else {
            setNight();
        }
    }

    @Override
    public void toggleNightMode() {
        // The constructor, setDay and setNight install a plain color background, so the transition
        // drawable is put back only when a toggle needs it.
        if (!(getBackground() instanceof TransitionDrawable)) {
            setBackgroundDrawable(this.transition);
        }
        // day is flipped before the direction is chosen. Becoming night starts the fade toward the
        // mask layer, and becoming day reverses it.
        this.day = !this.day;
        if (this.day) {
            this.transition.reverseTransition(TRANSITION_DURATION);
        } else {
            this.transition.startTransition(TRANSITION_DURATION);
        }
    }

    @Override
    public void setNight() {
        // The transition is moved with no animation even though a plain color replaces it as the
        // background, so a later toggle starts from the matching end.
        this.transition.startTransition(0);
        setBackgroundColor(1913851396);
    }

    @Override
    public void setDay() {
        this.transition.reverseTransition(0);
        setBackgroundColor(0);
    }
}
