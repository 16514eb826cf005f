/*
 * Drives SearchActivity through a local import. Two files are written under the storage root, the
 * test opens their folder in the list, runs the scan, selects the found book and adds it to the
 * shelf. Only the .txt counts as a book, so the scan total, the shelf size and the imported marker
 * on the row all follow from that one file.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.tallatix.android.FreshApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.common.database.DatabaseTestSupport;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.fenshu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Local import: browsing into a folder of the storage, scanning it for books and putting the
 * found file on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Creates any missing parent folders first, then writes the text as UTF-8 bytes.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Looks up a file's row by name in the list adapter; a name that is not listed fails the test
     * instead of returning -1.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FileInfo) list.getAdapter().getItem(i)).getFileName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void aTxtFoundByTheScanLandsOnTheShelf() throws Exception {
        // Fresh databases and a reloaded shelf let the size check below expect exactly one book.
        DatabaseTestSupport.freshDatabases("reader1");
        BookShelfManager.getInstance().reload();
        File folder = new File(ToolUtils.getParentStoragePath(), "小说");
        final File book = new File(folder, "武侠/侠客行.txt");
        write(book, "第一回");
        // The .doc beside the book makes the scan total of one show that non-book files are
        // skipped.
        write(new File(folder, "武侠/目录.doc"), "-");
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.fileListView;

        // Clicking the folder row enters it; its only child is the 武侠 folder, hence the count of
        // one.
        list.performItemClick(null, position(list, "小说"), 0);
        assertEquals(folder.getPath(), activity.currentPath);
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(R.id.bookshelf_search_scan).performClick();
        // The scan result arrives later, so the test waits for the result text instead of reading
        // it at once.
        waitFor(() -> activity.resultView.getText().length() > 0);
        assertEquals("共扫描到:1本书", activity.resultView.getText().toString());
        // After the scan the list shows the found file itself, so its row is looked up by name.
        int found = position(list, "侠客行.txt");
        // A real row view is built and passed to the click so the handler sees it; selecting the
        // book reveals the bottom bar.
        list.performItemClick(list.getAdapter().getView(found, null, list), found, found);
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());

        activity.addToShelfButton.performClick();
        // The import finishes later; the confirmation toast is the signal that the shelf has been
        // written.
        waitFor(() -> "已导入书架".equals(ShadowToast.getTextOfLatestToast()));
        List<BookInfo> shelf = BookShelfManager.getInstance().getAllBooks();
        assertEquals(1, shelf.size());
        assertEquals(book.getPath(), shelf.get(0).getBookPath());
        // A freshly built row view shows the imported marker, and the bottom bar is hidden again
        // once the selection is added.
        View row = list.getAdapter().getView(found, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bookshelf_search_tv_file_imported).getVisibility());
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
    }
}
