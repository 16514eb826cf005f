/*
 * Exercises the reading-data DAOs one at a time against fresh databases, with reader1 signed in
 * before each test unless a test signs out itself. A shared builder makes the chapters of book
 * 1001 differ by number, so every field read back can be matched to what was saved. The tests pin
 * down behaviour callers rely on. Chapter saves skip existing rows unless update is true. Bookmark
 * offsets read back halved and duplicates collapse. A signed-out reader sees marks saved while
 * signed out. Repeat shelf saves keep one row. Tab and account saves update earlier entries.
 */
package com.tallatix.android.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.FreshApp;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FolderInfo;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.model.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The reading data: chapters, bookmarks, the shelf with its folders, tabs and the Sina account.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfDaoTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void setUp() {
        FreshApp.signIn("reader1");
    }

    /**
     * The book offset is num × 100, so chapter 2 reads back 200. The URL and md5 are built from
     * the id, so each chapter's values are distinct.
     */
    private static ChapterInfo chapter(int num, String id, String name) {
        ChapterInfo info = new ChapterInfo();
        info.setBookID("1001");
        info.setChapterNum(num);
        info.setChapterId(id);
        info.setChapterName(name);
        info.setBookOffset(num * 100);
        info.setChapterUrl("/ch/" + id);
        info.setFreeEndTime(1500L);
        info.setIsFree(1);
        info.setMd5("md5-" + id);
        return info;
    }

    @Test
    public void chaptersSaveThenQueryAndUpdateOnlyWhenAsked() {
        ChapterDao dao = new ChapterDao();
        // With update false, rows that already exist are not rewritten. On this fresh book the
        // save returns true.
        assertTrue(dao.saveChapters(Arrays.asList(chapter(1, "c1", "One"), chapter(2, "c2", "Two")), false));

        List<ChapterInfo> chapters = dao.getChapters("1001");
        assertEquals(2, chapters.size());
        ChapterInfo second = dao.getChapter("1001", 2);
        assertEquals("c2", second.getChapterId());
        assertEquals("Two", second.getChapterName());
        assertEquals(200, second.getBookOffset());
        assertEquals(1500L, second.getFreeEndTime());
        assertEquals("md5-c2", second.getMd5());
        assertTrue(dao.hasChapter("1001", 1, "reader1"));
        // Chapter 0 was never saved, yet getChapter still returns an object, with chapterType 1.
        assertEquals(1, dao.getChapter("1001", 0).getChapterType());

        // an existing chapter is rewritten only with update=true
        dao.saveChapters(Collections.singletonList(chapter(2, "c2", "Renamed")), false);
        assertEquals("Two", dao.getChapter("1001", 2).getChapterName());
        dao.saveChapters(Collections.singletonList(chapter(2, "c2", "Renamed")), true);
        assertEquals("Renamed", dao.getChapter("1001", 2).getChapterName());
        assertEquals(2, dao.getChapters("1001").size());

        dao.deleteBook("1001");
        // Once the book is deleted, the list query returns null rather than an empty list.
        assertNull(dao.getChapters("1001"));
    }

    @Test
    public void bookmarksRoundTripWithStoredOffsetHalved() {
        BookMarkDao dao = new BookMarkDao();
        BookMarkInfo mark = new BookMarkInfo();
        mark.setBookId("1001");
        mark.setChapterNum(3);
        mark.setOffset(240);
        mark.setChapterName("Three");
        mark.setFirstLine("It was night.");
        mark.setTime("2020-01-01 10:00:00");
        // The same mark passed twice in one call is stored as one row.
        dao.insertBookMarks(Arrays.asList(mark, mark));

        List<BookMarkInfo> marks = dao.getBookMarksByBookId("1001");
        assertEquals(1, marks.size());
        BookMarkInfo read = marks.get(0);
        assertEquals(3, read.getChapterNum());
        // The stored 240 reads back as 240 / 2 = 120, while the chapter number and first line come
        // back unchanged.
        assertEquals(120, read.getOffset());
        assertEquals("It was night.", read.getFirstLine());

        // Deletes by the row id that the read returned.
        dao.deleteBookMark(read.get_id());
        assertTrue(dao.getBookMarksByBookId("1001").isEmpty());
    }

    @Test
    public void aSignedOutReaderSeesTheBookmarksKeptForTheDefaultUser() {
        // Passing null signs the reader out before anything is saved.
        FreshApp.signIn(null);
        BookMarkDao dao = new BookMarkDao();
        BookMarkInfo mark = new BookMarkInfo();
        mark.setBookId("1001");
        mark.setChapterNum(3);
        mark.setOffset(240);
        mark.setTime("2020-01-01 10:00:00");
        dao.insertBookMarks(Collections.singletonList(mark));

        assertEquals(1, dao.getBookMarksByBookId("1001").size());
        assertEquals(1, dao.getAllBookMarks().size());
        // the page check of the reader: the mark at 120 lies on the page [120, 121)
        assertEquals(1, dao.getBookMarksByChapterRange("1001", "3", 120, 121).size());
    }

    @Test
    public void shelfBooksAndFoldersRoundTrip() {
        FolderDao folderDao = new FolderDao();
        folderDao.insertFolder(new FolderInfo(7, "Fiction"));
        List<FolderInfo> folders = folderDao.queryAllFolders();
        assertEquals(1, folders.size());
        assertEquals(7, folders.get(0).getFolderId());
        assertEquals("Fiction", folders.get(0).getFolderName());

        BookInfo book = new BookInfo();
        book.setBookId("1001");
        book.setBookName("A Book");
        book.setBookAuthor("Someone");
        book.setFolderId(7);
        book.setPosition(2);
        book.setTimeStamp("2020-01-01 10:00:00");
        book.getChapterInfo().setChapterNum(4);
        book.getChapterInfo().setChapterId("c4");
        book.getChapterInfo().setChapterName("Four");
        BookShelfDao shelfDao = new BookShelfDao();
        // findByBookId below must return the nested chapter's number and id, so that chapter is
        // stored with the shelf row.
        shelfDao.saveBookInfos(Collections.singletonList(book), true);

        BookInfo read = shelfDao.findByBookId("1001");
        assertEquals("A Book", read.getBookName());
        assertEquals("Someone", read.getBookAuthor());
        assertEquals(7, read.getFolderId());
        assertEquals(2, read.getPosition());
        assertEquals(4, read.getChapterInfo().getChapterNum());
        assertEquals("c4", read.getChapterInfo().getChapterId());
        assertEquals(1, shelfDao.getAllBooks().size());

        shelfDao.deleteByBookId("1001");
        // After deleteByBookId the lookup returns null.
        assertNull(shelfDao.findByBookId("1001"));
    }

    @Test
    public void savingAKnownBookWithoutAPathAgainKeepsOneShelfRow() {
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        book.setBookName("A Book");
        book.setBookPath(null);
        BookShelfDao shelfDao = new BookShelfDao();
        // Saving a book with a null path twice still leaves one shelf row.
        shelfDao.saveBookInfos(Collections.singletonList(book), true);
        shelfDao.saveBookInfos(Collections.singletonList(book), true);
        assertEquals(1, shelfDao.getAllBooks().size());
    }

    @Test
    public void tabsAndSinaAccountRoundTrip() {
        TabDao tabDao = new TabDao();
        tabDao.saveTabs(Arrays.asList(new TabInfo(1, "Store", "i1", "s1", "", "/store", true, "10"),
                new TabInfo(2, "Shelf", "i2", "s2", "", "/shelf", false, "11")));
        // This second save carries only tab 1. It changes tab 1's URL and leaves tab 2 in place,
        // so a partial save updates rather than replaces the whole set.
        tabDao.saveTabs(Collections.singletonList(new TabInfo(1, "Store", "i1", "s1", "", "/store2", true, "12")));
        List<TabInfo> tabs = tabDao.loadTabs();
        assertEquals(2, tabs.size());
        // Checks each tab by id, so the test does not depend on the order loadTabs returns.
        for (TabInfo tab : tabs) {
            if (tab.getId() == 1) {
                assertEquals("/store2", tab.getTabUrl());
                assertTrue(tab.isFlushPage());
            } else {
                assertEquals("Shelf", tab.getTitle());
                assertFalse(tab.isFlushPage());
            }
        }

        SinaUserDao sinaDao = new SinaUserDao();
        UserInfo sina = new UserInfo();
        sina.setUsername("weibo-user");
        sina.setSinaAccessToken("token-1");
        sinaDao.saveUserInfo(sina);
        sina.setSinaAccessToken("token-2");
        // The same username saved again with a new token leaves one account, and that account
        // holds token-2.
        sinaDao.saveUserInfo(sina);
        UserInfo read = sinaDao.loadUserInfo();
        assertEquals("weibo-user", read.getUsername());
        assertEquals("token-2", read.getSinaAccessToken());
    }
}
