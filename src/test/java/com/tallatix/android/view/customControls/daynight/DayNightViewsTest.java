/*
 * Checks that day/night views take their starting look from the stored mode and change with it.
 * The text view's colour follows PreferenceUtils.isNightMode, and the mask view's background is
 * NIGHT_MASK_COLOR at night and 0 by day. Every expected value is computed from the stored mode,
 * so the test holds whichever mode is stored.
 */
package com.tallatix.android.view.customControls.daynight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayNightViewsTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Reads the mask's background colour; this relies on the background being a ColorDrawable and
     * fails with a cast error otherwise.
     */
    private static int color(DayNightNormalView view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void viewsStartInTheStoredModeAndTheSwitchTurnsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stored mode is only read, never set, so each expectation takes its value from it.
        boolean night = PreferenceUtils.isNightMode();
        DayNightTextView text = new DayNightTextView(activity);
        assertEquals(ContextCompat.getColor(activity, night ? R.color.comm_night_white : R.color.comm_white),
                text.getCurrentTextColor());

        DayNightNormalView mask = new DayNightNormalView(activity);
        assertEquals(night ? DayNightAware.NIGHT_MASK_COLOR : 0, color(mask));
        // Two toggles bring the mask back to its start, showing that the toggle flips the mode
        // rather than setting one.
        mask.toggleNightMode();
        assertEquals(night ? 0 : DayNightAware.NIGHT_MASK_COLOR, color(mask));
        mask.toggleNightMode();
        assertEquals(night ? DayNightAware.NIGHT_MASK_COLOR : 0, color(mask));
        // The parameter means day: false puts the mask on, true takes it off.
        mask.applyNightMode(false);
        assertEquals(DayNightAware.NIGHT_MASK_COLOR, color(mask));
        mask.applyNightMode(true);
        assertEquals(0, color(mask));
    }
}
