package app.ext.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Closeable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalStoreTest {
    private GlobalStore appStore;

    @Before
    public void setUp() {
        // The Application made a store at start; the test begins with none.
        appStore = GlobalStore.setCurrent(null);
    }

    @After
    public void tearDown() {
        GlobalStore.setCurrent(appStore);
    }

    @Test
    public void storeFetchesOnlyWhileCurrentAndClosesValues() {
        assertNull(GlobalStore.store("k", "v"));
        assertNull(GlobalStore.fetch("k"));
        GlobalStore.setCurrent(new GlobalStore());
        GlobalStore.store("k", "v");
        assertEquals("v", GlobalStore.fetch("k"));
        final boolean[] closed = {false};
        GlobalStore.store("c", (Closeable) () -> closed[0] = true);
        GlobalStore.closeValue("c");
        assertTrue(closed[0]);
        assertNull(GlobalStore.fetch("c"));
    }
}
