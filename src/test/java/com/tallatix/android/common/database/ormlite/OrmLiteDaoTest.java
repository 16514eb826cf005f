/*
 * Checks the red packet DAO's active lookup. A packet saved for book 1001 with a window from a
 * minute before now to a minute after is found by findActive. It comes back stamped with the
 * signed-in user's name, even though the test never sets one. It is not found for another book, or
 * once it is saved again with a stop time in the past.
 */
package com.tallatix.android.common.database.ormlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.database.ormlite.dao.RedPaperBitmapDao;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrmLiteDaoTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void setUp() {
        FreshApp.signIn("reader1");
    }

    @Test
    public void redPacketIsFoundOnlyWhileActiveForItsBookAndUser() {
        long now = System.currentTimeMillis();
        RedPaperBitmapModel packet = new RedPaperBitmapModel();
        packet.setId(8);
        packet.setBookId("1001");
        packet.setStartTime(now - 60000);
        packet.setStopTime(now + 60000);
        packet.setSealPic("http://seal.png");
        packet.setHref("http://more");
        RedPaperBitmapDao dao = new RedPaperBitmapDao();
        dao.save(packet);

        RedPaperBitmapModel active = dao.findActive("1001");
        assertEquals(8, active.getId());
        assertEquals("reader1", active.getUserName());
        assertEquals("http://seal.png", active.getSealPic());
        assertNull(dao.findActive("1002"));

        packet.setStopTime(now - 1000);
        // The same id saved again leaves no matching row. If the first save had remained as a
        // separate row, its window would still cover now and the lookup would find it.
        dao.save(packet);
        assertNull(dao.findActive("1001"));
    }
}
