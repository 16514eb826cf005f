/*
 * Checks that GlobalStore stores and fetches nothing while no store is current, keeps values once
 * one is set, and closes and removes a Closeable value on closeValue.
 */
package app.ext.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Closeable;

import org.junit.Test;

public class GlobalStoreTest {
    @Test
    public void storeFetchesOnlyWhileCurrentAndClosesValues() {
        // setCurrent returns the previous store, which the finally block puts back so other tests
        // see the global as it was.
        GlobalStore old = GlobalStore.setCurrent(null);
        try {
            // With no current store, both calls give null instead of failing.
            assertNull(GlobalStore.store("k", "v"));
            assertNull(GlobalStore.fetch("k"));
            GlobalStore.setCurrent(new GlobalStore());
            GlobalStore.store("k", "v");
            assertEquals("v", GlobalStore.fetch("k"));
            final boolean[] closed = {false};
            // The Closeable lambda records that it was closed. The next assertions check that
            // closeValue closed it and removed it.
            GlobalStore.store("c", (Closeable) () -> closed[0] = true);
            GlobalStore.closeValue("c");
            assertTrue(closed[0]);
            assertNull(GlobalStore.fetch("c"));
        } finally {
            GlobalStore.setCurrent(old);
        }
    }
}
