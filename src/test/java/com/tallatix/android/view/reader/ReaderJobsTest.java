/*
 * Tests the reader's work together with other screens: the shelf and reading history,
 * MyDirMarkActivity's bookmark and contents lists, the server's can-read and end-page answers,
 * reading aloud, and ReaderService's scroll layout. It reuses BookActivityTest's text,
 * writeChapter and waitFor, and fresh.answer serves canned JSON for a server path. Robolectric
 * does not start activities launched by the code under test; nextStarted reads the launch intent,
 * and the test builds the target activity from it. Settings that a test changes are stored before
 * the reader opens, since the activity reads them when it is created.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.tallatix.android.view.reader.BookActivityTest.text;
import static com.tallatix.android.view.reader.BookActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.common.exception.CrashHandler;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.fragment.BookEndTabFragment;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.view.animation.upanddown.Line;
import com.tallatix.android.view.reader.view.animation.upanddown.ReaderService;
import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;
import com.tallatix.fenshu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reader's other jobs: bookmarks and their list, the contents list from the server, the
 * server's can-read answer, reading aloud, and the end page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
    /**
     * Its own book id, so the files and rows here differ from BookActivityTest's 7001.
     */
    private static final String BOOK = "7014";
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void setUp() throws Exception {
        FreshApp.signIn("reader14");
        fresh.server();
        BookInfo book = new BookInfo();
        book.setBookId(BOOK);
        book.setBookName("Fourteen");
        book.setChapterTotalSize(3);
        new BookShelfDao().saveBookInfos(Arrays.asList(book), true);
    }

    /**
     * A plain .txt chapter with no header; isFree is chosen by each test.
     */
    private static void writeChapter(int num, String text, int isFree) throws Exception {
        BookActivityTest.writeChapter(BOOK, num, ".txt", new byte[0], text, isFree);
    }

    /** A chapter as downloads store it: a .TDZ header, then gzip of UTF-16LE text. */
    private static void writePackedChapter(int num, String text) throws Exception {
        // The header is the four ASCII bytes "tadu", twenty zero bytes, then the eight bytes on
        // the next line; writeChapter writes it ahead of the gzip stream.
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write("tadu".getBytes("US-ASCII"));
        header.write(new byte[4 + 8 + 8]);
        header.write(new byte[] {0, 16, 0, 0, 0, 0, 0, 0});
        BookActivityTest.writeChapter(BOOK, num, ".TDZ", header.toByteArray(), text, 0);
    }

    private static BookActivity open(Intent intent) {
        return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
    }

    private static Intent readerIntent(int chapterNum) {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", BOOK);
        bundle.putInt("chapterNum", chapterNum);
        bundle.putString("chapterID", "c" + chapterNum);
        bundle.putInt("offset", 0);
        bundle.putInt("chapterTotalSize", 3);
        return new Intent().putExtra(BookActivity.class.getSimpleName(), bundle);
    }

    /**
     * An offset below zero matches any offset; otherwise the page must start at exactly that
     * chapter offset.
     */
    private static Callable<Boolean> pageShown(final BookActivity activity, final int chapterNum, final int offset) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PageLayout page = activity.getPageManager().getCurrentPage();
                return !activity.composing && page != null && page.getChapterInfo().getChapterNum() == chapterNum
                        && (offset < 0 || page.getChapterInfo().getChapterOffset() == offset);
            }
        };
    }

    private static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next launch; tests
        // call it once, right after the action.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void turnPage(final BookActivity activity) throws Exception {
        final PageLayout before = activity.getPageManager().getCurrentPage();
        activity.pageView.autoFlipPage(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getPageManager().getCurrentPage() != before && !activity.pageView.flipping;
            }
        });
    }

    @Test
    public void theShelfReopensTheBookWhereTheReaderLeftItAndTheHistoryListsIt() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 5), 0);
        writeChapter(2, text("\u7b2c\u4e8c\u7ae0", 5), 0);
        // Reloaded after the rows are written, so getAllBooks sees the book saved in setUp.
        BookShelfManager.getInstance().reload();
        ActivityController<BookActivity> reader = Robolectric.buildActivity(BookActivity.class, readerIntent(2)).setup();
        waitFor(pageShown(reader.get(), 2, 0));
        // The reader gives the crash handler the open book.
        Field held = CrashHandler.class.getDeclaredField("bookInfo");
        Field handler = ApplicationData.class.getDeclaredField("crashHandler");
        held.setAccessible(true);
        handler.setAccessible(true);
        assertEquals(BOOK, ((BookInfo) held.get(handler.get(null))).getBookId());
        // Taking the reader down through pause, stop and destroy leaves chapter 2 as the place to
        // reopen.
        reader.pause().stop().destroy();

        BaseActivity shelf = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The shelf holds only the one book from setUp, so index 0 is book 7014.
        BookShelfManager.getInstance().openBook(shelf, BookShelfManager.getInstance().getAllBooks().get(0));
        assertEquals(2, nextStarted().getBundleExtra(BookActivity.class.getSimpleName()).getInt("chapterNum"));

        ReadingHistoryActivity history = Robolectric.buildActivity(ReadingHistoryActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.reading_history_list);
        // The history list fills in asynchronously, so the test waits for its single row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        ReadingHistoryModel read = (ReadingHistoryModel) list.getAdapter().getItem(0);
        assertEquals(BOOK, read.getBookId());
        assertEquals(2, read.getBookChapterNumber());
    }

    @Test
    public void bookmarkIsListedAndOpensItsPage() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 120), 0);
        BookActivity activity = open(readerIntent(1));
        waitFor(pageShown(activity, 1, 0));
        // One turn moves the current page past offset 0, so the bookmark records a nonzero offset.
        turnPage(activity);
        PageLayout marked = activity.getPageManager().getCurrentPage();
        int offset = marked.getChapterInfo().getChapterOffset();
        assertTrue(offset > 0);
        // Bookmarking marks the current page object itself as recorded.
        activity.updateBookmarkState(true);
        assertTrue(marked.isRecorded());

        activity.openCatalog();
        Intent catalog = nextStarted();
        assertEquals(MyDirMarkActivity.class.getName(), catalog.getComponent().getClassName());
        // The catalog intent is built into a live MyDirMarkActivity, and the bookmark tab is
        // selected.
        MyDirMarkActivity lists = Robolectric.buildActivity(MyDirMarkActivity.class, catalog).setup().get();
        lists.findViewById(R.id.mydirmark_tab_bookmark).performClick();
        final ListView marks = (ListView) lists.findViewById(R.id.markfragment_layout_lv);
        // the bookmarks are read on a worker thread
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marks.getAdapter() != null && marks.getAdapter().getCount() == 1;
            }
        });
        // The reader moves away from the marked page, so returning to it can be checked.
        turnPage(activity);
        assertNotSame(marked, activity.getPageManager().getCurrentPage());

        // Clicking the row finishes the list, and the reader, still alive in this test, goes back
        // to the marked offset.
        marks.performItemClick(marks.getAdapter().getView(0, null, marks), 0, 0);
        assertTrue(lists.isFinishing());
        waitFor(pageShown(activity, 1, offset));
        assertTrue(activity.getPageManager().getCurrentPage().isRecorded());
    }

    @Test
    public void aBookmarkWhoseChapterNameEndsInSpacesIsListedTrimmed() throws Exception {
        BookMarkInfo mark = new BookMarkInfo();
        mark.setBookId(BOOK);
        mark.setChapterNum(1);
        // 21 characters, 9 once trimmed
        mark.setChapterName("\u7b2c\u4e00\u7ae0 \u6625\u6c5f\u82b1\u6708\u591c            ");
        mark.setFirstLine("\u6625\u6c5f\u6f6e\u6c34\u8fde\u6d77\u5e73");
        // The mark is inserted directly; no reader is opened, and the list receives only bookId
        // and bookName.
        new BookMarkDao().insertBookMarks(Arrays.asList(mark));
        Bundle bundle = new Bundle();
        bundle.putString("bookId", BOOK);
        bundle.putString("bookName", "Fourteen");
        MyDirMarkActivity lists = Robolectric.buildActivity(MyDirMarkActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        lists.findViewById(R.id.mydirmark_tab_bookmark).performClick();
        final ListView marks = (ListView) lists.findViewById(R.id.markfragment_layout_lv);
        waitFor(() -> marks.getAdapter() != null && marks.getAdapter().getCount() == 1);
        View row = marks.getAdapter().getView(0, null, marks);
        // The row shows the chapter name with its trailing spaces trimmed.
        assertEquals("\u7b2c\u4e00\u7ae0 \u6625\u6c5f\u82b1\u6708\u591c",
                ((TextView) row.findViewById(R.id.bookmark_adapter_tv_chapter)).getText().toString());
    }

    @Test
    public void contentsFromTheServerOpenTheChosenChapter() throws Exception {
        // Only chapter 2 has a file, so the chosen chapter can open without the server.
        writeChapter(2, text("\u7b2c\u4e8c\u7ae0", 5), 0);
        // The canned contents list two chapters, both with status 0.
        fresh.answer("/ci/qingmeng/book/directory/list", "{\"code\":100,\"message\":\"\",\"data\":{\"chapters\":["
                + "{\"chapterNum\":1,\"chapterId\":\"c1\",\"chapterName\":\"One\",\"status\":0},"
                + "{\"chapterNum\":2,\"chapterId\":\"c2\",\"chapterName\":\"Two\",\"status\":0}]}}");
        Bundle bundle = new Bundle();
        bundle.putString("bookId", BOOK);
        bundle.putString("bookName", "Fourteen");
        bundle.putInt("chapterNum", 1);
        MyDirMarkActivity lists = Robolectric.buildActivity(MyDirMarkActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        final ListView chapters = (ListView) lists.findViewById(R.id.dirfragment_layout_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chapters.getAdapter() != null && chapters.getAdapter().getCount() == 2;
            }
        });
        // Row 1 is the second chapter from the answer.
        View row = chapters.getAdapter().getView(1, null, chapters);
        assertEquals("Two", ((TextView) row.findViewById(R.id.bookdirectory_adapter_tv_content)).getText().toString());
        row.findViewById(R.id.bookdirectory_adapter_fl).performClick();

        Intent reader = nextStarted();
        assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
        // The reader intent carries its bundle under "BookActivity", the activity's simple class
        // name.
        assertEquals(2, reader.getBundleExtra("BookActivity").getInt("chapterNum"));
        BookActivity activity = open(reader);
        waitFor(pageShown(activity, 2, 0));
    }

    @Test
    public void aChapterTheServerWontLetBeReadStaysLocked() throws Exception {
        // Chapter 1 is stored with isFree 1, and the server's answer carries canRead 0.
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 40), 1);
        fresh.answer("/api4/get_free_chapter_reader/", "{\"responseInfo\":{\"status\":100,\"message\":\"\"},\"canRead\":0,\"freeEndTime\":0}");
        final BookActivity activity = open(readerIntent(1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.purchaseLayout.getVisibility() == View.VISIBLE;
            }
        });
        // After the refusal, the directory row for chapter 1 is gone.
        assertEquals(null, new ChapterDao().getChapter(BOOK, 1));
    }

    @Test
    public void finishingSpeechTurnsThePageAndReadsTheNext() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 120), 0);
        BookSettingInfo settings = PreferenceUtils.getBookSettings();
        // Stored before open, so reading aloud starts at speed 100.
        settings.setSpeakeSpeed(100);
        PreferenceUtils.setBookSettings(settings);
        final BookActivity activity = open(readerIntent(1));
        waitFor(pageShown(activity, 1, 0));
        PageLayout first = activity.getPageManager().getCurrentPage();
        // speakCurrentPage fills speakingText with the current page's text.
        activity.speakCurrentPage();
        String firstText = activity.speakingText;
        assertTrue(firstText.length() > 0);
        // At most 240 rounds of 500 ms of looper time, about two minutes, stopping once speech has
        // moved the reader off the first page.
        for (int i = 0; i < 240 && activity.getPageManager().getCurrentPage() == first; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(5);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Speech goes on once the turn ends: speaking is still set, and there is new text.
                return !activity.pageView.flipping && activity.speaking && activity.speakingText.length() > 0;
            }
        });
        assertNotSame(first, activity.getPageManager().getCurrentPage());
        assertFalse(firstText.equals(activity.speakingText));
        // stopSpeaking(true) clears the speaking flag.
        activity.stopSpeaking(true);
        assertFalse(activity.speaking);
    }

    @Test
    public void scrollModeLaysTheChapterOutForTheList() throws Exception {
        // The chapter is stored as a .TDZ download, so the scroll layout has to read the packed
        // form.
        writePackedChapter(1, text("\u7b2c\u4e00\u7ae0", 120));
        BookSettingInfo settings = PreferenceUtils.getBookSettings();
        // Flip model 2 puts the reader in scroll mode; finally sets it back to 1 even when reading
        // fails.
        settings.setFlipPageModel(2);
        PreferenceUtils.setBookSettings(settings);
        try {
            readInScrollMode();
        } finally {
            settings.setFlipPageModel(1);
            PreferenceUtils.setBookSettings(settings);
        }
    }

    @Test
    public void aCrashWhileTheScrollServiceIsBoundStillReachesTheAppsHandler() throws Exception {
        // The previous default handler is kept and put back in finally, so later tests see it
        // again.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // stands in for the app's CrashHandler, which would save the shelf and exit
        final List<Throwable> seen = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler app = (thread, e) -> seen.add(e);
        Thread.setDefaultUncaughtExceptionHandler(app);
        try {
            // ReaderService is created and bound before the crash, so the crash happens while it
            // is bound.
            ServiceController<ReaderService> service = Robolectric.buildService(ReaderService.class).create().bind();
            final RuntimeException crash = new IllegalStateException("crash");
            // The worker has no handler of its own, so its uncaught exception goes to the default
            // handler, which runs on the worker before it ends; join therefore returns only after
            // seen holds the crash.
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            worker.join();
            assertEquals(Arrays.asList(crash), seen);
            service.unbind().destroy();
            // Unbinding and destroying the service leaves the default handler installed by this
            // test in place.
            assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private void readInScrollMode() throws Exception {
        // The service's binder is registered with the shadow application, so the activity's
        // bindService receives this service instance.
        ReaderService service = Robolectric.buildService(ReaderService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ReaderService.class), service.onBind(new Intent()));
        final BookActivity activity = open(readerIntent(1));
        assertTrue(activity.scrollMode);
        final UpAndDownExpandableListView list = activity.upAndDownLayout.getListView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until group 1 is expanded and the list holds more than 100 rows.
                return list.getExpandableListAdapter() != null && list.isGroupExpanded(1) && list.getCount() > 100;
            }
        });
        // the service lays the chapter's neighbours out on its workers: they end before the lines are read
        FreshApp.finishTasks();
        // the service has laid the chapter out in lines, from its first sentence to its last
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int lines = adapter.getChildrenCount(1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            text.append(adapter.getChild(1, i).toString());
        }
        // The chapter's lines include both the first body line, index 0, and the last, index 119.
        assertTrue(text.toString().contains("\u5171\u6f6e\u751f\u30020"));
        assertTrue(text.toString().contains("\u5171\u6f6e\u751f\u3002119"));
        // The chapter has more lines than fit the list's height at the line height of child 3.
        assertTrue(lines > list.getHeight() / ((Line) adapter.getChild(1, 3)).lineHeight);
    }

    @Test
    public void readingPastTheLastChapterShowsTheBooksTheServerRecommends() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 5), 0);
        // The canned end page lists two similar books, Alpha then Beta, with the words "The end".
        fresh.answer("/ci/book/info/endPage", "{\"code\":100,\"message\":\"\",\"data\":{\"endPageWords\":\"The end\","
                + "\"similarBooks\":[{\"bookId\":\"81\",\"name\":\"Alpha\"},{\"bookId\":\"82\",\"name\":\"Beta\"}],"
                + "\"hasNextPage\":false}}");
        BookActivity activity = open(readerIntent(1));
        waitFor(pageShown(activity, 1, 0));
        // Chapter 4 lies past the book's three chapters, so the reader launches
        // BookEndInfoActivity.
        activity.loadChapter(4, "", 0, true, false);
        Intent end = nextStarted();
        assertEquals(BookEndInfoActivity.class.getName(), end.getComponent().getClassName());
        final BookEndInfoActivity endPage = Robolectric.buildActivity(BookEndInfoActivity.class, end).setup().get();
        // Fragment 0 is the similar-books tab; its loaded flag is set once the answer has been
        // read.
        final BookEndTabFragment similar = (BookEndTabFragment) endPage.getSupportFragmentManager().getFragments().get(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return similar.loaded;
            }
        });
        ListView books = (ListView) similar.getScrollableView();
        // Footer rows are subtracted, leaving only the two books.
        assertEquals(2, books.getAdapter().getCount() - books.getFooterViewsCount());
        assertEquals("Beta", ((TextView) books.getAdapter().getView(1, null, books)
                .findViewById(R.id.bookend_similar_name)).getText().toString());
        // The end-page words from the answer fill R.id.bookend_words.
        assertEquals("The end", ((TextView) endPage.findViewById(R.id.bookend_words)).getText().toString());
    }
}
