// Stand-in for FBReader's opened-book model (FBReader is not served by any registry): the book and
// its table of contents. The stand-in reads no book text, so the contents are an empty root.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.fbreader.book.Book;

public class BookModel {
    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();

    public BookModel(Book book) {
        Book = book;
    }
}
