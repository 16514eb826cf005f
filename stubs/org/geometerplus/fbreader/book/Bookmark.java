// Stand-in for FBReader's bookmark (FBReader is not served by any registry): a place in a book,
// with its text, percent and dates.
package org.geometerplus.fbreader.book;

import java.util.Comparator;

public class Bookmark {

    public enum DateType {
        Creation, Modification, Access, Latest
    }

    /** Newest first (by the latest date), then by id. */
    public static class ByTimeComparator implements Comparator<Bookmark> {
        @Override
        public int compare(Bookmark a, Bookmark b) {
            int byTime = b.getTimestamp(DateType.Latest).compareTo(a.getTimestamp(DateType.Latest));
            return byTime != 0 ? byTime : Long.valueOf(b.myId).compareTo(a.myId);
        }
    }

    private long myId = -1;
    public final long BookId;
    public final int ParagraphIndex;
    public final boolean IsVisible;
    private final String myText;
    private final int myPercent;
    private final long myCreationDate;
    private Long myAccessDate;

    public Bookmark(long bookId, String text, int paragraphIndex, int percent, boolean visible) {
        BookId = bookId;
        myText = text;
        ParagraphIndex = paragraphIndex;
        myPercent = percent;
        IsVisible = visible;
        myCreationDate = System.currentTimeMillis();
    }

    public long getId() {
        return myId;
    }

    /** Given by the book collection when the bookmark is first saved. */
    public void setId(long id) {
        myId = id;
    }

    public String getText() {
        return myText;
    }

    public int getPercent() {
        return myPercent;
    }

    /** Null when the bookmark has no such date (never accessed, or never modified). */
    public Long getTimestamp(DateType type) {
        switch (type) {
            case Creation:
                return myCreationDate;
            case Access:
                return myAccessDate;
            case Latest:
                return myAccessDate != null ? Math.max(myAccessDate, myCreationDate) : myCreationDate;
            default:
                return null;
        }
    }

    public void markAsAccessed() {
        myAccessDate = System.currentTimeMillis();
    }
}
