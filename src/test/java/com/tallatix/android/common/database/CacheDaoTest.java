/*
 * Round-trips the small cache DAOs against fresh databases from the FreshApp rule, with reader1
 * signed in before each test. Each block saves through a DAO and reads back through the same
 * class. The checks cover repeat saves that replace rather than add, reads that go through storage
 * rather than instance state, and a clear that leaves an empty record rather than null.
 */
package com.tallatix.android.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.FreshApp;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.OperationBottom;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.android.view.customControls.TagListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The small caches: chapter ads, the shelf's bottom slot, search words, speakers and the fish
 * pond buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void setUp() {
        FreshApp.signIn("reader1");
    }

    @Test
    public void adsAndBottomSlotRoundTrip() {
        AdInfoDao adDao = new AdInfoDao();
        ADInfo ad = new ADInfo();
        ad.setType1("a");
        ad.setType2("b");
        ad.setID("ad-1");
        ad.setNum(1);
        adDao.saveAd(ad);
        ad.setNum(2);
        // Saving the same type pair again keeps one ad. The read below gets num 2 from the second
        // save, with the same ID.
        adDao.saveAd(ad);
        // Ads are looked up by the type1 and type2 pair they were saved under.
        ADInfo read = adDao.getAd("a", "b");
        assertEquals("ad-1", read.getID());
        assertEquals(2, read.getNum());

        OperationBottomDao bottomDao = new OperationBottomDao();
        OperationBottom bottom = new OperationBottom();
        bottom.setBookshelfSlotsId("slot-9");
        bottom.setPicUrl("http://pic");
        bottom.setUrl("http://go");
        bottom.setStartTime(1000L);
        bottom.setEndTime(2000L);
        bottom.setState(1);
        bottomDao.insert(bottom);
        OperationBottom slot = bottomDao.getOperationBottom();
        assertEquals("slot-9", slot.getBookshelfSlotsId());
        assertEquals(2000L, slot.getEndTime());
        assertEquals(1, slot.getState());
        // After clear, the getter still returns an object, only with a null slot id. Callers must
        // therefore test its fields rather than test for null.
        bottomDao.clear();
        assertNull(bottomDao.getOperationBottom().getBookshelfSlotsId());
    }

    @Test
    public void searchWordsSpeakersAndButtonsRoundTrip() {
        SearchHistoryDao historyDao = new SearchHistoryDao();
        historyDao.saveTag(new TagListView.Tag("dragon", TagListView.Tag.NORMAL));
        // The same tag saved twice leaves one history entry.
        historyDao.saveTag(new TagListView.Tag("dragon", TagListView.Tag.NORMAL));
        List<TagListView.Tag> history = historyDao.getTags();
        assertEquals(1, history.size());
        assertEquals("dragon", history.get(0).getName());

        // Saves through one SearchHotDao and reads through a new one, so the AUTHOR type must come
        // back from storage.
        new SearchHotDao().saveTags(Arrays.asList(new TagListView.Tag("hot", TagListView.Tag.AUTHOR)));
        assertEquals(TagListView.Tag.AUTHOR, new SearchHotDao().getTags().get(0).getType());

        SpeakerDao speakerDao = new SpeakerDao();
        SpeakerInfo speaker = new SpeakerInfo();
        speaker.setID("3");
        speaker.setName("Voice");
        speaker.setSize(3322532L);
        speaker.setDownLoadUrl("http://voice.zip");
        speaker.setPercent(40);
        speaker.setDownload(true);
        // Size, percent and the download flag are all stored with the speaker and must come back
        // unchanged through loadSpeaker by ID.
        speakerDao.saveSpeakers(Collections.singletonList(speaker));
        SpeakerInfo loaded = speakerDao.loadSpeaker("3");
        assertEquals("Voice", loaded.getName());
        assertEquals(3322532L, loaded.getSize());
        assertEquals(40, loaded.getPercent());
        assertTrue(loaded.isDownload());

        NativeButtonCache buttons = new NativeButtonCache();
        YuTangNativeButton button = new YuTangNativeButton();
        button.setIds("b7");
        button.setName("Girls");
        button.setUrl("http://pond");
        // replaceAll with one button leaves exactly that one in the cache.
        buttons.replaceAll(Collections.singletonList(button));
        List<YuTangNativeButton> cached = buttons.loadAll();
        assertEquals(1, cached.size());
        assertEquals("b7", cached.get(0).getIds());
        assertEquals("Girls", cached.get(0).getName());
    }
}
