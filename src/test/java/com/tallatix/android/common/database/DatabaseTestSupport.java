/*
 * Gives tests without the FreshApp rule the same fresh start: reset runs first, so the user is
 * then signed in on the fresh state.
 */
package com.tallatix.android.common.database;

import com.tallatix.android.FreshApp;

/** For the tests that don't take FreshApp as a rule yet: the same fresh start, with a user signed in. */
public final class DatabaseTestSupport {

    private DatabaseTestSupport() {
    }

    public static void freshDatabases(String userName) throws Exception {
        FreshApp.reset();
        FreshApp.signIn(userName);
    }
}
