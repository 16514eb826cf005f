/*
 * One entry of a book's chapter directory: chapter number, id, name and a position, held as plain
 * fields with no validation.
 */
package com.tallatix.android.model;

public class BookDirectoryInfo {
    private int chapterNum;
    private String chapterID;
    private String chapterName;
    private int position;

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * The int fields default to 0, so an entry whose setters were never called reports chapter 0
     * at position 0.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
