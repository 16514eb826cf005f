/*
 * Splits one chapter's text into display lines for the scroll reader. layout takes the text either
 * from the book's own file or from a per-chapter cached file. It then emits optional title lines,
 * indented paragraph lines that wrap when a line reports it is full, and an optional closing line,
 * recording each line's list index and starting character offset. findLineIndex and getLine read
 * that list, so they depend on layout having filled it.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.text.TextUtils;

import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.core.exception.ComposeException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageLayout {
    public boolean ready;
    Chapter chapter;
    Book book;
    /**
     * Loaded on the first layout and reused afterwards, because loading only runs while it is
     * null.
     */
    char content[];
    private List<Character> endPunctuation;
    private List<Character> startPunctuation;
    private ArrayList<Line> lines;
    int position;

    public char[] getContent() {
        return this.content;
    }

    public PageLayout(Book book1, Chapter chapter1) throws ComposeException {
        endPunctuation = Arrays.asList('、', '，', '。', '.', '；', ';', '：', ':', '？', '?', '！', '!', '）', ')', '”', '"', '-', '】', ']', '}', '’');
        startPunctuation = Arrays.asList('(', '（', '“', '"', '【', '[', '{', '‘');
        lines = new ArrayList();
        book = book1;
        chapter = chapter1;
        layout();
    }

    public void setChapter(Chapter chapter1) {
        chapter = chapter1;
    }

    public void layout() throws ComposeException {
        lines.clear();
        ready = false;
        // Chapters of type 2 or 3 get a single line of their own kind, and no text is loaded.
        if (chapter.getType() == 2) {
            Line line1 = new Line(book, chapter, 6);
            lines.add(line1);
            return;
        }
        if (chapter.getType() == 3) {
            Line line2 = new Line(book, chapter, 8);
            lines.add(line2);
            return;
        }

        if (content == null) {
            if (!book.hasFile()) {
                String s = loadChapterText(chapter.getChapterNum());
                if (!TextUtils.isEmpty(s)) {
                    content = CompressedTextReader.readChars(new File(s));
                }
            } else {
                content = book.readChars(chapter.getChapterNum());
                // Keeps the path's base name: for "/books/novel.txt" startIndex is 7 and endIndex
                // 12, giving "novel"; in "a.b/c" the dot precedes the name, so "c" is kept whole.
                String bookPath = book.bookPath;
                int startIndex = 0;
                int endIndex = bookPath.length();
                if (bookPath.contains("/")) {
                    startIndex = bookPath.lastIndexOf("/") + 1;
                }
                if (bookPath.lastIndexOf(".") >= startIndex) {
                    endIndex = bookPath.lastIndexOf(".");
                }
                chapter.fileName = bookPath.substring(startIndex, endIndex);
            }
        }

        // Missing text is an error except for chapter 0 of a book without its own file, which gets
        // a single line of kind 1 instead.
        if (content == null) {
            if (chapter.getChapterNum() != 0 || book.hasFile()) {
                throw new ComposeException("章节不存在" + chapter.chapterIndex);
            }
            Line line5 = new Line(book, chapter, 1);
            lines.add(line5);
            return;
        }
        chapter.contentLength = content.length;

        try {
            // Per-chapter books get title lines first; a title character that does not fit starts
            // a new title line, and a line of kind 5 follows.
            if (!book.hasFile()) {
                Line line = new Line(book, chapter, 2);
                line.paragraphIndex = lines.size();

                lines.add(line);
                String s = chapter.getTitle();
                int i = 0;

                while (i < s.length()) {
                    char ch = s.charAt(i);
                    if (!line.addChar(ch)) {
                        line = new Line(book, chapter, 2);
                        line.addChar(ch);
                        line.paragraphIndex = lines.size();
                        lines.add(line);
                    }
                    i++;
                }

                line = new Line(book, chapter, 5);
                line.paragraphIndex = lines.size();

                lines.add(line);
            }

            // Each paragraph line opens with two ideographic spaces; selected marks it as pending
            // until its first visible character adds it to lines, so whitespace-only paragraphs
            // never appear.
            Line line = new Line(book, chapter, 3);
            line.setCharOffset(0);
            line.addChar('\u3000');
            line.addChar('\u3000');
            line.selected = true;
            int i = 0;

            while (i < content.length) {
                char ch = content[i];
                Word word = null;
                int offset = i;
                switch (ch) {
                    default:
                        if (line.selected) {
                            line.paragraphIndex = lines.size();
                            lines.add(line);
                            line.selected = false;
                        }
                        if (!line.addChar(ch)) {
                            // keep punctuation on the same line as the character beside it
                            if (startPunctuation.contains(content[i - 1]) || endPunctuation.contains(ch)) {
                                // The last word comes off the full line and its first character
                                // opens the new line, whose offset moves back one; if a closing
                                // full stop does not fit, the character before it wraps down with
                                // it.
                                word = line.removeLastWord();
                                offset = i - 1;
                            }

                            line = new Line(book, chapter, 0);

                            if (word != null) {
                                line.addChar(word.text.charAt(0));
                            }
                            line.setCharOffset(offset);
                            line.addChar(ch);

                            line.paragraphIndex = lines.size();
                            lines.add(line);
                        }
                        break;

                    case '\t':
                    case '\r':
                    case '\n':
                        // A break while an indented line is still pending is ignored, so a run of
                        // tabs and line breaks makes one paragraph start, recorded at the first
                        // break's index.
                        if(line.selected) {
                            break;
                        }
                        line = new Line(book, chapter, 3);
                        line.setCharOffset(i);
                        line.addChar('\u3000');
                        line.addChar('\u3000');
                        line.selected = true;
                        break;

                    // Spaces in the text are dropped; the only indent is the one added to each
                    // paragraph line.
                    case '\u3000':
                    case ' ':
                        break;
                }
                i++;
            }

            if (!book.hasFile()) {
                // Its offset, contentLength + 1, lies past every content index.
                line = new Line(book, chapter, 4);
                line.paragraphIndex = lines.size();
                line.setCharOffset(chapter.contentLength + 1);
                lines.add(line);
            }

        } catch (Exception exception) {
            // A failure while composing is printed and swallowed, leaving the lines built so far.
            exception.printStackTrace();
        }
    }

    /**
     * Returns what findFile gives for the .TDZ name, trying the .txt name only on null; for book
     * 42, chapter 7, the first name is BOOKS_DIR + "42/42_7.TDZ". The caller uses the result as a
     * file path.
     */
    private String loadChapterText(int startIndex) {
        String fileName =
                PathConstants.BOOKS_DIR + book.getBookId() + "/" + book.getBookId() + "_" + startIndex + ".TDZ";
        String content = CacheFileUtil.findFile(fileName);
        if (content == null) {
            fileName =
                    PathConstants.BOOKS_DIR + book.getBookId() + "/" + book.getBookId() + "_" + startIndex +
                            ".txt";
            content = CacheFileUtil.findFile(fileName);
        }
        return content;
    }

    /**
     * Walks back from the last line to the first whose offset is at or below the given one; with
     * offsets 0, 12 and 30 and offset 20, it returns 1. An offset before every line, or an empty
     * list, yields 0.
     */
    public int findLineIndex(int startIndex) {
        ArrayList<Line> lines1 = lines;
        int index;
        for (index = lines1.size() - 1; !ToolUtils.isListEmpty(lines1) && index >= 0; index--) {
            if (startIndex < lines1.get(index).getCharOffset()) {
                continue;
            }
            break;
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    int getLineCount() {
        return lines.size();
    }

    /**
     * Indexes past the end clamp to the last line; a negative index, including the clamp on an
     * empty list, returns null.
     */
    Line getLine(int i) {
        if (i >= getLineCount()) {
            i = getLineCount() - 1;
        }
        return i < 0 ? null : lines.get(i);
    }
}
