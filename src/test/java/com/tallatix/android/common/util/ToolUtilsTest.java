/*
 * Checks isSameWeekAsNow on the current time and on a time eight days earlier, which cannot fall
 * in the same week whatever day the test runs.
 */
package com.tallatix.android.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.FreshApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void weeklyTasksCountOnlyTheCurrentWeek() {
        long now = System.currentTimeMillis();
        assertTrue(ToolUtils.isSameWeekAsNow(now));
        // Eight days in milliseconds, 691200000, computed in long because of the 8L.
        assertFalse(ToolUtils.isSameWeekAsNow(now - 8L * 24 * 3600 * 1000));
    }
}
