/*
 * Drives BookActivity under Robolectric against chapter files written straight into the books
 * folder. setUp signs a user in, calls the FreshApp rule's server, and saves book 7001 with three
 * chapters to the shelf. Each test then writes gzip chapter files and their directory rows, opens
 * the activity with a bundle, and runs the main looper through waitFor until layout settles. It
 * then checks the PageManager's current page, the PageView, the menu panels or the requests the
 * server received. text, writeChapter and waitFor are package-visible so ReaderJobsTest reuses
 * them.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.fenshu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The reader opens a chapter file of the books folder, turns its pages into the next chapter,
 * lays text out anew for a larger font, changes colours at night, and asks the server for a
 * chapter whose file is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {
    /**
     * The same id names the chapter folder, the file names, the directory rows and the bundle, so
     * it must match the shelf row saved in setUp.
     */
    private static final String BOOK = "7001";
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void setUp() throws Exception {
        FreshApp.signIn("reader7");
        // The server is reached here, before any reader opens;
        // missingChapterFileIsLoadedFromTheServer later polls the same call's takeRequest.
        fresh.server();
        BookInfo book = new BookInfo();
        book.setBookId(BOOK);
        book.setBookName("Seven");
        // Matches the bundle's chapterTotalSize of 3, so chapter 2 counts as part of the book even
        // when it has no file.
        book.setChapterTotalSize(3);
        new BookShelfDao().saveBookInfos(Arrays.asList(book), true);
    }

    /** A chapter's text: its head line, then repeat numbered lines (ReaderJobsTest too). */
    static String text(String head, int repeat) {
        // The head line comes first, so with repeat 5 the text has six lines, body indexes 0 to 4;
        // assertions look for the sentence tail followed by 0 to find the first body line.
        StringBuilder sb = new StringBuilder(head).append('\n');
        for (int i = 0; i < repeat; i++) {
            // Every body line is the same sentence; only the appended index makes one line differ
            // from another.
            sb.append("\u3000\u3000\u6625\u6c5f\u6f6e\u6c34\u8fde\u6d77\u5e73\uff0c\u6d77\u4e0a\u660e\u6708\u5171\u6f6e\u751f\u3002").append(i).append('\n');
        }
        return sb.toString();
    }

    private static void writeChapter(int num, String text) throws Exception {
        writeChapter(BOOK, num, ".txt", new byte[0], text, 0);
    }

    /**
     * A chapter as the server (".txt") or a download (".TDZ", after its header) stores it: gzip of
     * UTF-16LE text, with its row in the directory (ReaderJobsTest too).
     */
    static void writeChapter(String book, int num, String suffix, byte[] header, String text, int isFree) throws Exception {
        // For book 7001, chapter 1 and suffix .txt the file is
        // <storage><BOOKS_DIR>7001/7001_1.txt.
        File dir = new File(ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + book);
        // The result is ignored, since the folder already exists after the first chapter of a test
        // is written.
        dir.mkdirs();
        FileOutputStream file = new FileOutputStream(new File(dir, book + "_" + num + suffix));
        // The header goes out raw, ahead of the gzip stream; for .txt it is empty.
        file.write(header);
        GZIPOutputStream out = new GZIPOutputStream(file);
        out.write(text.getBytes("UTF-16LE"));
        // Closing the gzip stream writes its trailer and also closes the file stream it wraps.
        out.close();
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID(book);
        chapter.setChapterNum(num);
        // The "c" + num id matches the chapterID the open helpers put in the bundle.
        chapter.setChapterId("c" + num);
        chapter.setChapterName("Chapter " + num);
        // ReaderJobsTest passes 1 here for the chapter the server then refuses; every other caller
        // passes 0.
        chapter.setIsFree(isFree);
        new ChapterDao().saveChaptersForCurrentUser(Arrays.asList(chapter), true);
    }

    /**
     * The bundle goes under an extra named by the activity's simple class name, "BookActivity";
     * setup() drives the activity through create, start and resume before returning it.
     */
    private static BookActivity open(int chapterNum) {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", BOOK);
        bundle.putInt("chapterNum", chapterNum);
        bundle.putString("chapterID", "c" + chapterNum);
        bundle.putInt("offset", 0);
        bundle.putInt("chapterTotalSize", 3);
        Intent intent = new Intent().putExtra(BookActivity.class.getSimpleName(), bundle);
        return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
    }

    /** Runs the main looper, its clock going on, until the condition holds (ReaderJobsTest too). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds, about 6 s of looper time; the 20 ms of real sleep lets worker
        // threads advance, since idleFor only moves the main looper's clock.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is read only after posted callbacks have run, so it sees the state
            // those callbacks left.
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Joins the lines' text with no separators, skipping null lines, so a contains check can match
     * a whole body line.
     */
    private static String pageText(PageLayout page) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getLineCount(); i++) {
            LineLayout line = page.getLine(i);
            if (line != null) sb.append(line.toString());
        }
        return sb.toString();
    }

    private static Callable<Boolean> pageShown(final BookActivity activity, final int chapterNum) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PageLayout page = activity.getPageManager().getCurrentPage();
                // composing must be false, so a page whose layout is still in progress does not
                // count as shown.
                return !activity.composing && page != null && page.getChapterInfo().getChapterNum() == chapterNum;
            }
        };
    }

    @Test
    public void chapterFileOpensAtItsFirstPage() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 40));
        BookActivity activity = open(1);
        waitFor(pageShown(activity, 1));
        PageLayout page = activity.getPageManager().getCurrentPage();
        assertEquals(0, page.getChapterInfo().getChapterOffset());
        assertTrue(pageText(page), pageText(page).contains("\u5171\u6f6e\u751f\u30020"));
        // The page bitmap exists only once the page has been drawn.
        assertNotNull(activity.pageView.currentBitmap);
    }

    @Test
    public void turningPagesGoesOnIntoTheNextChapter() throws Exception {
        // 120 body lines make chapter 1 span several pages; 5 lines keep chapter 2 short.
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 120));
        writeChapter(2, text("\u7b2c\u4e8c\u7ae0", 5));
        BookSettingInfo settings = PreferenceUtils.getBookSettings();
        // The flip model is stored before open, because the activity reads the settings when it is
        // created.
        settings.setFlipPageModel(1);
        PreferenceUtils.setBookSettings(settings);
        final BookActivity activity = open(1);
        waitFor(pageShown(activity, 1));
        final PageLayout first = activity.getPageManager().getCurrentPage();
        assertTrue("chapter 1 spans pages", first.endIndex > 1);
        // A forward turn; the wait ends once the current page object has changed and no flip is
        // running.
        activity.pageView.autoFlipPage(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getPageManager().getCurrentPage() != first && !activity.pageView.flipping;
            }
        });
        PageLayout second = activity.getPageManager().getCurrentPage();
        assertEquals(1, second.getChapterInfo().getChapterNum());
        // The second page begins where the first one ends: its chapter offset equals
        // first.getOffset().
        assertEquals(first.getOffset(), second.getChapterInfo().getChapterOffset());
        // Turns at most 100 more pages, stopping at the first page whose chapter is 2.
        for (int i = 0; i < 100 && activity.getPageManager().getCurrentPage().getChapterInfo().getChapterNum() == 1; i++) {
            final PageLayout before = activity.getPageManager().getCurrentPage();
            activity.pageView.autoFlipPage(true);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.getPageManager().getCurrentPage() != before && !activity.pageView.flipping;
                }
            });
        }
        PageLayout next = activity.getPageManager().getCurrentPage();
        assertEquals(2, next.getChapterInfo().getChapterNum());
        assertTrue(pageText(next).contains("\u5171\u6f6e\u751f\u30020"));
    }

    @Test
    public void largerFontMakesMorePages() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 120));
        BookActivity activity = open(1);
        waitFor(pageShown(activity, 1));
        // endIndex is read here as the chapter's page count.
        int pages = activity.getPageManager().getCurrentPage().endIndex;
        activity.getBookSettings().setFontSize(activity.getBookSettings().getFontSize() + 8);
        // The assertion follows with no wait, so the new layout is already in place when
        // refreshPage returns.
        activity.refreshPage(true);
        assertTrue(activity.getPageManager().getCurrentPage().endIndex > pages);
    }

    @Test
    public void autoFlipTurnsPagesAtTheReadersPaceUntilStopped() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 120));
        BookSettingInfo settings = PreferenceUtils.getBookSettings();
        // The speed is stored before open, so the activity starts with it.
        settings.setAutoSpeed(100);
        PreferenceUtils.setBookSettings(settings);
        final BookActivity activity = open(1);
        waitFor(pageShown(activity, 1));
        final PageLayout first = activity.getPageManager().getCurrentPage();
        activity.startAutoFlip();
        // at speed 100 a page turns each second: the second turn comes on its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a page whose startIndex is 3 or more, with no turn still running.
                return activity.getPageManager().getCurrentPage().startIndex >= 3 && !activity.pageView.flipping;
            }
        });
        // a tap on the page opens the menu, which stops it
        activity.getMenuManager().showMenu(false);
        assertFalse(activity.isAutoPaging());
        PageLayout stopped = activity.getPageManager().getCurrentPage();
        // Five seconds of looper time pass with the menu shown; the page must stay the same, which
        // proves auto flip stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(first.startIndex < stopped.startIndex);
        assertEquals(stopped, activity.getPageManager().getCurrentPage());
    }

    @Test
    public void longPressSelectsAParagraphAndCopyPutsItOnTheClipboard() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 40));
        BookActivity activity = open(1);
        waitFor(pageShown(activity, 1));
        LineLayout line = activity.getPageManager().getCurrentPage().getLine(3);
        float x = (line.getItem(2).getX() + line.getItem(line.getItemCount() - 1).getX()) / 2;
        // The page config's top offset is added to the line's position within the page.
        float y = line.getBaseline() + line.getTop() / 2 + activity.getPageConfig().topOffset;
        long now = SystemClock.uptimeMillis();
        // No ACTION_UP follows; holding for 1100 ms of looper time lets the long press fire and
        // show the selection popup.
        activity.pageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View copy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_selecttext_layout_btn_2);
        copy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The selection is the whole line, trimmed, and the copy button puts that text on the
        // clipboard and shows the copy toast.
        assertEquals(line.toString().trim(), copied);
        assertEquals(activity.getString(R.string.menu_select_text_copy_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheFontPanelEndsThePreview() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 120));
        BookActivity activity = open(1);
        waitFor(pageShown(activity, 1));
        activity.getMenuManager().showMenu(false);
        // The bottom menubar's first button opens the panel that holds the font buttons and the
        // day/night switch.
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_bottom_layout_ib_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // During the preview the current page reports endIndex 0.
        panel.getContentView().findViewById(R.id.dialog_font_layout_btn_font_large).performClick();
        assertEquals("the preview shows no page count", 0, activity.getPageManager().getCurrentPage().endIndex);
        View root = panel.getContentView().getRootView();
        // Both key down and key up are sent to the panel's root view, so the back press is
        // complete.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.isShowing());
        // After the panel closes, the page is laid out again and has a page count.
        assertTrue(activity.getPageManager().getCurrentPage().endIndex > 0);
    }

    @Test
    public void nightModeChangesThePageColours() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 40));
        BookActivity activity = open(1);
        waitFor(pageShown(activity, 1));
        int dayText = activity.getPageConfig().textPaint.getColor();
        activity.getMenuManager().showMenu(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_bottom_layout_ib_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_day_night).performClick();
        assertTrue(activity.getBookSettings().isNightMode());
        // Night mode takes its text colour from THEME_BG_COLORS[6][1] and its background from
        // [6][2].
        assertEquals(ReadThemeResources.THEME_BG_COLORS[6][1], activity.getPageConfig().textPaint.getColor());
        assertNotEquals(dayText, activity.getPageConfig().textPaint.getColor());
        assertEquals(ReadThemeResources.THEME_BG_COLORS[6][2], activity.getBookSettings().getBgColor());
    }

    @Test
    public void missingChapterFileIsLoadedFromTheServer() throws Exception {
        writeChapter(1, text("\u7b2c\u4e00\u7ae0", 5));
        // Chapter 2 has no file, so the reader has to ask the server for it.
        BookActivity activity = open(2);
        String asked = "";
        // Each round idles the main looper, then waits 20 ms for a request; path and body are
        // joined, so chapter_num is found in either.
        for (int i = 0; i < 300 && !asked.contains("chapter_num=2"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = fresh.server().takeRequest(20, TimeUnit.MILLISECONDS);
            if (request != null) {
                asked = request.getPath() + "&" + request.getBody().readUtf8();
            }
        }
        assertTrue("the missing chapter is asked for: " + asked, asked.contains("chapter_num=2"));
        // loadingChapter is still set after the request has gone out.
        assertTrue(activity.loadingChapter);
    }
}
