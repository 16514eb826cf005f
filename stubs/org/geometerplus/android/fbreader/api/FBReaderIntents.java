// Stand-in for FBReader's intent extras (FBReader is not served by any registry): the book a reader
// screen is opened for.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;

public class FBReaderIntents {
    private static final String BOOK_KEY = "fbreader.book";

    private FBReaderIntents() {
    }

    public static void putBookExtra(Intent intent, Book book) {
        intent.putExtra(BOOK_KEY, book);
    }

    /** The intent's book as the collection holds it (the intent's copy if the collection has none); null when the intent names none. */
    public static Book getBookExtra(Intent intent, BookCollectionShadow collection) {
        Book book = intent != null ? (Book) intent.getSerializableExtra(BOOK_KEY) : null;
        if (book == null) {
            return null;
        }
        Book stored = collection.getBookById(book.getId());
        return stored != null ? stored : book;
    }
}
