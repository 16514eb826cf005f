// Stand-in for FBReader's reader object (FBReader is not served by any registry; the engine that
// lays out and draws books is not rebuilt). It holds the open book, the place in it, and the view
// settings; places and bookmarks go to the book collection.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public final class FBReaderApp extends ZLApplication {
    public final ViewOptions ViewOptions = new ViewOptions();
    public final FBView BookTextView = new FBView();
    public volatile BookModel Model = new BookModel(null);
    private final BookCollectionShadow myCollection;

    public FBReaderApp(BookCollectionShadow collection) {
        myCollection = collection;
    }

    /** Opens the book at paragraphIndex, or where its reading last stopped when that is negative. */
    public void openBook(Book book, int paragraphIndex) {
        Model = new BookModel(book);
        BookTextView.gotoPosition(paragraphIndex >= 0 ? paragraphIndex : myCollection.getStoredPosition(book.getId()), 0, 0);
    }

    @Override
    public void resetModel(String path) {
        Book book = Model.Book;
        if (book != null && book.getPath().equals(path)) {
            Model = new BookModel(null);
        }
    }

    /** The last contents entry that starts at or before the current paragraph; null if none. */
    public TOCTree getCurrentTOCElement() {
        return lastEntryBefore(Model.TOCTree, BookTextView.getParagraphIndex(), null);
    }

    private static TOCTree lastEntryBefore(TOCTree tree, int paragraphIndex, TOCTree found) {
        for (TOCTree entry : tree.subtrees()) {
            if (entry.getReference().ParagraphIndex > paragraphIndex) {
                break;
            }
            found = lastEntryBefore(entry, paragraphIndex, entry);
        }
        return found;
    }

    /** Keeps the current place as a hidden bookmark, to come back to after a jump. */
    public void addInvisibleBookmark() {
        Book book = Model.Book;
        if (book != null) {
            myCollection.saveBookmark(new Bookmark(book.getId(), "", BookTextView.getParagraphIndex(), 0, false));
        }
    }

    /** The stand-in has only the book text view, which is always the one shown. */
    public void showBookTextView() {
    }

    public void storePosition() {
        Book book = Model.Book;
        if (book != null) {
            myCollection.storePosition(book.getId(), BookTextView.getParagraphIndex());
        }
    }
}
