package com.tallatix.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;
import com.tallatix.fenshu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {

    @After
    public void clearServer() {
        System.clearProperty(ToolUtils.SERVER_PROPERTY);
    }

    @Test
    public void oneSettingPointsEveryServerAddressAtThisMachine() {
        assertEquals("http://127.0.0.1:8080", ToolUtils.getServerAddress());
        System.setProperty(ToolUtils.SERVER_PROPERTY, "http://127.0.0.1:9999/");
        assertEquals("http://127.0.0.1:9999", ToolUtils.getServerUrl());
        assertEquals("http://127.0.0.1:9999", ToolUtils.getString(R.string.address));
        assertEquals("127.0.0.1:9999", ToolUtils.extractHost(ToolUtils.getString(R.string.bookBarAddress)));
        assertEquals("http://127.0.0.1:9999/ci/ping", ToolUtils.withServerAddress("/ci/ping"));
        assertEquals("http://127.0.0.1:9999/cover.jpg", ToolUtils.withMediaAddress("cover.jpg"));
        assertEquals("https://cdn.test/a.zip", ToolUtils.withServerAddress("https://cdn.test/a.zip"));
    }

    @Test
    public void weeklyTasksCountOnlyTheCurrentWeek() {
        long now = System.currentTimeMillis();
        assertTrue(ToolUtils.isSameWeekAsNow(now));
        assertFalse(ToolUtils.isSameWeekAsNow(now - 8L * 24 * 3600 * 1000));
    }

    @Test
    public void borrowCardIsActiveUntilItsEndTime() {
        UserInfo user = new UserInfo();
        user.setUsername("reader");
        user.setPassword("secret");
        ApplicationData.instance.getUserManager().setUserInfo(user);
        ToolUtils.setBorrowCardEndTime(System.currentTimeMillis() + 60000);
        assertTrue(ToolUtils.isBorrowCardActive());
        ToolUtils.setBorrowCardEndTime(System.currentTimeMillis() - 1);
        assertFalse(ToolUtils.isBorrowCardActive());
    }
}
