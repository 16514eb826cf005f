/*
 * One bookmark: which book and chapter it points into, the offset within that chapter, a line of
 * text, a time string and the book's file path, all held as plain fields.
 */
package com.tallatix.android.model;

public class BookMarkInfo {
    /**
     * _id defaults to 0 until set_id is called.
     */
    private int _id;
    private String bookId;
    private String chapterID;
    private int chapterNum;
    private int offset;
    private String chapterName;
    /**
     * Read and written through getFirstLine and setFirstLine, so code searching for a lineText
     * accessor will not find one.
     */
    private String lineText;
    /**
     * Kept as a String; no parsing or format check happens here.
     */
    private String time;
    private String bookPath;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getFirstLine() {
        return lineText;
    }

    public void setFirstLine(String lineText) {
        this.lineText = lineText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }
}
