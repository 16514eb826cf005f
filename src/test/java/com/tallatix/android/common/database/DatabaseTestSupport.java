package com.tallatix.android.common.database;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.TaduDatabaseHelper;
import com.tallatix.android.model.UserInfo;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Each Robolectric test has a new application and data folder, while the database helpers are
 * static singletons: this drops them, and signs a user in, as the DAOs read the current user.
 */
public final class DatabaseTestSupport {

    private DatabaseTestSupport() {
    }

    public static void freshDatabases(String userName) throws Exception {
        clear(DatabaseHelper.class, "instance");
        Field open = DatabaseHelper.class.getDeclaredField("openWritableDatabases");
        open.setAccessible(true);
        ((Set<?>) open.get(null)).clear();
        clear(TaduDatabaseHelper.class, "instance");
        UserInfo user = new UserInfo();
        user.setUsername(userName);
        ApplicationData.instance.getUserManager().setUserInfo(user);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
