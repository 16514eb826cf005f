/*
 * Holds a book's metadata from a BookInfo and, when a file path is present, reads its text through
 * a BookReader in blocks of BUFFER_SIZE. open() must run before readChars, because it creates the
 * reader; it also replaces totalSize and chapterCount with values taken from the file. The Parcel
 * methods move the same seven fields in the same order, but not the reader or the buffer, so a
 * Book rebuilt from a Parcel has no reader until open() runs again.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.readbook.cache.BookReader;

public class Book implements Parcelable {
    String bookId;
    String bookPath;
    String bookName;
    String bookAuthor;
    String copyrightOwner;
    int chapterCount;
    int totalSize;//总字数
    int readPosition;
    BookReader reader;
    byte[] buffer;
    public static final int BUFFER_SIZE = 1024 * 8;

    public Book(BookInfo info) {
        bookId = info.getBookId();
        bookPath = info.getBookPath();
        bookName = info.getBookName();
        bookAuthor = info.getBookAuthor();
        copyrightOwner = info.getBookCopyrightOwner();
        totalSize = info.getBookTotalSize();
        // Two is added to the BookInfo count; for a book with a file, open() later replaces this
        // value.
        chapterCount = info.getChapterTotalSize() + 2;
    }

    void open() throws Exception {
        if (!TextUtils.isEmpty(bookPath)) {
            reader = new BookReader(bookPath, BUFFER_SIZE);
            reader.setPosition(0);
            totalSize = reader.totalSize;
            // With a file, each chapter is one BUFFER_SIZE block, rounded up; the float division
            // keeps the fraction, so a totalSize of 20000 gives ceil(2.44) = 3 chapters.
            chapterCount = (int) Math.ceil(totalSize / (float) BUFFER_SIZE);
        }
    }

    /**
     * Synchronized on the Book so two callers never use the shared reader at once; any failure,
     * including a reader that was never opened, is printed and yields an empty array.
     */
    synchronized char[] readChars(int chapterIndex) {
        char[] chars;
        try {
            chars = reader.loadPage(chapterIndex, false);
        } catch (Exception e) {
            chars = new char[0];
            e.printStackTrace();
        }
        return chars;
    }

    public static final Creator<Book> CREATOR = new BookCreator();

    public Book(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getCopyrightOwner() {
        return copyrightOwner;
    }

    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel field for field.
        dest.writeString(bookId);
        dest.writeString(bookPath);
        dest.writeString(bookName);
        dest.writeString(bookAuthor);
        dest.writeString(copyrightOwner);
        dest.writeInt(chapterCount);
        dest.writeInt(totalSize);
    }

    private void readFromParcel(Parcel in) {
        bookId = in.readString();
        bookPath = in.readString();
        bookName = in.readString();
        bookAuthor = in.readString();
        copyrightOwner = in.readString();
        chapterCount = in.readInt();
        totalSize = in.readInt();

    }

    boolean hasFile() {
        return !TextUtils.isEmpty(bookPath);
    }
}
