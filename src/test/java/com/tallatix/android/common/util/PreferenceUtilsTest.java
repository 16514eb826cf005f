package com.tallatix.android.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    private static void signIn(String name) {
        UserInfo user = new UserInfo();
        user.setUsername(name);
        ApplicationData.instance.getUserManager().setUserInfo(user);
    }

    @Test
    public void taskFlagsAreKeptPerUser() {
        signIn("alice");
        PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("oldUser"), true);
        assertTrue(PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("oldUser"), false));
        signIn("bob");
        assertFalse(PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("oldUser"), false));
    }
}
