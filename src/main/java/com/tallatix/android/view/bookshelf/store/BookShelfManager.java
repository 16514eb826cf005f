/*
 * Holds the in-memory bookshelf: an ordered list that mixes top-level books with folder entries,
 * where each folder entry holds its own books. One process-wide instance loads the shelf from the
 * database when the class initialises. Layout-changing methods edit shelfItems and folders,
 * renumber book positions with updatePositions, save through bookDao.saveShelfItems, and often
 * post a refresh event on the EventBus. A shared selection list is filled by the select methods
 * and used, then cleared, by the bulk move, create-folder and import operations. The class also
 * opens books in the reader and sends borrow and return requests through Retrofit.
 */
package com.tallatix.android.view.bookshelf.store;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.FolderDao;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.task2.ResponseParser;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.http.api.BorrowBookApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.FolderInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BorrowAndReturnBook;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.greenrobot.eventbus.EventBus;

/**
 * Single shared manager; every caller reaches the same shelfItems, folders and selection through
 * getInstance.
 */
public class BookShelfManager {

    /**
     * Created eagerly, so the constructor and its database reads run the first time the class is
     * used.
     */
    private static BookShelfManager instance = new BookShelfManager();

    /**
     * Top-level display order; each element is either a BookInfo whose folder id is rootFolderId
     * or a BookShelfFolderInfo; books inside a folder appear only in that folder's book list,
     * never here directly.
     */
    private List<BookShelfItemInfo> shelfItems = null;
    /**
     * Folder records as stored by FolderDao; loadShelf skips index 0 when it builds folder
     * entries, so index 0 serves as a placeholder record.
     */
    private List<FolderInfo> folders = null;
    private BookShelfDao bookDao = null;
    private FolderDao folderDao = null;
    /**
     * Null whenever nothing is selected, because clearSelection sets it back to null;
     * getSelectedBooks can therefore return null.
     */
    private List<BookInfo> selectedBooks = null;
    /**
     * Start value for generateFolderId, so generated ids are 1 or more and never equal
     * rootFolderId.
     */
    private final int minFolderId = 1;
    private final int maxFolderId = 1;
    /**
     * Folder id carried by books that sit directly on the shelf rather than inside a folder.
     */
    private final int rootFolderId = 0;
    /**
     * Used by deleteBook to drop bookmarks of an external file by its path.
     */
    private BookMarkDao readRecordDao = new BookMarkDao();

    /**
     * Scratch counters used only inside toggleBookSelection, which sets both back to 0 before it
     * returns.
     */
    private int normalBookCount = 0;
    private int selectedNormalCount = 0;

    /**
     * The DAOs and both lists must exist before loadShelf runs, because it queries the DAOs and
     * appends to shelfItems.
     */
    private BookShelfManager() {
        bookDao = new BookShelfDao();
        folderDao = new FolderDao();
        shelfItems = new ArrayList<BookShelfItemInfo>();
        folders = new ArrayList<FolderInfo>();

        loadShelf();
    }

    public static BookShelfManager getInstance() {
        return instance;
    }

    /**
     * 加载书架
     */
    private void loadShelf() {
        // Grouping below depends on this order: a folder entry is added to the shelf when a run of
        // books from that folder ends, so the shelf follows the order of this query.
        List<BookInfo> books = bookDao.queryBooksByPosition();
        if (books != null && books.size() > 0) {
            // Folder records are only read when there is at least one book; with no books, folders
            // stays the empty list the constructor or reload left behind.
            folders = folderDao.queryAllFolders();
            // An empty folder table gets one default record, written to the database, so index 0
            // always exists afterwards and size above 1 means at least one real folder.
            if (folders.size() == 0) {
                folders.add(new FolderInfo());
                folderDao.insertFolderBatch(folders);
            }
            if (folders.size() > 1) {
                // 获取所有文件夹信息
                List<BookShelfFolderInfo> folderInfos = new ArrayList<BookShelfFolderInfo>();
                // Starts at 1 to skip the placeholder at index 0; each real record becomes one
                // folder entry that collects its books below.
                for (int j = 1; j < folders.size(); j++) {
                    FolderInfo info = folders.get(j);
                    BookShelfFolderInfo folderInfo = new BookShelfFolderInfo();
                    folderInfo.setFolderId(info.getFolderId());
                    folderInfo.setFolderName(info.getFolderName());
                    folderInfos.add(folderInfo);
                }
                // -1 matches no folder id, so the first book always opens a new run. Example:
                // books [A(0), B(5), C(5), D(0)] give A; then B and C go into folder 5; D ends
                // that run, flushing folder 5, then D is added, producing [A, F5{B,C}, D].
                int tempFolderId = -1;
                BookShelfFolderInfo targetFolder = null;
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    int currentFolderId = bookInfo.getFolderId();
                    if (currentFolderId != rootFolderId) {// 当前是文件夹中的书籍
                        // A change of folder id ends the previous folder's run, so the folder
                        // entry built so far is placed on the shelf now, before the current book.
                        if (tempFolderId != currentFolderId) {
                            tempFolderId = currentFolderId;
                            if (targetFolder != null) {
                                // A folder whose books form two separate runs reuses the same
                                // entry from folderInfos, so this check keeps it at its first
                                // place instead of adding it twice.
                                if (!shelfItems.contains(targetFolder)) {
                                    shelfItems.add(targetFolder);
                                }
                                targetFolder = null;
                            }
                        }
                        // A book whose folder id matches no folder record is skipped and does not
                        // reach shelfItems.
                        for (int j = 0; j < folderInfos.size(); j++) {
                            BookShelfFolderInfo candidate = folderInfos.get(j);
                            if (bookInfo.getFolderId() == candidate.getFolderId()) {
                                if (targetFolder == null) {
                                    targetFolder = candidate;
                                }
                                targetFolder.addToFolderLast(bookInfo);
                                // When the final book belongs to a folder, no later run change
                                // will flush that folder, so it is added here.
                                if (i == books.size() - 1) {// 最后一条遍历
                                    if (!shelfItems.contains(targetFolder)) {
                                        shelfItems.add(targetFolder);
                                    }
                                }
                                break;
                            }
                        }
                    } else {// 当前是普通书籍
                        // Same flush as above: a top-level book ends any open folder run before
                        // the book itself is appended.
                        if (tempFolderId != currentFolderId) {
                            tempFolderId = currentFolderId;
                            if (targetFolder != null) {// 代表一个文件夹
                                // 遍历完成
                                if (!shelfItems.contains(targetFolder)) {
                                    shelfItems.add(targetFolder);
                                }
                                targetFolder = null;
                            }
                        }
                        shelfItems.add(bookInfo);
                    }
                }
            } else {
                // Only the placeholder record exists, so every book goes straight onto the shelf
                // in query order.
                shelfItems.addAll(books);
            }
        }
    }

    /**
     * Returns the live list, not a copy; callers that change it change the manager's shelf.
     */
    public List<BookShelfItemInfo> getShelfItems() {
        return shelfItems;
    }

    public void saveShelf() {
        // Persists the current list as is; positions are not recomputed here, so call
        // updatePositions first after reordering.
        bookDao.saveShelfItems(shelfItems, true);
    }

    public boolean hasShelfItems() {
        return shelfItems != null && shelfItems.size() > 0;
    }

    /**
     * Drag-to-combine: the item at startPos is dropped onto the item at endPos; the start item is
     * cast to BookInfo, so it must be a book.
     */
    public void combineItems(int startPos, int endPos) {

        BookShelfItemInfo startItem = shelfItems.get(startPos);
        BookShelfItemInfo endItem = shelfItems.get(endPos);

        // Dropping onto a book creates a new folder. Example: [A,B,C], combine 0 onto 2 inserts F
        // at 2 giving [A,B,F,C], removing C gives [A,B,F], removing A gives [B,F] with F holding
        // [A,C].
        if (endItem instanceof BookInfo) {
            int folderId = generateFolderId();
            String folderName = generateFolderName();

            BookInfo firstBook = (BookInfo) startItem;
            firstBook.setFolderId(folderId);

            BookInfo secondBook = (BookInfo) endItem;
            secondBook.setFolderId(folderId);

            FolderInfo folderInfo = new FolderInfo();
            folderInfo.setFolderId(folderId);
            folderInfo.setFolderName(folderName);

            folders.add(folderInfo);
            // The folder record is written at once, before the shelf layout is saved at the end.
            folderDao.insertFolder(folderInfo);

            List<BookInfo> bookInfos = new ArrayList<BookInfo>();
            bookInfos.add(firstBook);
            bookInfos.add(secondBook);

            BookShelfFolderInfo shelfFolderInfo = new BookShelfFolderInfo();
            shelfFolderInfo.setFolderId(folderId);
            shelfFolderInfo.setFolderName(folderName);
            shelfFolderInfo.setBookInfos(bookInfos);

            // The folder is inserted before the books are removed, so endPos still points at the
            // dropped-on book; both removals are by equals, not by index.
            shelfItems.add(endPos, shelfFolderInfo);
            shelfItems.remove(secondBook);
            shelfItems.remove(firstBook);

        } else if (endItem instanceof BookShelfFolderInfo) {

            // Dropping onto an existing folder puts the book first in that folder and removes its
            // top-level entry.
            BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) endItem;
            BookInfo firstBook = (BookInfo) startItem;
            firstBook.setFolderId(folderInfo.getFolderId());
            folderInfo.addToFolderFirst(firstBook);
            shelfItems.remove(firstBook);
        }
        // Renumber, refresh the view, then persist, as the other layout changes do.
        updatePositions();
        notifyShelfChanged();
        bookDao.saveShelfItems(shelfItems, true);
    }

    /**
     * Moves each selected book into folderInfo, or to the top level when folderInfo has
     * rootFolderId, such as the first entry from getFolderList; with no target or an empty
     * selection nothing happens.
     */
    public void moveSelectedToFolder(BookShelfFolderInfo folderInfo) {
        if (folderInfo == null || selectedBooks == null || selectedBooks.size() <= 0) {
            return;
        }
        int targetFolder = folderInfo.getFolderId();
        for (int i = 0; i < selectedBooks.size(); i++) {
            BookInfo bookInfo = selectedBooks.get(i);
            int folderId = bookInfo.getFolderId();
            // A top-level book is simply removed from the shelf; a book in a folder is removed
            // from its folder's list instead.
            if (folderId == rootFolderId) {// 普通书籍
                shelfItems.remove(bookInfo);
            } else {// 文件夹书籍
                for (int j = 0; j < shelfItems.size(); j++) {
                    BookShelfItemInfo shelfItemInfo = shelfItems.get(j);
                    if (shelfItemInfo instanceof BookShelfFolderInfo) {
                        BookShelfFolderInfo targetFolderInfo = (BookShelfFolderInfo) shelfItemInfo;
                        List<BookInfo> bookInfos = targetFolderInfo.getBookInfos();
                        if (targetFolderInfo.getFolderId() == folderId) {
                            bookInfos.remove(bookInfo);
                            // A folder emptied by the move loses its shelf entry; its record is
                            // deleted only when it is not the target, since the target is put back
                            // on the shelf below.
                            if (bookInfos.size() == 0) {
                                shelfItems.remove(targetFolderInfo);
                                if (folderId != targetFolder) {// 文件夹被清空 删除文件夹
                                    deleteFolder(folderId);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // 被选书籍加入目标文件夹
            if (targetFolder == rootFolderId) {// 移动普通书籍
                bookInfo.setFolderId(targetFolder);
                shelfItems.add(0, bookInfo);
            } else {// 移动文件夹内书籍
                bookInfo.setFolderId(targetFolder);
                folderInfo.addToFolderFirst(bookInfo);
                // Remove-then-insert moves the target folder to the top, and puts it back if it
                // was taken off the shelf above after being emptied.
                shelfItems.remove(folderInfo);
                shelfItems.add(0, folderInfo);
            }
        }
        updatePositions();
        // Posts a refresh and drops the selection before the layout is saved.
        clearSelection(true);
        bookDao.saveShelfItems(shelfItems, true);
    }

    /**
     * Builds a new folder from the current selection and puts it first on the shelf; an empty or
     * null selection does nothing.
     */
    public void createFolderWithSelected(String name) {
        if (selectedBooks == null || selectedBooks.size() <= 0) {
            return;
        }
        int folderId = generateFolderId();
        FolderInfo folderInfo = new FolderInfo(folderId, name);
        // The record is stored before the books are moved, so the new id is in the database even
        // while detaching is in progress.
        folderDao.insertFolder(folderInfo);

        BookShelfFolderInfo newShelfFolder = new BookShelfFolderInfo();
        newShelfFolder.setFolderId(folderId);
        newShelfFolder.setFolderName(name);

        for (int i = 0; i < selectedBooks.size(); i++) {
            BookInfo bookInfo = selectedBooks.get(i);
            int targetFolder = bookInfo.getFolderId();
            // Top-level books are removed directly; folder books are taken out of their old folder
            // entry, and a folder left empty is removed and its record deleted.
            if (targetFolder == rootFolderId) {// 普通
                shelfItems.remove(bookInfo);
            } else {
                for (int j = 0; j < shelfItems.size(); j++) {
                    BookShelfItemInfo shelfItemInfo = shelfItems.get(j);
                    if (shelfItemInfo instanceof BookShelfFolderInfo) {
                        BookShelfFolderInfo folderInfo2 = (BookShelfFolderInfo) shelfItemInfo;
                        if (folderInfo2.getFolderId() == targetFolder) {
                            List<BookInfo> bookInfos = folderInfo2.getBookInfos();
                            bookInfos.remove(bookInfo);
                            if (bookInfos.size() == 0) {// 文件夹被清空 删除文件夹
                                shelfItems.remove(folderInfo2);
                                deleteFolder(targetFolder);
                            }
                            break;
                        }
                    }
                }
            }
            // Each book's folder id changes only after it has been detached, since detaching looks
            // up the old folder by that id.
            bookInfo.setFolderId(folderId);
        }

        List<BookInfo> bookInfos = new ArrayList<BookInfo>();
        // The folder gets its own list holding the selection in selection order, so clearing the
        // selection later leaves the folder intact.
        bookInfos.addAll(selectedBooks);

        newShelfFolder.setBookInfos(bookInfos);

        folders.add(folderInfo);
        shelfItems.add(0, newShelfFolder);

        updatePositions();
        clearSelection(true);
        bookDao.saveShelfItems(shelfItems, true);

    }

    /**
     * Renames the first record with the given id in folders and in the database, then refreshes;
     * an unknown id does nothing.
     */
    public void renameFolder(int folderid, String folderName) {
        if (folders == null || folders.size() <= 0) {
            return;
        }
        for (int i = 0; i < folders.size(); i++) {
            FolderInfo folderInfo = folders.get(i);
            if (folderInfo.getFolderId() == folderid) {
                folderInfo.setFolderName(folderName);
                folderDao.updateFolderName(folderInfo);
                notifyShelfChanged();
                return;
            }
        }
    }

    /**
     * Removes the record from folders and the database; the shelf entry and its books are left to
     * the caller, as the move and remove methods do just before calling this.
     */
    public void deleteFolder(int folderId) {
        if (folders == null || folders.size() <= 0) {
            return;
        }
        for (int i = 0; i < folders.size(); i++) {
            FolderInfo folderInfo = folders.get(i);
            if (folderInfo.getFolderId() == folderId) {
                folders.remove(i);
                folderDao.deleteFolder(folderId);
                return;
            }
        }

    }

    /**
     * Takes a folder entry off the shelf list only; nothing is persisted and no refresh is posted.
     */
    public void removeFolder(BookShelfFolderInfo folderInfo) {
        shelfItems.remove(folderInfo);
    }

    /**
     * Synchronized so concurrent imports do not interleave edits of shelfItems. Books already on
     * the shelf (by equals) are skipped; new ones are registered in the reader's book collection
     * and put first on the shelf.
     */
    public synchronized void addBooks(List<BookInfo> books) {
        if (books != null && books.size() > 0) {
            List<BookInfo> allBooks = getAllBooks();
            if (allBooks == null) {
                allBooks = new ArrayList<BookInfo>();
            }
            BookInfo currentBook = null;
            for (int i = 0; i < books.size(); i++) {
                currentBook = books.get(i);
                if (!allBooks.contains(currentBook)) {
                    // Stays empty for non-.txt files and when charset detection throws.
                    String encode = "";
                    if (currentBook.getBookPath().toLowerCase().endsWith(".txt")) {
                        try {
                            encode = readFileText(currentBook.getBookPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    long index = ApplicationData.instance.getBookCollection().saveBook("file://" + currentBook.getBookPath(), currentBook.getBookName(),
                            encode, "", currentBook.getBookId(), currentBook.getFolderId());

                    if (index < 0) {
                        index = ApplicationData.instance.getBookCollection().getBookByFile(currentBook.getBookPath()).getId();
                    }

                    System.out.println("insert book index = " + index);
                    currentBook.setBookIndex(index);

                    // A book is added to the top level only when no shelf book has the same id;
                    // callers here only test this result against -1.
                    int position = findBookPosition(currentBook.getBookId());
                    if (position == -1) {
                        shelfItems.add(0, currentBook);
                    }
                }

            }
            updatePositions();
            notifyShelfChanged();
            bookDao.saveShelfItems(shelfItems, true);
        }

    }

    /**
     * 重新加载书架
     */
    public void reload() {
        // Both lists are cleared first because loadShelf appends to them rather than replacing
        // them.
        shelfItems.clear();
        folders.clear();
        loadShelf();
        notifyShelfChanged();
    }

    /**
     * Copies the given book's fields into the first shelf book with the same id, looking inside
     * folders too; any exception, such as a shelf book with a null id, is logged and ignored.
     */
    public void updateBook(BookInfo bookInfo) {
        try {
            String bookId = bookInfo.getBookId();
            for (int i = 0; i < shelfItems.size(); i++) {
                BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
                if (shelfItemInfo instanceof BookShelfFolderInfo) {
                    BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItemInfo;
                    List<BookInfo> bookInfos = folderInfo.getBookInfos();
                    for (int j = 0; j < bookInfos.size(); j++) {
                        BookInfo info = bookInfos.get(j);
                        if (info.getBookId().equals(bookId)) {
                            info.update(bookInfo);
                            return;
                        }
                    }
                } else if (shelfItemInfo instanceof BookInfo) {
                    BookInfo info = (BookInfo) shelfItemInfo;
                    if (info.getBookId().equals(bookId)) {
                        info.update(bookInfo);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized; puts a just-read book first: a top-level book moves to index 0, a folder book
     * moves to the front of its folder and the folder moves to index 0. Books whose chapter type
     * is 2 or 3 are left alone.
     */
    public synchronized void moveBookToFront(BookInfo info) {
        if (info == null || info.getChapterInfo().getChapterType() == 2 || info.getChapterInfo().getChapterType() == 3) {
            return;
        }
        int targetIndex = findBookPosition(info.getBookId());
        // The folder id is taken from the shelf copy and written to the given object; for a book
        // not on the shelf getBookFolderId yields 0, so it becomes top-level.
        int targetFolderId = getBookFolderId(info.getBookId());
        info.setFolderId(targetFolderId);// 最新的文件夹ID
        if (targetIndex != -1) {
            if (targetFolderId == rootFolderId) {// 拖动普通书籍
                shelfItems.remove(info);
                shelfItems.add(0, info);
            } else {// 拖动的是最新一本阅读的文件夹内的书
                int folderIndex = findFolderIndex(targetFolderId);
                if (folderIndex != -1) {
                    BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItems.get(folderIndex);
                    List<BookInfo> bookInfos = folderInfo.getBookInfos();
                    bookInfos.remove(info);
                    bookInfos.add(0, info);
                    folderInfo.setBookInfos(bookInfos);
                    shelfItems.remove(folderInfo);
                    shelfItems.add(0, folderInfo);
                }

            }
        } else {// 该书籍不在书架内
            // Not on the shelf yet, so it is added first as a top-level book.
            shelfItems.add(0, info);
        }
        updatePositions();
        notifyShelfChanged();
        bookDao.saveShelfItems(shelfItems, true);
    }

    /**
     * Places a top-level book at index, moving it if already present; chapter types 2 and 3 are
     * ignored. Example: [A,B,C], insert A at 2: get(2) is C, so A is removed giving [B,C], then
     * inserted at 2 giving [B,C,A].
     */
    public void insertBookAt(BookInfo book, int index) {
        if (book.getChapterInfo().getChapterType() == 2
                || book.getChapterInfo().getChapterType() == 3) {
            return;
        }
        if (shelfItems.contains(book)) {
            // Already at the requested index, so nothing changes and nothing is saved.
            if (shelfItems.get(index).equals(book)) {
                return;
            }
            shelfItems.remove(book);
        }
        shelfItems.add(index, book);
        updatePositions();
        // The folder id is set to rootFolderId before the save, so the stored row records it as a
        // top-level book.
        book.setFolderId(rootFolderId);
        bookDao.saveShelfItems(shelfItems, true);
    }

    /**
     * Appends as a top-level book and returns its index, which is the last one unless an equal
     * book appears earlier.
     */
    public int addBook(BookInfo book) {
        book.setFolderId(rootFolderId);
        shelfItems.add(book);
        updatePositions();
        bookDao.saveShelfItems(shelfItems, true);
        return shelfItems.lastIndexOf(book);
    }

    /**
     * Flattens the shelf in display order, expanding each folder in place; returns null for an
     * empty shelf, which is why addBooks and importBooksToFolder substitute an empty list.
     */
    public List<BookInfo> getAllBooks() {
        List<BookInfo> allBooks = null;
        try {
            if (shelfItems != null && shelfItems.size() > 0) {
                allBooks = new ArrayList<BookInfo>();
                for (int i = 0; i < shelfItems.size(); i++) {
                    BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
                    if (shelfItemInfo instanceof BookInfo) {
                        allBooks.add((BookInfo) shelfItemInfo);// 添加普通书籍
                    } else if (shelfItemInfo instanceof BookShelfFolderInfo) {// 获取文件夹内书籍
                        BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItemInfo;
                        List<BookInfo> bookInfos = folderInfo.getBookInfos();
                        for (int j = 0; j < bookInfos.size(); j++) {
                            allBooks.add(bookInfos.get(j));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allBooks;
    }

    /**
     * Top-level index of the folder entry with this id, or -1 when that folder is not on the
     * shelf.
     */
    public int findFolderIndex(int folderId) {
        int position = -1;
        for (int i = 0; i < shelfItems.size(); i++) {
            BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
            if (shelfItemInfo instanceof BookShelfFolderInfo) {
                BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItemInfo;
                if (folderInfo.getFolderId() == folderId) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Looks through top-level books and folder contents for the id; returns -1 when nothing
     * matches. Callers here only use it as a found or not-found test.
     */
    public int findBookPosition(String targetBookId) {
        int position = 0;
        for (int i = 0; i < shelfItems.size(); i++) {
            BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
            if (shelfItemInfo instanceof BookShelfFolderInfo) {
                BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItemInfo;
                List<BookInfo> bookInfos = folderInfo.getBookInfos();
                for (int j = 0; j < bookInfos.size(); j++) {
                    String bookId = bookInfos.get(j).getBookId();
                    if (bookId.equals(targetBookId)) {
                        return position;
                    }
                }
            } else if (shelfItemInfo instanceof BookInfo) {
                BookInfo bookInfo = (BookInfo) shelfItemInfo;
                String bookId = bookInfo.getBookId();
                if (bookId.equals(targetBookId)) {
                    return position;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the folder id stored on the shelf copy of the book, or 0 (the root id) when the book
     * is not on the shelf.
     */
    public int getBookFolderId(String bookId) {
        int folderId = 0;
        for (int i = 0; i < shelfItems.size(); i++) {
            BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
            if (shelfItemInfo instanceof BookShelfFolderInfo) {
                BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItemInfo;
                List<BookInfo> bookInfos = folderInfo.getBookInfos();
                for (int j = 0; j < bookInfos.size(); j++) {
                    String tempBookId = bookInfos.get(j).getBookId();
                    if (tempBookId.equals(bookId)) {
                        return bookInfos.get(j).getFolderId();
                    }
                }
            } else if (shelfItemInfo instanceof BookInfo) {
                BookInfo bookInfo = (BookInfo) shelfItemInfo;
                String tempBookId = bookInfo.getBookId();
                if (tempBookId.equals(bookId)) {
                    return bookInfo.getFolderId();
                }
            }
        }
        return folderId;
    }

    public void notifyShelfChanged() throws NullPointerException {
        // Subscribers that listen for String events receive this key and redraw the shelf.
        EventBus.getDefault().post("event_main_bookshelfview_refresh");
    }

    /**
     * Gives every book a consecutive position in flattened display order; folder entries get none.
     * Example: [A, F{B,C}, D] gives A=0, B=1, C=2, D=3, the same order getAllBooks returns.
     */
    public void updatePositions() {
        int position0 = -1;
        for (int i = 0; i < shelfItems.size(); i++) {
            BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
            if (shelfItemInfo instanceof BookInfo) {
                position0++;
                BookInfo info0 = (BookInfo) shelfItemInfo;
                info0.setPosition(position0);
            } else if (shelfItemInfo instanceof BookShelfFolderInfo) {
                BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItemInfo;
                List<BookInfo> bookInfos = folderInfo.getBookInfos();
                for (int j = 0; j < bookInfos.size(); j++) {
                    position0++;
                    BookInfo temp0 = bookInfos.get(j);
                    temp0.setPosition(position0);
                }
            }
        }
    }

    /**
     * Deletes the current selection; the selection itself is not cleared here.
     */
    public void removeSelectedBooks() {
        removeBooks(selectedBooks);
    }
    /**
     * 删除选中的书籍
     */
    public void removeBooks(List<BookInfo> books) {
        // Deletes books from the shelf, the database, preferences and cache; a null or empty list
        // does nothing.
        if (books == null || books.size() <= 0) {
            return;
        }
        List<BookInfo> needDeletedBooks = new ArrayList<BookInfo>();
        // 首先需要修改书架数据
        for (int i = 0; i < books.size(); i++) {
            BookInfo currentBook = books.get(i);
            int folderId = currentBook.getFolderId();
            if (folderId == rootFolderId) {// 普通书籍
                shelfItems.remove(currentBook);
            } else {// 文件夹书籍
                for (int j = 0; j < shelfItems.size(); j++) {
                    BookShelfItemInfo shelfItemInfo = shelfItems.get(j);
                    if (shelfItemInfo instanceof BookShelfFolderInfo) {
                        BookShelfFolderInfo targetFolder = (BookShelfFolderInfo) shelfItemInfo;
                        if (targetFolder.getFolderId() == folderId) {
                            List<BookInfo> bookInfos = targetFolder.getBookInfos();
                            bookInfos.remove(currentBook);// 在书籍文件夹中移除相应书籍
                            if (bookInfos.size() == 0) {// 文件夹被清空 删除文件夹
                                shelfItems.remove(targetFolder);
                                deleteFolder(folderId);
                            }
                            break;
                        }
                    }
                }
            }
            needDeletedBooks.add(currentBook);
        }

        // Builds a quoted, comma-separated id list for the batch deletes. Example: ids x and y
        // give 'x','y', and the trailing comma is dropped further down.
        StringBuffer bookIds = new StringBuffer();
        for (BookInfo bookInfo : needDeletedBooks) {//取消本地所有书籍更新提醒
            try {
                // Drops any pending update notice for the book; any exception here is ignored.
                ApplicationData.getUpdateWarnInfo().isUpdateList.remove(bookInfo.getBookId());
            } catch (Exception e) {
            }
            bookIds.append("'");
            bookIds.append(bookInfo.getBookId());
            bookIds.append("'");
            bookIds.append(",");
            // A book with no file path keeps its content in per-id directories under both storage
            // roots, so those directories and its per-book preferences and update info are
            // removed; a book with a path is taken out of the reader's book collection instead.
            if (TextUtils.isEmpty(bookInfo.getBookPath())) {
                // 删除书籍的缓存目录
                FileUtil.deleteRecursively(PathConstants.SD_CARD_PATH + PathConstants.BOOKS_DIR + bookInfo.getBookId());
                FileUtil.deleteRecursively(PathConstants.APP_FILES_DIR + PathConstants.BOOKS_DIR + bookInfo.getBookId());
                PreferenceUtils.removeDirOrder(bookInfo.getBookId());
                PreferenceUtils.removeAutoPayFlag(bookInfo.getBookId());

                Map<String, BookInfo> map = ApplicationData.getUpdateWarnInfo().updateBookInfo;
                if (map!=null&&map.size() > 0) {
                    if (map.containsKey(bookInfo.getBookId())) {
                        map.remove(bookInfo.getBookId());
                    }
                }
                PreferenceUtils.removeBookUpdate(bookInfo.getBookId());
            } else {
                deleteBookFile(bookInfo);
            }
        }
        // The list is never empty here because the method returned early for an empty input, so
        // there is always a trailing comma to drop.
        bookIds.deleteCharAt(bookIds.length() - 1);
        // 从数据库中批量移除
        bookDao.deleteByBookIds(bookIds.toString());
        new ChapterDao().deleteBooks(bookIds.toString());
        new BookMarkDao().deleteBookMarksByBookIds(bookIds.toString());
        // 从书架列表中批量移除
        shelfItems.removeAll(needDeletedBooks);
        updatePositions();
        bookDao.saveShelfItems(shelfItems, true);
        //刷新界面
        notifyShelfChanged();
        needDeletedBooks.clear();
    }

    /**
     * Takes an external file out of the reader's book collection; any exception while resetting
     * the reader's open model for that path is ignored.
     */
    private void deleteBookFile(BookInfo bookInfo) {
        Book book = ApplicationData.instance.getBookCollection().getBookByFile(bookInfo.getBookPath());
        try {
            ZLApplication.Instance().resetModel(book.getPath());
        } catch (Exception e) {
        }
        ApplicationData.instance.getBookCollection().removeBook(book, false);
    }

    /**
     * Deletes one book: books without a path lose their cached content, and books with a path lose
     * their database row, bookmarks and collection entry. Only a top-level occurrence is removed
     * from shelfItems.
     */
    public void deleteBook(BookInfo bookInfo, boolean notify) {
        String bookPath = bookInfo.getBookPath();
        if (TextUtils.isEmpty(bookPath)) {
            // 本地书籍 删除缓存文件
            CacheFileUtil.deleteBook(bookInfo.getBookId());
        } else {
            // 外部书籍
            bookDao.deleteByBookPath(bookPath);
            readRecordDao.deleteBookMarksByPath(bookPath);
            deleteBookFile(bookInfo);
        }
        shelfItems.remove(bookInfo);
        updatePositions();
        bookDao.saveShelfItems(shelfItems, true);
        // Callers that delete several books in a row can pass false and refresh once at the end.
        if (notify) {
            notifyShelfChanged();
        }
        PreferenceUtils.removeAutoPayFlag(bookInfo.getBookId());
        PreferenceUtils.removeDirOrder(bookInfo.getBookId());
        PreferenceUtils.removeBookUpdate(bookInfo.getBookId());
    }

    /**
     * Returns a pseudo-folder with rootFolderId holding all top-level books, followed by the
     * shelf's real folder entries (the same objects, not copies). Top-level books are prepended,
     * so they appear in reverse shelf order.
     */
    public List<BookShelfFolderInfo> getFolderList() {
        List<BookShelfFolderInfo> folders = new ArrayList<BookShelfFolderInfo>();
        BookShelfFolderInfo normalFolder = new BookShelfFolderInfo();
        normalFolder.setFolderId(rootFolderId);
        normalFolder.setFolderName("");
        folders.add(normalFolder);
        for (int i = 0; i < shelfItems.size(); i++) {
            BookShelfItemInfo shelfItem = shelfItems.get(i);
            if (shelfItem instanceof BookShelfFolderInfo) {
                folders.add((BookShelfFolderInfo) shelfItem);
            } else if (shelfItem instanceof BookInfo) {
                BookInfo bookInfo = (BookInfo) shelfItem;
                normalFolder.addToFolderFirst(bookInfo);
            }
        }
        return folders;
    }

    /**
     * Exact, case-sensitive match against the folder records; folderName must not be null since
     * equals is called on it.
     */
    public boolean hasFolderNamed(String folderName) {
        boolean hasFolderNamed = false;
        int size = folders.size();
        for (int i = 0; i < size; i++) {
            String folderNameTemp = folders.get(i).getFolderName();
            if (folderName.equals(folderNameTemp)) {
                hasFolderNamed = true;
                break;
            }
        }

        return hasFolderNamed;
    }

    /**
     * Returns the smallest id from minFolderId up that no record uses, checking against a working
     * copy of folders from which each matched record is removed.
     */
    public int generateFolderId() {

        int folderId = minFolderId - 1;
        List<FolderInfo> folderList = new ArrayList<FolderInfo>();
        folderList.addAll(folders);
        boolean findFolderId = false;
        while (!findFolderId) {
            folderId++;

            boolean hasSameFolderId = false;
            for (int i = 0; i < folderList.size(); i++) {
                int existFodlerId = folderList.get(i).getFolderId();
                if (folderId == existFodlerId) {
                    hasSameFolderId = true;
                    // Dropping a matched record shortens later scans; ids are assumed unique, so
                    // the same record is not needed again.
                    folderList.remove(i);
                    break;
                } else {
                    hasSameFolderId = false;
                }
            }

            if (!hasSameFolderId) {
                // 生成的ID 在已经存在的文件夹列表中未找到相同的ID 找到可用ID，退出循环
                findFolderId = true;
            } else if (folderList.size() == 0) {
                folderId++;
                findFolderId = true;
            }
        }

        if(folderList != null){
            folderList.clear();
        }
        return folderId;
    }

    /**
     * Picks a default folder name from a counter starting at 1, using the same scheme as
     * generateFolderId: a candidate equal to an existing name is dropped from the working list and
     * the counter moves on.
     */
    public String generateFolderName() {
        String folderName = "";
        boolean keepCheck = true;
        List<FolderInfo> usedFolderName = new ArrayList<FolderInfo>();
        for (int i = 0; i < folders.size(); i++) {
            FolderInfo folderInfo = folders.get(i);
            if (folderInfo.getFolderName().startsWith("")) {
                usedFolderName.add(folderInfo);
            }
        }
        int count = 0;
        while (keepCheck) {
            count++;
            boolean foundSameName = false;
            folderName = "" + count;
            int listSize = usedFolderName.size();
            for (int i = 0; i < listSize; i++) {
                FolderInfo folderInfo = usedFolderName.get(i);
                String checkName = folderName;
                if (checkName.equals(folderInfo.getFolderName())) {
                    foundSameName = true;
                    usedFolderName.remove(i);
                    break;
                } else {
                    foundSameName = false;
                }
            }

            // The first unused candidate ends the loop; emptying the list on a match means the
            // next counter value is free, so it is taken at once.
            if (!foundSameName) {
                keepCheck = false;
            } else if (usedFolderName.size() == 0) {
                count++;
                folderName = "" + count;
                keepCheck = false;
            }
        }
        return folderName;
    }

    /**
     * Adds every top-level book to the selection, skipping duplicates; books inside folders are
     * not selected by this.
     */
    public void selectAllBooks() {
        for (int i = 0; i < shelfItems.size(); i++) {
            BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
            if (shelfItemInfo instanceof BookInfo) {
                BookInfo bookInfo = (BookInfo) shelfItemInfo;
                if (selectedBooks == null) {
                    selectedBooks = new ArrayList<BookInfo>();
                }
                if (!selectedBooks.contains(bookInfo)) {
                    selectedBooks.add(bookInfo);
                }
            }
        }
        notifyShelfChanged();
    }

    /**
     * Adds the book to the selection or removes it if already there (by equals), creating the list
     * on first use.
     */
    public void toggleBookSelection(BookInfo bookInfo, boolean notify) {
        if (selectedBooks == null) {
            selectedBooks = new ArrayList<BookInfo>();
        }
        if (selectedBooks.contains(bookInfo)) {// 以选中书籍列表中已选定此书
            selectedBooks.remove(bookInfo);
        } else {
            selectedBooks.add(bookInfo);
        }

        // Counts selected top-level books and shelf top-level books; both counters end at 0
        // whichever branch runs, so every call starts from 0.
        for (int i = 0; i < selectedBooks.size(); i++) {
            int folderId = selectedBooks.get(i).getFolderId();
            if (folderId == 0) {
                selectedNormalCount++;
            }
        }
        for (int i = 0; i < shelfItems.size(); i++) {
            BookShelfItemInfo infos = shelfItems.get(i);
            if (infos instanceof BookInfo) {
                int folderId = ((BookInfo) infos).getFolderId();
                if (folderId == 0) {
                    normalBookCount++;
                }
            }
        }
        if (selectedNormalCount == normalBookCount) {
            selectedNormalCount = 0;
            normalBookCount = 0;
        } else {
            selectedNormalCount = 0;
            normalBookCount = 0;
        }

        if (notify) {
            notifyShelfChanged();
        }
    }

    /**
     * Adds the given books to the selection without duplicates; a null or empty list leaves the
     * selection and view unchanged.
     */
    public void selectBooks(List<BookInfo> bookInfos, boolean notify) {
        if (bookInfos != null && bookInfos.size() > 0) {
            if (selectedBooks == null) {
                selectedBooks = new ArrayList<BookInfo>();
            }
            for (int i = 0; i < bookInfos.size(); i++) {
                BookInfo bookInfo = bookInfos.get(i);
                if (!selectedBooks.contains(bookInfo)) {
                    selectedBooks.add(bookInfo);
                }
            }
            if (notify) {
                notifyShelfChanged();
            }
        }
    }

    /**
     * Sets the selection to null, not just empty, so later readers must handle null.
     */
    public void clearSelection(boolean notify) {
        if (selectedBooks != null) {
            selectedBooks.clear();
            selectedBooks = null;
        }
        if (notify) {
            notifyShelfChanged();
        }
    }

    /**
     * Deselects only books with folder id 0; they are collected first so the index loop does not
     * skip elements while the list shrinks.
     */
    public void deselectTopLevelBooks(boolean notify) {
        if (selectedBooks != null) {
            List<BookInfo> toDeselect = new ArrayList<BookInfo>();
            for (int i = 0; i < selectedBooks.size(); i++) {
                BookInfo book = selectedBooks.get(i);
                if (book.getFolderId() == 0) {// 普通顶级书籍
                    toDeselect.add(book);
                }
            }
            for (int i = 0; i < toDeselect.size(); i++) {
                BookInfo book = toDeselect.get(i);
                selectedBooks.remove(book);
            }
        }
        if (notify) {
            notifyShelfChanged();
        }
    }

    /**
     * Expects an existing selection: selectedBooks is used without a null check.
     */
    public void deselectBooks(List<BookInfo> bookInfos) {
        for (int i = 0; i < bookInfos.size(); i++) {
            BookInfo bookInfo = bookInfos.get(i);
            if (selectedBooks.contains(bookInfo)) {
                selectedBooks.remove(bookInfo);
            }
        }
    }

    public List<BookInfo> getSelectedBooks() {
        return selectedBooks;
    }

    /**
     * Opens a shelf book; a null activity does nothing. Books without a path are internal: a
     * numeric id means a server book opened in the built-in reader, any other id brings up the
     * delete dialog. Books with a path open in FBReader if the file exists.
     */
    public void openBook(final Activity activity, final BookInfo bookInfo) {
        if (activity != null) {
            final String bookPath = bookInfo.getBookPath();
            String bookAuthor = bookInfo.getBookAuthor();
            if (TextUtils.isEmpty(bookPath)) {// 内部书籍
                boolean isServerBook = true;
                try {
                    // The id counts as a server book only if it parses as a long after trimming;
                    // any parse failure marks it as not a server book.
                    String bookId = bookInfo.getBookId().trim();
                    Long.parseLong(bookId);
                } catch (Exception e) {
                    isServerBook = false;
                }
                if (isServerBook) {
                    // Opens only when the book is not a serial download or its download has
                    // finished; an unfinished serial download does nothing.
                    if (bookInfo != null && (!bookInfo.getSerialDownloadFlag()
                            || (bookInfo.getSerialDownloadFlag() && bookInfo.getDownloadFinishFlag()))) {
                        AppDialogHelper.openBookReader(activity, bookInfo.getBookId(),
                                bookInfo.getChapterInfo().getChapterNum(),
                                bookInfo.getChapterInfo().getChapterId(), bookInfo.getChapterInfo().getChapterOffset(),
                                bookInfo.getChapterTotalSize(), false);
                    }

                } else {
                    AppDialogHelper.showExitConfirmDialog(activity, ToolUtils.getString(R.string.dialog_bookshelf_message),
                            ToolUtils.getString(R.string.cancel),
                            ToolUtils.getString(R.string.dialog_bookshelf_delete),
                            new DeleteBookCallback(this, bookInfo));
                }
            } else {
                if (FileUtil.fileExists(bookPath)) {
                    BookInfo book = bookInfo;
                    System.out.println("open book index = " + book.getBookId());
                    // A stored index of 0 or more is reused; a negative one means the file must be
                    // registered in the collection, and if that also fails its existing entry is
                    // looked up by file.
                    long bookIndex = bookInfo.getBookIndex();
                    String encode = "";
                    if (bookInfo.getBookPath().toLowerCase().endsWith(".txt")) {
                        try {
                            encode = readFileText(bookInfo.getBookPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bookIndex < 0) {
                        bookIndex = ApplicationData.instance.getBookCollection().saveBook("file://" + bookInfo.getBookPath(), bookInfo.getBookName(),
                                encode, "", bookInfo.getBookId(), bookInfo.getFolderId());
                    }

                    if (bookIndex < 0) {
                        bookIndex = ApplicationData.instance.getBookCollection().getBookByFile(bookInfo.getBookPath()).getId();
                    }

                    // The Book passed to FBReader carries the detected charset, which stays empty
                    // for non-.txt files or when detection fails.
                    Book ext = new Book(bookIndex, bookPath, bookInfo.getBookName(), encode, "", bookInfo.getBookId(),
                            bookInfo.getFolderId());

                    ToolUtils.logWithDefaultTag("当前书籍编码：" + encode);
                    FBReader.openBookActivity(activity, ext, null);
                } else {
                    // 弹出提示对话框
                    AppDialogHelper.showExitConfirmDialog(activity, ToolUtils.getString(R.string.dialog_bookshelf_message),
                            ToolUtils.getString(R.string.cancel), ToolUtils.getString(R.string.dialog_bookshelf_delete), new OpenBookCallback(this, bookInfo));
                }
            }
        }

    }

    /**
     * UTF-16 variants are reported as not usable, so readFileText returns an empty charset for
     * them.
     */
    private boolean isNotUtf16Encoding(String charsetName) {
        return !charsetName.startsWith("UTF-16");
    }

    /**
     * Detects a text file's charset by feeding 4 KiB chunks to juniversalchardet's
     * UniversalDetector until end of file or until the detector is done. Falls back to UTF-8 when
     * nothing is detected and returns an empty string for UTF-16 results.
     */
    private String readFileText(String fileName) throws IOException {
        String charSet = "UTF-8";
        FileInputStream fileInputStream = new FileInputStream(fileName);
        byte[] buffer = new byte[1024 * 4];
        org.mozilla.universalchardet.UniversalDetector detector = new org.mozilla.universalchardet.UniversalDetector(null);
        while (true) {
            int n = 0;
            if ((n = fileInputStream.read(buffer)) <= 0 || detector.isDone()) {
                break;
            }
            detector.handleData(buffer, 0, n);
        }
        fileInputStream.close();
        detector.dataEnd();

        String charSet2 = detector.getDetectedCharset();
        // reset clears the detector's state once the result has been read.
        detector.reset();
        if (charSet2 == null) {
            ToolUtils.logWithDefaultTag("");
        } else {
            charSet = charSet2;
        }
        return (isNotUtf16Encoding(charSet)) ? charSet : "";
    }

    /**
     * Moves the book at startPos to endPos inside a folder by adjacent swaps, shifting the books
     * in between by one. Example: [A,B,C,D], 0 to 2 gives [B,A,C,D], then [B,C,A,D]. Positions are
     * not renumbered or saved here, and index errors are logged and ignored.
     */
    public void moveBookInFolder(BookShelfFolderInfo folderInfo, int startPos, int endPos) {
        try {
            BookInfo currentBook = folderInfo.getBookInfos().get(startPos);
            if (startPos < endPos) {
                for (int i = startPos; i < endPos; i++) {
                    Collections.swap(folderInfo.getBookInfos(), i, i + 1);
                }
            } else if (startPos > endPos) {
                for (int i = startPos; i > endPos; i--) {
                    Collections.swap(folderInfo.getBookInfos(), i, i - 1);
                }
            }
            folderInfo.getBookInfos().set(endPos, currentBook);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 books 列表中的书籍，全部放到 名为 folderName 的文件夹中，如果没有重名文件夹，则自动创建文件夹
     *
     * @param books      需要导入的书籍列表
     * @param folderName 导入文件夹
     */
    public void importBooksToFolder(List<BookInfo> books, String folderName) {
        if (books == null || books.size() <= 0 || folderName == null || books == null) {
            return;
        }
        for (BookInfo bookInfo : books) {
            // Every imported book gets the current time as its time stamp before placement.
            bookInfo.setTimeStamp(ToolUtils.getCurrentDateTime());
        }
        // Folder names are cut to at most four characters before matching, so a longer name
        // matches an existing folder on its first four characters.
        if (folderName.length() > 4) {
            folderName = folderName.substring(0, 4);
        }
        // 获取所有文件夹
        List<BookShelfFolderInfo> folders = getFolderList();
        // 是否找到同名文件夹
        boolean needCreateNewFolder = true;
        // After the loop this holds the last entry examined; it is only used when a match was
        // found, in which case it is the matching folder.
        BookShelfFolderInfo targetFolder = null;
        for (int i = 0; i < folders.size(); i++) {
            targetFolder = folders.get(i);
            if (folderName.equals(targetFolder.getFolderName())) {
                needCreateNewFolder = false;
                break;
            }
        }
        // Any earlier selection is dropped without a refresh, so only the imported books are moved
        // below.
        selectedBooks = null;
        // 先将books 插入书架 忽略重复
        List<BookInfo> allBooks = getAllBooks();
        if (allBooks == null) {
            allBooks = new ArrayList<BookInfo>();
        }

        for (int i = 0; i < books.size(); i++) {
            BookInfo book = books.get(i);
            // A book already on the shelf is replaced in the list by the shelf instance, so
            // detaching uses the shelf copy's current folder id and removes that object.
            if (allBooks.contains(book)) {// 书架中已有此书
                for (BookInfo tempBook : allBooks) {
                    if (tempBook.equals(book)) {
                        books.set(i, tempBook);
                        break;
                    }
                }
            } else {
                // New books go first on the shelf so the create or move step can detach them like
                // existing books.
                shelfItems.add(0, book);
            }
        }

        // Selecting without a refresh leaves the redraw to the create or move step, which clears
        // the selection and posts one.
        selectBooks(books, false);
        // 新建文件夹
        if (needCreateNewFolder) {
            createFolderWithSelected(folderName);
        } else {// 找到目标文件夹
            moveSelectedToFolder(targetFolder);
        }
    }

    /**
     * 根据本地文件获取书籍对象
     */
    public static BookInfo createBookFromFile(File bookFile) {
        BookInfo book = null;
        if (bookFile != null) {
            book = new BookInfo();
            book.setBookId(ToolUtils.md5(bookFile.getPath()));
            book.setBookName(bookFile.getName());
            book.setBookPath(bookFile.getPath());
            // For .epub files the title is read from an archive entry with
            // ResponseParser.parseDocTitle; any failure leaves the file name in place.
            if (bookFile.getName().endsWith(".epub")) {
                String title = null;
                try {
                    ZipInputStream zip = new ZipInputStream(new FileInputStream(bookFile));
                    ZipEntry entry;
                    // The buffered stream wraps the zip stream, so the parser reads the data of
                    // the entry just positioned by getNextEntry.
                    BufferedInputStream inputStream = new BufferedInputStream(zip);
                    try {
                        while ((entry = zip.getNextEntry()) != null) {
                            if (entry.getName().endsWith("")) {
                                title = ResponseParser.parseDocTitle(inputStream);
                                break;
                            }
                        }

                    } catch (Exception e) {
                    } finally {
                        zip.close();
                    }
                } catch (IOException ignore) {
                }
                // An empty or null title keeps the file name.
                if (!TextUtils.isEmpty(title)) {
                    book.setBookName(title);
                }
            }
        }
        return book;
    }

    /**
     * 更新canBorrow的字段
     */
    public void updateCanBorrow(BookInfo book) {
        // The shelf copy is updated when present; the database row is updated in either case.
        if (findBookById(book.getBookId()) != null) {
            findBookById(book.getBookId()).setCanBorrow(book.getCanBorrow());
        }
        bookDao.setCanBorrow(book.getBookId(), book.getCanBorrow());
    }

    public void setBookCanBorrow(String bookId, int canBorrow) {
        // Posts the change as an EventMessage carrying the book id before updating memory and the
        // database.
        EventMessage eventMessage = new EventMessage(73729, canBorrow);
        eventMessage.setMsg(bookId);
        EventBus.getDefault().post(eventMessage);
        if (findBookById(bookId) != null) {
            findBookById(bookId).setCanBorrow(canBorrow);
        }
        bookDao.setCanBorrow(bookId, canBorrow);
    }

    /**
     * 借、还书后，修改isBorrow的字段
     */
    void setBookBorrowed(String bookId, int isBorrowed) {
        EventMessage eventMessage = new EventMessage(69633, isBorrowed);
        eventMessage.setMsg(bookId);
        EventBus.getDefault().post(eventMessage);
        if (findBookById(bookId) != null) {//内存中有书籍信息，需要更新
            findBookById(bookId).setIsBorrowed(isBorrowed);
        } else {//内存中无书籍信息，新增
            if (isBorrowed == 1) {
                new AccountTasks().addToBookshelf(null, bookId, false, null);   //借阅成功本地无此书，加入书架
            }
        }
        bookDao.setIsBorrowed(bookId, isBorrowed);
    }

    /**
     * First book with the id in display order, searching folders too; null when none matches or an
     * exception is thrown.
     */
    private BookInfo findBookById(String bookId) {
        try {
            for (int i = 0; i < shelfItems.size(); i++) {
                BookShelfItemInfo shelfItemInfo = shelfItems.get(i);
                if (shelfItemInfo instanceof BookShelfFolderInfo) {
                    BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) shelfItemInfo;
                    List<BookInfo> bookInfos = folderInfo.getBookInfos();
                    for (int j = 0; j < bookInfos.size(); j++) {
                        BookInfo info = bookInfos.get(j);
                        if (info.getBookId().equals(bookId)) {
                            return info;
                        }
                    }
                } else if (shelfItemInfo instanceof BookInfo) {
                    BookInfo info = (BookInfo) shelfItemInfo;
                    if (info.getBookId().equals(bookId)) {
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * A null book does nothing, and the callback is not called.
     */
    public void borrowBook(BaseActivity activity, BookInfo bookInfo, CallBackInterface callBackInterface) {
        if (bookInfo != null) {
            borrowBookById(activity, bookInfo.getBookId(), callBackInterface);
        }
    }

    /**
     * An empty id reports failure through the callback; otherwise the request is handed to the
     * activity and sent with a progress dialog, and BorrowCallback handles the result with this
     * manager.
     */
    public void borrowBookById(BaseActivity activity, String bookId, CallBackInterface callBackInterface) {
        if (!(TextUtils.isEmpty(bookId))) {
            retrofit2.Call<RetrofitResult<BorrowAndReturnBook>> call = new LoginPromptHelper()
                    .buildRequest(null).create(BorrowBookApi.class)
                    .borrowBook(bookId);
            activity.addCall(call);
            RetrofitResultCallback<BorrowAndReturnBook> borrowCallback = new BorrowCallback(this, bookId, callBackInterface, activity);
            borrowCallback.setDialog(activity, call, "借阅中，请稍后", true);
            call.enqueue(borrowCallback);
        } else {
            if (callBackInterface != null) {
                callBackInterface.callBack(false);
            }
        }
    }

    /**
     * A null book or empty id does nothing and the callback is not called.
     */
    public void returnBook(BaseActivity activity, BookInfo bookInfo, CallBackInterface callBackInterface) {
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getBookId())) {
            returnBookById(activity, bookInfo.getBookId(), callBackInterface);
        }
    }

    /**
     * 删除图书，仅需删除本地文件与数据库记录
     */
    public void deleteBookById(String bookId) {
        setBookBorrowed(bookId, 0);
        new ChapterDao().deleteBook(bookId);
        FileUtil.deleteRecursively(PathConstants.SD_CARD_PATH + PathConstants.BOOKS_DIR + bookId);
        FileUtil.deleteRecursively(PathConstants.APP_FILES_DIR + PathConstants.BOOKS_DIR + bookId);
        notifyShelfChanged();
    }

    /**
     * Same flow as borrowBookById but without a progress dialog; ReturnCallback handles the
     * result.
     */
    public void returnBookById(BaseActivity activity, String bookId, CallBackInterface callBackInterface) {
        if (!(TextUtils.isEmpty(bookId))) {
            retrofit2.Call<RetrofitResult<BorrowAndReturnBook>> call = new LoginPromptHelper()
                    .buildRequest(null).create(BorrowBookApi.class)
                    .returnBook(bookId);
            activity.addCall(call);
            call.enqueue(new ReturnCallback(this, bookId, callBackInterface, activity));
        } else {
            if (callBackInterface != null) {
                callBackInterface.callBack(false);
            }
        }
    }

}
