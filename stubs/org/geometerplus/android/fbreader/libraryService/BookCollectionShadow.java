// Stand-in for FBReader's book collection (FBReader is not served by any registry): the local books,
// their bookmarks and last places, kept in memory for the life of the process. Every
// BookCollectionShadow is a handle onto that one store.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookCollectionShadow {
    private static final Map<Long, Book> ourBooks = new LinkedHashMap<Long, Book>();
    private static final Map<Long, Bookmark> ourBookmarks = new LinkedHashMap<Long, Bookmark>();
    private static final Map<Long, Integer> ourPositions = new HashMap<Long, Integer>();
    private static long ourNextBookId = 1;
    private static long ourNextBookmarkId = 1;

    public BookCollectionShadow(Context context) {
    }

    /** Adds the book at url ("file://" + path) and returns its id; -1 when that file is already in. */
    public long saveBook(String url, String title, String encoding, String language, String bookId, int folderId) {
        synchronized (BookCollectionShadow.class) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            if (getBookByFile(path) != null) {
                return -1;
            }
            long id = ourNextBookId++;
            ourBooks.put(id, new Book(id, path, title, encoding, language, bookId, folderId));
            return id;
        }
    }

    public Book getBookByFile(String path) {
        synchronized (BookCollectionShadow.class) {
            for (Book book : ourBooks.values()) {
                if (book.getPath().equals(path)) {
                    return book;
                }
            }
            return null;
        }
    }

    public Book getBookById(long id) {
        synchronized (BookCollectionShadow.class) {
            return ourBooks.get(id);
        }
    }

    /** Removes the book with its bookmarks and place; deleteFromDisk also deletes its file. */
    public void removeBook(Book book, boolean deleteFromDisk) {
        synchronized (BookCollectionShadow.class) {
            if (book == null) {
                return;
            }
            ourBooks.remove(book.getId());
            ourPositions.remove(book.getId());
            for (Iterator<Bookmark> it = ourBookmarks.values().iterator(); it.hasNext(); ) {
                if (it.next().BookId == book.getId()) {
                    it.remove();
                }
            }
            if (deleteFromDisk) {
                new File(book.getPath()).delete();
            }
        }
    }

    /** Stores the bookmark; a new one gets its id here. */
    public void saveBookmark(Bookmark bookmark) {
        synchronized (BookCollectionShadow.class) {
            if (bookmark.getId() < 0) {
                bookmark.setId(ourNextBookmarkId++);
            }
            ourBookmarks.put(bookmark.getId(), bookmark);
        }
    }

    public void deleteBookmark(Bookmark bookmark) {
        synchronized (BookCollectionShadow.class) {
            if (bookmark != null) {
                ourBookmarks.remove(bookmark.getId());
            }
        }
    }

    /** The query's page of its book's visible bookmarks, oldest first; empty past the last page. */
    public List<Bookmark> bookmarks(BookmarkQuery query) {
        synchronized (BookCollectionShadow.class) {
            List<Bookmark> all = new ArrayList<Bookmark>();
            if (query.Book != null) {
                for (Bookmark bookmark : ourBookmarks.values()) {
                    if (bookmark.BookId == query.Book.getId() && bookmark.IsVisible) {
                        all.add(bookmark);
                    }
                }
            }
            int from = Math.min(all.size(), query.Page * query.Limit);
            return new ArrayList<Bookmark>(all.subList(from, Math.min(all.size(), from + query.Limit)));
        }
    }

    public void storePosition(long bookId, int paragraphIndex) {
        synchronized (BookCollectionShadow.class) {
            ourPositions.put(bookId, paragraphIndex);
        }
    }

    /** The paragraph where reading of the book last stopped; 0 for the start. */
    public int getStoredPosition(long bookId) {
        synchronized (BookCollectionShadow.class) {
            Integer position = ourPositions.get(bookId);
            return position != null ? position : 0;
        }
    }
}

