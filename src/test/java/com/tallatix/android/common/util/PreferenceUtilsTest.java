/*
 * Checks that a task flag stored under a key built by appendUsername is seen by the user who set
 * it and not by another signed-in user, since the key follows the current user name.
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
public class PreferenceUtilsTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void taskFlagsAreKeptPerUser() {
        FreshApp.signIn("alice");
        PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("oldUser"), true);
        assertTrue(PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("oldUser"), false));
        FreshApp.signIn("bob");
        // After switching to bob the same call builds a different key, so the default false comes
        // back.
        assertFalse(PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("oldUser"), false));
    }
}
