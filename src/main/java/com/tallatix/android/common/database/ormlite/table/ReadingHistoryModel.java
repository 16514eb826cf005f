/*
 * Maps one reading-history entry to an ORMLite table. It records a book's display details (cover,
 * name, author), a progress text, a reading time, and the place to resume: chapter number, chapter
 * id and an offset within that chapter. bookId is the primary key, so the table can hold only one
 * row per book, and recording a newer position means updating that row. All members are plain
 * getters and setters with no logic.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 阅读历史记录
 */

@DatabaseTable(tableName = "table_reading_history")
public class ReadingHistoryModel {

    public static final String BOOK_ID = "book_id";
    public static final String BOOK_COVER_URL = "book_cover_url";
    public static final String BOOK_NAME = "book_name";
    public static final String BOOK_AUTHOR = "book_author";
    public static final String BOOK_READING_PROGRESS = "book_reading_progress";
    public static final String BOOK_READING_TIME = "book_reading_time";
    public static final String BOOK_CHAPTER_NUMBER = "book_chapter_number";
    public static final String BOOK_CHAPTER_ID = "book_chapter_id";
    public static final String BOOK_CHAPTER_OFFSET = "book_chapter_offset";


    /**
     * This is the primary key and a NOT NULL column, so bookId must be set before the entry is
     * stored.
     */
    @DatabaseField(canBeNull = false, columnName = BOOK_ID, id = true)
    private String bookId;
    @DatabaseField(columnName = BOOK_COVER_URL)
    private String bookCoverUrl;
    @DatabaseField(columnName = BOOK_NAME)
    private String bookName;
    @DatabaseField(columnName = BOOK_AUTHOR)
    private String bookAuthor;
    /**
     * Progress is kept as text rather than a number, so its format is whatever the writing code
     * puts in.
     */
    @DatabaseField(columnName = BOOK_READING_PROGRESS)
    private String bookReadingProgress;
    /**
     * Stored as a long; its unit is whatever the caller of setBookReadingTime uses.
     */
    @DatabaseField(columnName = BOOK_READING_TIME)
    private long bookReadingTime;
    @DatabaseField(columnName = BOOK_CHAPTER_NUMBER)
    private int bookChapterNumber;
    /**
     * Chapter number, chapter id and offset are stored side by side, so all three should be
     * updated together when the resume point moves.
     */
    @DatabaseField(columnName = BOOK_CHAPTER_ID)
    private String bookChapterId;
    @DatabaseField(columnName = BOOK_CHAPTER_OFFSET)
    private int bookChapterOffset;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookReadingProgress() {
        return bookReadingProgress;
    }

    public void setBookReadingProgress(String bookReadingProgress) {
        this.bookReadingProgress = bookReadingProgress;
    }

    public long getBookReadingTime() {
        return bookReadingTime;
    }

    public void setBookReadingTime(long bookReadingTime) {
        this.bookReadingTime = bookReadingTime;
    }

    public int getBookChapterNumber() {
        return bookChapterNumber;
    }

    public void setBookChapterNumber(int bookChapterNumber) {
        this.bookChapterNumber = bookChapterNumber;
    }

    public String getBookChapterId() {
        return bookChapterId;
    }

    public void setBookChapterId(String bookChapterId) {
        this.bookChapterId = bookChapterId;
    }

    public int getBookChapterOffset() {
        return bookChapterOffset;
    }

    public void setBookChapterOffset(int bookChapterOffset) {
        this.bookChapterOffset = bookChapterOffset;
    }
}
