/*
 * Holds the lines of one rendered page along with its chapter info and the page's offset into the
 * chapter. getLineCount and getLine ignore trailing null lines. isChapterEnd, isChapterStart,
 * checkRecorded and getProgressText all read the chapter info, so it must be set first. clearLines
 * clears each line's element text before emptying the list; recycle drops the list and formatter
 * outright.
 */
package com.tallatix.android.view.reader.layout;

import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.model.ChapterInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PageLayout {
    private ArrayList<LineLayout> lines;
    private String bookId = "";
    private String chapterName = "";
    private ChapterInfo chapterInfo = null;
    /**
     * Two-decimal pattern for getProgressText, so 25 prints as 25.00%.
     */
    private DecimalFormat df;
    /**
     * Added to the chapter offset to give the page's end position in isChapterEnd and
     * checkRecorded.
     */
    private int offset = 0;
    private boolean recorded = false;
    public int startIndex = 0;

    public int endIndex = 0;

    public PageLayout(String bookId, String chapterName) {
        this.bookId = bookId;
        this.chapterName = chapterName;
        this.df = new DecimalFormat("0.00");
        this.lines = new ArrayList();
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    public boolean isRecorded() {
        return this.recorded;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public ChapterInfo getChapterInfo() {
        return this.chapterInfo;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * For example, offset 300, chapter offset 800 and size 1000 give 1100 >= 1000, so true.
     */
    public boolean isChapterEnd() {
        return this.offset + this.chapterInfo.getChapterOffset() >= this.chapterInfo.getSize();
    }

    /**
     * Reads only the chapter info's offset, not this page's offset.
     */
    public boolean isChapterStart() {
        return this.chapterInfo.getChapterOffset() == 0;
    }

    /** Number of lines up to and including the last non-null one. */
    public int getLineCount() {
        int count = lines.size() - 1;
        while (count >= 0 && lines.get(count) == null) {
            count--;
        }

        return count + 1;
    }

    /**
     * Replaces an existing slot and may store null; ArrayList.set throws for an index not yet
     * added.
     */
    public void setLine(int line, LineLayout lineLayout) {
        lines.set(line, lineLayout);
    }

    public void addLine(LineLayout lineLayout) {
        lines.add(lineLayout);
    }

    /**
     * Returns null at or past the trimmed count, and for null slots below it.
     */
    public LineLayout getLine(int location) {
        return location < getLineCount() ? lines.get(location) : null;
    }

    public void checkRecorded() {
        try {
            // Any bookmark in this chapter between the chapter offset and that offset plus the
            // page offset sets recorded.
            int chapterOffset = this.chapterInfo.getChapterOffset();
            int endOffset = this.offset + chapterOffset;
            if (new BookMarkDao().getBookMarksByChapterRange(this.bookId,
                    this.chapterInfo.getChapterNum() + "", chapterOffset, endOffset).size() > 0) {
                this.recorded = true;
            } else {
                this.recorded = false;
            }
        } catch (Exception e) {

            // On any failure recorded keeps its previous value.
            e.printStackTrace();
        }

    }

    public void clearLines() {
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).release();
        }
        lines.clear();
    }

    /**
     * Chapter type -1 gives 0.00% and type 1 gives 100.00%. Otherwise the result is
     * chapterOffset*100/size clamped to 0–100, so offset 250 of size 1000 prints 25.00%. A size of
     * zero or less stays at 0.
     */
    public String getProgressText() {
        float percent = 0f;
        if (-1 != this.chapterInfo.getChapterType()) {
            if (1 == this.chapterInfo.getChapterType()) {
                percent = 100f;
            } else {
                int size = this.chapterInfo.getSize();
                if (size > 0) {
                    percent = (float) (this.chapterInfo.getChapterOffset() * 100) / ((float) size);
                }
                if (percent > 100f) {
                    percent = 100f;
                } else if (percent < 0f) {
                    percent = 0f;
                }
            }
        }
        return this.df.format((double) percent) + "%";
    }

    @Override
    public String toString() {
        // A line whose calls throw still gets its label and separators; the last entry is the
        // total item count.
        StringBuffer info = new StringBuffer();
        int size = 0;
        for (int i = 0; i < this.lines.size(); i++) {
            LineLayout line = this.lines.get(i);
            info.append(i + "行----");
            try {
                size += line.getItemCount();
                info.append(line.toString());
            } catch (Exception e) {
            }
            info.append("----\n");
        }
        info.append("总字数=" + size);
        return info.toString();
    }

    /**
     * Unlike clearLines, does not clear the lines' element text first.
     */
    public void recycle() {
        this.df = null;
        if (this.lines != null) {
            this.lines.clear();
            this.lines = null;
        }
    }

    public ArrayList<LineLayout> getLines() {
        return this.lines;
    }

    /**
     * True only for one non-null line holding exactly one item that is a MediaElement.
     */
    public boolean isSingleItemPage() {
        return lines != null
                && lines.size() == 1
                && lines.get(0) != null
                && lines.get(0).getItemCount() == 1
                && lines.get(0).getItem(0) instanceof MediaElement;
    }
}
