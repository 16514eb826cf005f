// Stand-in for FBReader's book (FBReader is not served by any registry): a local book file with the
// shelf's book id and folder.
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.util.RationalNumber;

import java.io.Serializable;

public class Book implements Serializable {
    private final long myId;
    private final String myPath;
    private final String myTitle;
    private final String myEncoding;
    private final String myLanguage;
    private final String myBookId;
    private final int myFolderId;

    public Book(long id, String path, String title, String encoding, String language, String bookId, int folderId) {
        myId = id;
        myPath = path;
        myTitle = title;
        myEncoding = encoding;
        myLanguage = language;
        myBookId = bookId;
        myFolderId = folderId;
    }

    public long getId() {
        return myId;
    }

    public String getPath() {
        return myPath;
    }

    public String getTitle() {
        return myTitle;
    }

    /** The stand-in reader lays out no pages, so no reading progress is known: null. */
    public RationalNumber getProgress() {
        return null;
    }
}
