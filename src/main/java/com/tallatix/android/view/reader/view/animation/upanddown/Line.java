/*
 * Models one laid-out row of reader text, or a special row such as the cover, a title, a rule or a
 * blank page, and draws it onto a Canvas. The row is filled one character at a time by addChar,
 * which measures each character with the row's Paint, gathers runs of Latin letters into one Word
 * and returns false once the next character would pass the page width; layoutWords then spreads
 * the words to justify the row. setType picks the paint, the row height and the baseline. The
 * offset set from outside shifts the row when drawn and decides whether it counts as visible or
 * overflowing. Rows are parcelled along with their words, Book and Chapter.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class Line implements Parcelable {

    /**
     * Row kinds passed to setType; the kind picks height, paint and drawing path, and a
     * PARAGRAPH_START row treats its first two words as an indent.
     */
    private static final int NORMAL = 0;
    private static final int COVER = 1;
    private static final int TITLE = 2;
    private static final int PARAGRAPH_START = 3;
    private static final int COPYRIGHT = 4;
    private static final int TITLE_LINE = 5;
    private static final int EMPTY = 6;
    private static final int CHAPTER_TITLE = 7;
    private static final int FULL_PAGE = 8;

    /**
     * Latin letters not yet turned into a Word; it is emptied when a non-Latin character arrives
     * or when the row fills.
     */
    StringBuilder wordBuffer;
    /**
     * Placed pieces of the row in order, each with its own x and width; layoutWords rewrites every
     * x when the row is justified.
     */
    List<Word> words;
    public boolean isFull = false;
    int type;
    Paint paint;
    public boolean isLast = false;
    public boolean isFirst = false;
    public boolean isEmpty = false;

    public Drawable drawable;

    public RectF coverBounds;
    public RectF bounds;
    public RectF bottomBounds;
    public boolean selected;

    /**
     * Width used so far, including gaps; layoutWords sets it to the full page width when it
     * spreads the words.
     */
    public int lineWidth;
    public int lineHeight;
    /**
     * Text baseline, 5dp above the bottom of the row; drawing and getBottom add offset to it.
     */
    public int baseY;
    int paragraphIndex;

    private Book book;

    public Chapter getChapter() {
        return chapter;
    }

    public Book getBook() {
        return book;
    }

    private Chapter chapter;
    /**
     * Page width copied from ReaderConfig at construction; it is the limit addChar fills up to and
     * the target of justification.
     */
    private int width;
    /**
     * Vertical shift of the row; drawing, getBottom and the visibility checks all use baseY plus
     * this value.
     */
    private int offset;
    private int charOffset;


    public static final Creator<Line> CREATOR = new LineCreator();

    {
        // This initializer runs before every constructor, the Parcel one included, so each row
        // starts as NORMAL with the default paint and a non-null words list, which readTypedList
        // needs to fill.
        paint = ReaderConfig.getInstance().defaultPaint;
        wordBuffer = new StringBuilder();
        words = new ArrayList<>();
        type = NORMAL;
    }

    Line(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The width is read once here, so a row built before ReaderConfig changes keeps the older page
     * width.
     */
    public Line(Book book, Chapter chapter, int type) {
        this.book = book;
        this.chapter = chapter;
        this.width = ReaderConfig.getInstance().pageWidth;
        setType(type);
    }

    /**
     * COVER draws the whole cover page, EMPTY draws nothing, TITLE_LINE draws a horizontal rule
     * across the width at the baseline, and every other kind draws each word's text at its x on
     * the shifted baseline.
     */
    private void drawContent(Canvas canvas, int offset) {
        switch (type) {
            case COVER:
                drawCover(canvas, offset);
                break;
            case EMPTY:
                break;
            case TITLE:
                for (int i = 0; i < words.size(); ++i) {
                    Word w = words.get(i);
                    canvas.drawText(String.valueOf(w.text), w.x, baseY + offset, paint);
                }
                break;
            case CHAPTER_TITLE:
                for (int i = 0; i < words.size(); ++i) {
                    Word w = words.get(i);
                    canvas.drawText(String.valueOf(w.text), w.x, baseY + offset, paint);
                }
                break;
            case TITLE_LINE:
                // The field refers to ReaderConfig's default Paint itself, not a copy, so this
                // stroke width stays on that shared object.
                paint.setStrokeWidth(ToolUtils.dpToPx(1));
                canvas.drawLine(0, baseY + offset, width, baseY + offset, paint);
                break;
            default:
                for (int i = 0; i < words.size(); ++i) {
                    Word w = words.get(i);
                    canvas.drawText(String.valueOf(w.text), w.x, baseY + offset, paint);
                }
                break;
        }

    }

    public void draw(Canvas canvas) {
        drawContent(canvas, offset);
    }

    /**
     * Ignores offset and draws relative to the row's own top.
     */
    public void drawWithoutOffset(Canvas canvas) {
        drawContent(canvas, 0);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Baseline in page coordinates; isOverflow compares it with the page height and isAboveTop
     * with zero.
     */
    public int getBottom() {
        return baseY + offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * For a book with a file, the index is doubled and 8192 is added per chapter index, capped at
     * the book's totalSize; for example offset 100 in chapter 3 gives 200 + 24576 = 24776. Books
     * without a file store the index unchanged.
     */
    public void setCharOffset(int offset) {
        if (book.hasFile()) {
            offset = offset * 2 + chapter.index * 8192;
            if (offset > book.totalSize) {
                offset = book.totalSize;
            }
        }
        this.charOffset = offset;
    }


    public int getCharOffset() {
        return charOffset;
    }

    /**
     * Only TITLE and CHAPTER_TITLE switch paints, and their height is the text size plus 5dp; a
     * value outside the listed kinds leaves lineHeight unchanged. The baseline is always placed
     * 5dp above the chosen height.
     */
    void setType(int type) {
        switch (type) {
            case NORMAL:
                lineHeight = ReaderConfig.getInstance().textLineHeight;
                break;
            case COVER:
                lineHeight = ReaderConfig.getInstance().pageHeight + ToolUtils.dpToPx(10);
                break;
            case TITLE:
                paint = ReaderConfig.getInstance().titlePaint;
                lineHeight = (int) paint.getTextSize() + ToolUtils.dpToPx(5);
                break;
            case CHAPTER_TITLE:
                paint = ReaderConfig.getInstance().chapterPaint;
                lineHeight = (int) paint.getTextSize() + ToolUtils.dpToPx(5);
                break;
            case TITLE_LINE:
                lineHeight = ToolUtils.dpToPx(10);
                break;
            case PARAGRAPH_START:
                lineHeight = ReaderConfig.getInstance().paragraphLineHeight;
                break;
            case EMPTY:
                lineHeight = ReaderConfig.getInstance().pageHeight;
                break;
            case FULL_PAGE:
                lineHeight = ReaderConfig.getInstance().pageHeight;
                break;
            case COPYRIGHT:
                lineHeight = ToolUtils.dpToPx(105);
                break;
        }
        this.type = type;
        baseY = lineHeight - ToolUtils.dpToPx(5);
    }


    private void drawCover(Canvas canvas, int offset) {


        canvas.save();
        canvas.translate(0, offset);
        String text = book.getBookName();
        // Characters per title line: 8 for short titles, otherwise the title's own length, capped
        // by how many 18dp glyphs fit in 80% of the width. If width is 1080px and 18dp is 54px,
        // maxSize is 16, so a 12-char title uses 12 per line and a 30-char title uses 16.
        int size = 8;
        int maxSize = (int) (0.8f * width / ToolUtils.dpToPx(18));
        float tSize;
        float dWidth;
        float lineFactor;
        if (text.length() > size) {
            if (text.length() <= maxSize) {
                size = text.length();
            } else {
                size = maxSize;
            }
        }
        int lineCount = 3;
        List<String> list = new ArrayList<>();
        //书名最多分三行
        for (int i = 0; i < lineCount; ++i) {
            if (text.length() <= size) {
                list.add(text);
                break;
            }
            // Text still left after the third slice is not drawn; with 16 per line, a 60-char
            // title shows its first 48 characters.
            String s = text.substring(0, size);
            text = text.substring(size);
            list.add(s);
        }
        // The font size makes one line of size characters fill 80% of the width; a single line is
        // centred, while several lines start at a 10% margin.
        tSize = 0.8f * width / size;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(tSize);
        dWidth = 0.1f * width;
        if (list.size() == 1) {
            paint.setTextAlign(Paint.Align.CENTER);
            dWidth = width / 2;
            lineFactor = 0.5f;
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            lineFactor = 0;
        }

        for (int i = 0; i < list.size(); ++i) {
            // Lines are stacked upwards from a baseline at a quarter of the width, so the last
            // line sits on it and each earlier one is tSize + 5dp higher.
            canvas.drawText(list.get(i), dWidth, width / 4 - (tSize + ToolUtils.dpToPx(5)) * (list.size() - 1 - i), paint);
        }
        //预留一半行作为间隔
        float authorSize = 0.7f * width / 14; //最多14个字符
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(authorSize);
        list.clear();
        text = book.getBookAuthor();
        while (text.length() > 14) {
            list.add(text.substring(0, 14));
            text = text.substring(14);
        }
        list.add(text);
        for (int i = 0; i < list.size(); ++i) {
            // The first author line sits below the title baseline by (1 - lineFactor) title
            // heights plus one author height, which is half a title height less when the title had
            // one line; further lines step down by 1.8 author heights.
            canvas.drawText(list.get(i), width / 2, width / 4 + (1 - lineFactor) * tSize + authorSize + i * authorSize * 1.8f, paint);
        }

        // The size makes the fixed publisher line span 0.8 × 0.8 = 64% of the width.
        tSize = width * 0.8f * 0.8f / "本书由示例书局进行电子版制作与发行".length();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(tSize);
        list.clear();
        // Shown in units of ten thousand, rounded up by adding one; a totalSize of 123456 gives 12
        // + 1 = 13.
        list.add("字数：" + (book.getTotalSize() / 10000 + 1) + "万");
        if (!TextUtils.isEmpty(book.getCopyrightOwner())) {
            list.add(book.getCopyrightOwner());
        }
        list.add("本书由示例书局进行电子版制作与发行");
        list.add("版权所有 · 侵权必究");
        for (int i = 0; i < list.size(); ++i) {
            canvas.drawText(list.get(i), width / 10, (float) (lineHeight * 2 / 3 + i * tSize * 1.5), paint);
        }
        paint.setTextSize((float) (tSize * 1.2));
        canvas.drawText("版权信息", width / 10, lineHeight * 2 / 3 - tSize * 3, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int id;
        // Night mode takes precedence over the theme; theme 4 has its own logo and every other
        // theme uses the default one.
        if (BookActivity.getInstance().getSettings().isNightMode()) {
            id = R.drawable.logo_cover_night;
        } else {
            if (BookActivity.getInstance().getSettings().getTheme() == 4){
                id = R.drawable.logo_cover_theme_4;
            }else {
                id = R.drawable.logo_cover;
            }
        }
        Bitmap source = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(), id);
        // Centred horizontally, with its bottom one tenth of the width above the row's bottom; the
        // bitmap is decoded on every cover draw and recycled right after use.
        canvas.drawBitmap(source, (width - source.getWidth()) / 2, lineHeight - source.getHeight() - width / 10, paint);
        source.recycle();

        canvas.restore();
    }

    /**
     * Re-justifies the remaining words; an empty row returns null. Letters still held in
     * wordBuffer are not words and stay untouched.
     */
    public Word removeLastWord() {
        Word w = null;
        if (words.size() > 0) {
            w = words.remove(words.size() - 1);
            layoutWords();
        }
        return w;
    }

    public int getIndentWidth(){
        return type == PARAGRAPH_START ? words.get(0).width * 2 : 0;
    }

    /**
     * Snaps x to the start of the first word whose midpoint lies right of it, skipping the two
     * indent words of a paragraph start; past all words it returns lineWidth. With words of width
     * 40 at x 0 and 40, x = 15 gives 0 and x = 30 gives 40.
     */
    public int getWordX(int x) {
        int start = type == PARAGRAPH_START ? 2 : 0;
        for (int i = start; i < words.size(); ++i) {
            Word word = words.get(i);
            if (word.x + word.width / 2 > x) {
                return word.x;
            }
        }
        return lineWidth;
    }

    @Override
    public String toString() {
        // A paragraph start, or a TITLE row whose paragraphIndex is 0 or less, is prefixed with a
        // newline, so joining the rows' strings keeps paragraph breaks.
        String text = textBetween(0, lineWidth);
        switch (type) {
            case TITLE:
                if (paragraphIndex <= 0) {
                    text = "\n" + text;
                }
                break;
            case PARAGRAPH_START:
                text = "\n" + text;
                break;
        }
        return text;
    }

    /**
     * Keeps words whose left edge lies in [start, end); a word that starts before end is included
     * whole even if it extends past it.
     */
    public String textBetween(int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.size(); ++i) {
            Word word = words.get(i);
            if (word.x >= start && word.x < end) {
                sb.append(word.text);
            }
        }
        return sb.toString();
    }

    public int getWordCount() {
        return words.size();
    }

    /**
     * For text rows this is the paint's text size, which addChar also uses as the width of a CJK
     * character.
     */
    public int getTextHeight() {
        switch (type) {
            case COVER:
                return lineHeight / 2;
            default:
                return (int) paint.getTextSize();
        }
    }

    /**
     * A cover row never counts as overflowing; any other row overflows once its baseline passes
     * the page height.
     */
    boolean isFullyVisible() {
        return !isAboveTop() && !isOverflow();
    }

    boolean isOverflow() {
        switch (type) {
            case COVER:
                return false;
            default:
                return getBottom() > ReaderConfig.getInstance().pageHeight;
        }
    }

    boolean isAboveTop() {
        // The top of the text is estimated as the bottom minus the text height.
        return getBottom() - getTextHeight() < 0;
    }

    /**
     * A CJK character takes the text size as its width plus a full spacing gap. Other characters
     * are measured with the paint, and only a Latin letter that begins a new word gets a gap, so
     * letters inside a word and punctuation sit tight against what precedes them.
     */
    public boolean addChar(char c) {
        boolean ret = false;
        int gap = 0;
        boolean latinChar = isLatinChar(c);
        int width = getTextHeight();
        int space = type == CHAPTER_TITLE ? ReaderConfig.getInstance().titleSpacing : ReaderConfig.getInstance().normalSpacing;

        if (isCjkChar(c)) {
            gap = space;
        } else {
            boolean blankBefore = latinChar && wordBuffer.length() == 0;
            width = (int) paint.measureText(String.valueOf(c));
            if (blankBefore) {
                gap = space;
            }
        }

        // On overflow the character is not added: buffered letters become a last word, the row is
        // justified, and false reports that the character did not fit.
        if (lineWidth + gap + width > this.width) {
            if (wordBuffer.length() > 0) {
                Word word = new Word();
                word.text = wordBuffer.toString();
                word.width = (int) paint.measureText(wordBuffer.toString());
                words.add(word);
                wordBuffer.setLength(0);
            }
            layoutWords();
        } else {
            if (!latinChar) {
                if (wordBuffer.length() > 0) {
                    Word word = new Word();
                    word.text = wordBuffer.toString();
                    word.width = (int) paint.measureText(wordBuffer.toString());
                    wordBuffer.setLength(0);
                    word.x = lineWidth - word.width - space;
                    // The first word of a row is pinned to x 0 and gets no leading gap.
                    if (words.size() == 0) {
                        word.x = 0;
                        gap = 0;
                    }
                    words.add(word);
                }
                Word word = new Word();
                word.x = lineWidth + gap;
                if (words.size() == 0) {
                    word.x = 0;
                    gap = 0;
                }
                word.text = String.valueOf(c);
                word.width = width;
                words.add(word);
            } else {
                // Letters are only buffered, but their gap and width still advance lineWidth
                // below, so the fit check covers the whole word as it grows.
                wordBuffer.append(c);
            }
            lineWidth += gap + width;
            ret = true;
        }
        return ret;
    }

    /**
     * Splits the free width (page width minus the sum of word widths) evenly between the gaps and
     * hands out the remainder one pixel at a time: width 300 with four words totalling 260 leaves
     * 40 for 3 gaps, giving 13 each plus 1 extra after the first word. A PARAGRAPH_START row keeps
     * its two indent words and starts spreading from the third word's x, so it needs at least
     * three words; a row with no gap to spread is left unchanged.
     */
    private void layoutWords() {
        int x = 0;
        int perfect = 0;
        for (Word word : words) {
            perfect += word.width;
        }
        int separatorCount = words.size() - 1;
        int startIndex = 0;
        if (type == PARAGRAPH_START) {
            startIndex = 2;
            x = words.get(startIndex).x;
            separatorCount -= 2;
            perfect -= words.get(0).width * 2;
        }
        if (separatorCount != 0) {
            int remain = width - x - perfect;
            perfect = remain / separatorCount;
            int remains = remain % separatorCount;

            for (int i = startIndex; i < words.size(); ++i) {
                Word word = words.get(i);
                word.x = x;
                x = word.width + x;
                if (i < remains) {
                    ++x;
                }
                x += perfect;
            }
            lineWidth = width;
        }
    }

    public Word getWord(int index) {
        return words.get(index);
    }

    private boolean isLatinChar(char c) {
        return (c <= 'Z' && c >= 'A') || (c <= 'z' && c >= 'a');
    }

    /**
     * Covers 0x4E00 to 0x9FBB, the main CJK Unified Ideographs range; full-width punctuation falls
     * outside it and is measured like any other non-Latin character.
     */
    private boolean isCjkChar(char c) {
        return c <= 0x9fbb && c >= 0x4e00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // paint is not written; readFromParcel rebuilds it from type, and the order here must
        // match the read order.
        dest.writeInt(type);
        dest.writeInt(lineHeight);
        dest.writeInt(lineWidth);
        dest.writeInt(width);
        dest.writeInt(baseY);
        dest.writeInt(offset);
        dest.writeTypedList(words);
        dest.writeInt(charOffset);
        dest.writeInt(paragraphIndex);
        dest.writeParcelable(book, flags);
        dest.writeParcelable(chapter, flags);
    }

    private void readFromParcel(Parcel in) {
        type = in.readInt();
        // Picks the same paints setType would, so a restored title row draws in the title font.
        if (type == TITLE) {
            paint = ReaderConfig.getInstance().titlePaint;
        } else if (type == CHAPTER_TITLE) {
            paint = ReaderConfig.getInstance().chapterPaint;
        } else {
            paint = ReaderConfig.getInstance().defaultPaint;
        }
        lineHeight = in.readInt();
        lineWidth = in.readInt();
        width = in.readInt();
        baseY = in.readInt();
        offset = in.readInt();
        in.readTypedList(words, Word.CREATOR);
        charOffset = in.readInt();
        paragraphIndex = in.readInt();
        book = in.readParcelable(Book.class.getClassLoader());
        chapter = in.readParcelable(Chapter.class.getClassLoader());
    }

    public int getStoredCharOffset() {
        return charOffset;
    }
}
