/*
 * Adds three chapter-relative positions to a ChapterInfo: start, end and an offset within the
 * chapter, all 0 by default. Only the copy constructor carries them over; the other constructors
 * leave them at 0. isChapterEnd and isChapterStart combine them with the inherited chapter offset
 * and size.
 */
package com.tallatix.android.view.reader.layout;

import com.tallatix.android.model.ChapterInfo;

/**
 * 章节位置
 *
 */
public class ChapterPosition extends ChapterInfo {

    private int startPosition = 0;
    private int offsetInChapter = 0;
    private int endPosition = 0;

    public ChapterPosition() {

    }

    public ChapterPosition(ChapterInfo chapterInfo) {
        super(chapterInfo);
    }

    /**
     * Copies the inherited data through the superclass, then the three positions, which the
     * ChapterInfo constructor alone would leave at 0.
     */
    public ChapterPosition(ChapterPosition tocPosition) {
        super(tocPosition);
        this.endPosition = tocPosition.getEndPosition();
        this.startPosition = tocPosition.getStartPosition();
        this.offsetInChapter = tocPosition.getOffsetInChapter();
    }

    public ChapterPosition(String bookId, String url, int chapterOffset, int end) {
        super(bookId, url, chapterOffset, end);
    }

    public void setStartPosition(int start) {
        this.startPosition = start;
    }

    public int getStartPosition() {
        return this.startPosition;
    }

    public void setEndPosition(int end) {
        this.endPosition = end;
    }

    public int getEndPosition() {
        return this.endPosition;
    }

    public void setOffsetInChapter(int offsetInChapter) {
        this.offsetInChapter = offsetInChapter;
    }

    public int getOffsetInChapter() {
        return this.offsetInChapter;
    }

    public boolean isChapterEnd() {
        // True only on an exact match: chapter offset 100 plus offset 20 with size 120 is the end,
        // while a sum of 121 is not.
        return getChapterOffset() + offsetInChapter == getSize();
    }

    public boolean isChapterStart() {
        // Ignores offsetInChapter, so chapter offset 0 counts as the start whatever the in-chapter
        // offset.
        return getChapterOffset() == 0;
    }
}
