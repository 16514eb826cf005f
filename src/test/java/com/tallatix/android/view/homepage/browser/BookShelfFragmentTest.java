/*
 * Drives the main screen's shelf page against books and folders saved straight into a fresh
 * database, with a local web server answering the borrow-status and borrow calls. setUp seeds the
 * database and reloads BookShelfManager, then points the app at the server through a system
 * property before the activity is built. It holds the status answer until the shelf has been drawn
 * once. Each test finds shelf cells by their shown texts, acts on them through taps, long presses
 * and the dialogs these open, and then checks the database, the manager and the views. settle and
 * waitFor let posted UI work and background threads finish between steps.
 */
package com.tallatix.android.view.homepage.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.DatabaseTestSupport;
import com.tallatix.android.common.database.FolderDao;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FolderInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.homepage.adapter.HomePagerAdapter;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shelf page of the main screen over books and a folder saved in the database; the borrow
 * request goes to a local server that refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    /**
     * Started in setUp and shut down in tearDown, so every test gets its own server and port.
     */
    private MockWebServer server;
    private TDMainActivity activity;
    private BookShelfFragment shelf;
    private File localBook;
    /**
     * Released once the first settle has drawn the shelf; the dispatcher holds the borrow-status
     * answer until then.
     */
    private final CountDownLatch shelfDrawn = new CountDownLatch(1);
    /**
     * Read on the server's dispatcher thread and changed by a test on the JUnit thread, hence
     * volatile; by default the borrow call is refused with code 101.
     */
    private volatile String borrowAnswer = "{\"code\":101,\"message\":\"借书卡已用完\",\"data\":null}";

    @Before
    public void setUp() throws Exception {
        // Each test starts from empty databases for the user "reader1", so the DAO writes below
        // are the only shelf content.
        DatabaseTestSupport.freshDatabases("reader1");
        localBook = new File(RuntimeEnvironment.getApplication().getFilesDir(), "本地.txt");
        FileOutputStream out = new FileOutputStream(localBook);
        out.write("第一章".getBytes("UTF-8"));
        out.close();

        // Folder 0 holds the books shown straight on the shelf; folder 1 is the one folder drawn
        // as a cell.
        new FolderDao().insertFolderBatch(Arrays.asList(new FolderInfo(0, ""), new FolderInfo(1, "武侠")));
        List<BookShelfItemInfo> books = new ArrayList<BookShelfItemInfo>();
        books.add(book("1001", "书一", 0, 0));
        // The local file's id is the md5 of its path; a second local book with the same path would
        // get the same id.
        BookInfo local = book(ToolUtils.md5(localBook.getPath()), "本地.txt", 0, 1);
        local.setBookPath(localBook.getPath());
        books.add(local);
        books.add(book("1002", "书二", 1, 2));
        books.add(book("1003", "书三", 1, 3));
        // The DAO writes the database, but the shelf reads BookShelfManager, so reload() copies
        // the saved rows into it before the activity is built.
        new BookShelfDao().saveShelfItems(books, true);
        BookShelfManager.getInstance().reload();

        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Paths are matched by prefix, so query strings such as ?bookId=1001 still reach
                // this branch.
                if (request.getPath().startsWith("/ci/borrowbookcard/borrowBook")) {
                    return new MockResponse().setBody(borrowAnswer);
                }
                if (request.getPath().startsWith("/ci/borrowAndNewUser/getStatus")) {
                    // 0: the borrow card shows; the answer comes after the shelf is drawn
                    shelfDrawn.await(10, TimeUnit.SECONDS);
                    return new MockResponse().setBody("{\"code\":100,\"data\":{\"canShowBorrowCard\":0}}");
                }
                // Any other call the app makes gets a 404, so only the two calls above can change
                // what the shelf shows.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Must be set before the activity is built, or its first requests would not reach this
        // server.
        System.setProperty(ToolUtils.SERVER_PROPERTY, server.url("/").toString());
        activity = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        HomePagerAdapter pages = (HomePagerAdapter) ((ViewPager) activity.findViewById(R.id.main_pager)).getAdapter();
        // Page 0 of the main pager is the shelf.
        shelf = (BookShelfFragment) pages.getHomeFragment(0);
        settle();
        // Called only after the first settle, so the status answer reaches a shelf that has
        // already been drawn.
        shelfDrawn.countDown();
        // Waits, with up to 250 looper rounds, until ToolUtils.checkBorrowCard() reports true;
        // every test then starts from that state.
        waitFor(() -> ToolUtils.checkBorrowCard());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that a test run after this class does not point at a server that has been
        // shut down.
        System.clearProperty(ToolUtils.SERVER_PROPERTY);
        server.shutdown();
    }

    private static BookInfo book(String id, String name, int folderId, int position) {
        BookInfo book = new BookInfo();
        book.setBookId(id);
        book.setBookName(name);
        book.setFolderId(folderId);
        book.setPosition(position);
        // Every seeded book is marked lendable with an empty chapter.
        book.setCanBorrow(1);
        book.setChapterInfo(new ChapterInfo());
        return book;
    }

    /** Runs the main looper, with its frames, until nothing is left for now. */
    private static void settle() {
        // Five rounds of 20 ms advance the main looper by 100 ms, running tasks posted with short
        // delays as well as those due at once.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for work on the worker threads and the server, running the main looper meanwhile. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Each round runs the looper and then sleeps 20 ms of real time, so background threads and
        // the server can move on; 250 rounds give about 5 s.
        for (int i = 0; i < 250 && !done.call(); i++) {
            settle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so the assertion fails with "timed
        // out" only if it still does not hold.
        assertTrue("timed out", done.call());
    }

    /**
     * Walks the views depth first and joins the text of every TextView, each followed by '|', so a
     * cell holding "书一" gives "书一|".
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The shelf cell whose texts hold the name. */
    private View cell(RecyclerView list, String name) {
        // Settles first so that pending adapter updates are laid out; only cells the RecyclerView
        // has attached are searched.
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The trailing bar stops a name from matching a longer text that merely starts with
            // it.
            if (texts(list.getChildAt(i)).contains(name + "|")) {
                return list.getChildAt(i);
            }
        }
        // The message lists every text shown, to tell which cell was missing.
        throw new AssertionError(name + " is not shown: " + texts(list));
    }

    private Dialog longPress(String name) {
        cell(shelf.recyclerView, name).performLongClick();
        settle();
        // The dialog returned is the edit menu opened by the long press.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSavedBooksAndTheFolderShowOnTheShelf() {
        String shown = texts(shelf.recyclerView);
        assertTrue(shown, shown.contains("书一|") && shown.contains("本地.txt|") && shown.contains("武侠|"));
        // 书二 is saved in folder 1, so it appears inside the folder cell and not at the top level.
        assertFalse(shown, shown.contains("书二|"));

        // a tap on the folder opens its books in the bottom sheet
        cell(shelf.recyclerView, "武侠").performClick();
        settle();
        // The sheet is looked up in the fragment's root view and not in the RecyclerView, because
        // it is drawn over the shelf.
        View sheet = shelf.rootView.findViewById(R.id.bookshelf_bottom_popup_layout);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        String inFolder = texts(sheet);
        assertTrue(inFolder, inFolder.contains("书二|") && inFolder.contains("书三|"));
    }

    @Test
    public void aServerBookOpensTheReaderAndALocalFileOpensFbReader() {
        // A book with a server id opens BookActivity, with the id inside a bundle keyed by that
        // class's simple name.
        cell(shelf.recyclerView, "书一").performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getBundleExtra(BookActivity.class.getSimpleName()).getString("bookId"));

        // The book that has a file path opens FBReader instead.
        cell(shelf.recyclerView, "本地.txt").performClick();
        Intent local = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), local.getComponent().getClassName());
        // FBReader is built from the started intent and must show the file's path, so the intent
        // carries the path through.
        FBReader fbReader = Robolectric.buildActivity(FBReader.class, local).setup().get();
        assertTrue(texts(fbReader.getViewWidget()).contains(localBook.getPath()));
    }

    @Test
    public void editingMovesABookIntoTheFolderAndDeletesAnother() throws Exception {
        // Move-to opens a second dialog that lists the folders as its own RecyclerView.
        longPress("书一").findViewById(R.id.item_book_move_to).performClick();
        settle();
        RecyclerView folders = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        cell(folders, "武侠").performClick();
        settle();
        // The move is written to the database at once, before any further waiting.
        assertEquals(1, new BookShelfDao().findByBookId("1001").getFolderId());
        // Once 书一 is in folder 1, it no longer has a cell at the top level.
        assertFalse(texts(shelf.recyclerView).contains("书一|"));

        longPress("本地.txt").findViewById(R.id.item_book_delete).performClick();
        settle();
        // The confirm button sits in a dialog of its own; deletion finishes in the background,
        // hence the waitFor on the view.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> !texts(shelf.recyclerView).contains("本地.txt|"));
        List<BookInfo> left = BookShelfManager.getInstance().getAllBooks();
        // 1001 moved, 1002 and 1003 in the folder: the three server books are all that the manager
        // still holds.
        assertEquals(3, left.size());
        assertNull(new BookShelfDao().findByBookPath(localBook.getPath()));
        // ids() sorts, so the comparison does not depend on the order in which the DAO returns
        // rows.
        assertEquals(Arrays.asList("1001", "1002", "1003").toString(), ids(new BookShelfDao().getAllBooks()));
    }

    private static String ids(List<BookInfo> books) {
        List<String> ids = new ArrayList<String>();
        for (BookInfo book : books) {
            ids.add(book.getBookId());
        }
        // Sorted so that equal sets of ids give equal strings.
        java.util.Collections.sort(ids);
        return ids.toString();
    }

    @Test
    public void theServersAnswerShowsTheBorrowCardCellAndRow() throws Exception {
        // The default of 1 shows that the server's canShowBorrowCard of 0 was stored for user
        // reader1.
        assertEquals(0, PreferenceUtils.getAppFlagInt("user_canshow_borrowcard_reader1", 1));
        settle();
        boolean cell = false;
        for (int i = 0; i < shelf.recyclerView.getChildCount(); i++) {
            // The borrow-card cell is the one that holds a tag_borrowed_number view; any shown
            // cell may carry it.
            cell |= shelf.recyclerView.getChildAt(i).findViewById(R.id.tag_borrowed_number) != null;
        }
        assertTrue(texts(shelf.recyclerView), cell);
        // 书一 is not lendable: the row says so, as it does only where borrowing is offered.
        assertEquals(View.VISIBLE, longPress("书一").findViewById(R.id.text_nonsupport_borrow).getVisibility());
    }

    @Test
    public void aRefusedBorrowLeavesTheShelfUnchanged() throws Exception {
        // Only the borrow request matters here; the refusal shows up as the failure toast, which
        // waitFor polls for.
        longPress("书一").findViewById(R.id.item_book_borrow).performClick();
        waitFor(() -> "借阅失败".equals(ShadowToast.getTextOfLatestToast()));
        // takeRequest returns requests in the order they arrived, so the loop skips the status
        // call and any others made earlier.
        RecordedRequest request = server.takeRequest();
        while (!request.getPath().startsWith("/ci/borrowbookcard/borrowBook")) {
            request = server.takeRequest();
        }
        assertEquals("/ci/borrowbookcard/borrowBook?bookId=1001", request.getPath());
        // Code 101 must leave both the database row and the manager's copy unborrowed.
        assertEquals(0, new BookShelfDao().findByBookId("1001").getIsBorrowed());
        // get(0) relies on the manager listing 书一, saved at position 0, first.
        assertFalse(BookShelfManager.getInstance().getAllBooks().get(0).isBorrowed());
        assertEquals(4, BookShelfManager.getInstance().getAllBooks().size());
    }

    @Test
    public void anAcceptedBorrowMarksTheBookBorrowed() throws Exception {
        // Set before the tap; being volatile, it is the answer the dispatcher thread sends.
        borrowAnswer = "{\"code\":100,\"message\":\"借阅成功\",\"data\":{\"borrowBookCardEndTime\":4102444800000,\"borrowedCount\":1}}";
        longPress("书一").findViewById(R.id.item_book_borrow).performClick();
        waitFor(() -> "借阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new BookShelfDao().findByBookId("1001").getIsBorrowed());
        // The shelf redraws the cell with its borrowed tag after the database is updated.
        assertEquals(View.VISIBLE, cell(shelf.recyclerView, "书一").findViewById(R.id.tag_borrowed).getVisibility());
    }

    @Test
    public void aFolderIsCreatedFromTheMoveListAndRenamedInItsSheet() throws Exception {
        longPress("书一").findViewById(R.id.item_book_move_to).performClick();
        settle();
        // The create-folder entry is a cell of the move list, found by its two-line text.
        cell((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), "+\n新建分类").performClick();
        settle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.edit_book_name)).setText("武侠");
        name.findViewById(R.id.button_confirm).performClick();
        // A folder name that already exists is refused with a toast and the name dialog stays open
        // for a second try.
        assertEquals("分类名已存在", ShadowToast.getTextOfLatestToast());
        ((TextView) name.findViewById(R.id.edit_book_name)).setText("言情");
        name.findViewById(R.id.button_confirm).performClick();
        settle();
        // A new name creates the folder and moves 1001 into it; its new folder id is read back
        // from the database rather than assumed.
        int created = new BookShelfDao().findByBookId("1001").getFolderId();
        assertEquals("言情", folderName(created));

        cell(shelf.recyclerView, "武侠").performClick();
        settle();
        // A tap on the sheet's title turns it into the name field; the click on the first child of
        // the sheet's background then ends the edit and saves the name.
        shelf.rootView.findViewById(R.id.text_book_name).performClick();
        ((TextView) shelf.rootView.findViewById(R.id.edit_book_name)).setText("仙侠");
        ((ViewGroup) shelf.rootView.findViewById(R.id.bookshelf_bottom_popup_layout_bg)).getChildAt(0).performClick();
        settle();
        // Folder 1 keeps its id, and only its name changes.
        assertEquals("仙侠", folderName(1));
        String shown = texts(shelf.recyclerView);
        assertTrue(shown, shown.contains("仙侠|") && shown.contains("言情|"));
    }

    /**
     * Scans every folder and returns the name of the one with this id, or null if there is none.
     */
    private static String folderName(int id) {
        for (FolderInfo folder : new FolderDao().queryAllFolders()) {
            if (folder.getFolderId() == id) {
                return folder.getFolderName();
            }
        }
        return null;
    }
}
