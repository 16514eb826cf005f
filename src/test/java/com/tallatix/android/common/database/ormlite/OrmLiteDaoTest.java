package com.tallatix.android.common.database.ormlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tallatix.android.common.database.DatabaseTestSupport;
import com.tallatix.android.common.database.ormlite.dao.PopMessageDao;
import com.tallatix.android.common.database.ormlite.dao.RedPaperBitmapDao;
import com.tallatix.android.common.database.ormlite.dao.SettingFontDao;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrmLiteDaoTest {

    @Before
    public void setUp() throws Exception {
        DatabaseTestSupport.freshDatabases("reader1");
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
        dao.save(packet);
        assertNull(dao.findActive("1001"));
    }

    @Test
    public void fontsAndPopMessagesRoundTrip() {
        SettingFontModel font = new SettingFontModel();
        font.setFontId(5);
        font.setName("Kai");
        font.setUrl("http://fonts/kai.ttf");
        font.setPath("/fonts/kai.ttf");
        SettingFontDao fontDao = new SettingFontDao();
        fontDao.saveWithTask(font);
        List<SettingFontModel> fonts = fontDao.listAll();
        assertEquals(1, fonts.size());
        assertEquals("Kai", fonts.get(0).getName());
        assertEquals(font.getTaskId(), fonts.get(0).getTaskId());

        PopMessageModel message = new PopMessageModel();
        message.setId(42);
        message.setShowPosition(PopMessageModel.POSITION_HOME_PAGE);
        message.setOpenUrl("http://open");
        PopMessageDao popDao = new PopMessageDao();
        popDao.save(message, "reader1");
        popDao.markShown(message.getUniqueId(), 2);
        PopMessageModel read = popDao.findByPositionAndUser(PopMessageModel.POSITION_HOME_PAGE, "reader1");
        assertEquals("http://open", read.getOpenUrl());
        assertEquals(3, read.getLocalShownTimes());
        assertNull(popDao.findByPositionAndUser(PopMessageModel.POSITION_BOOK_READER, "reader1"));
    }
}
