/*
 * Serves the reader's page listener with the current offset, page end offset, file size, progress
 * and bookmark state, all read from the owning activity's book reader and book path. Saving
 * progress copies the reader's current position into its BookInfo and moves that book to the front
 * of the shelf. The bookmark check and the progress value share the current offset. The page end
 * comes from the last line of the current page.
 */
package com.tallatix.android.view.readbook;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.reader.view.animation.upanddown.Line;
import com.tallatix.android.view.reader.view.animation.upanddown.ReaderPageListener;
import com.tallatix.fenshu.R;

import java.io.File;
import java.util.List;

/**
 * 书签回调接口
 */
@NBSInstrumented
class BookmarkProvider implements ReaderPageListener {
    final MyBookActivity activity;
    public Bitmap nightBitmap = null;
    public Bitmap dayBitmap = null;

    BookmarkProvider(MyBookActivity paramMyBookActivity) {
        activity = paramMyBookActivity;
        // Both icons are decoded once here, so getBookmarkBitmap only chooses between them.
        this.dayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.book_mark);
        this.nightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.book_mark_n);
    }

    @Override
    public void saveReadProgress(boolean flag) {
        BookInfo bookInfo = activity.bookReader.getBookInfo();
        try {
            // The id is an MD5 of the path, so the same file always maps to the same shelf entry.
            // The name is the text after the last '/': "/sd/books/a.txt" gives "a.txt", and a path
            // with no '/' gives the whole path.
            bookInfo.setBookId(ToolUtils.md5(bookInfo.getBookPath()));
            bookInfo.setBookName(bookInfo.getBookPath().substring(bookInfo.getBookPath().lastIndexOf("/")+ 1));
            bookInfo.setChapterTotalSize(1);
            bookInfo.setFolderId(activity.folderId);
            // The download-size field holds the character offset of the current position.
            bookInfo.setBookDownloadSize(activity.bookReader.getCurrentPosition().getOffset());
            bookInfo.setLineText(activity.bookReader.getCurrentPosition().toString());
            bookInfo.setTimeStamp(ToolUtils.getCurrentDateTime());
            BookShelfManager.getInstance().moveBookToFront(bookInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public int getTotalSize() {
        // The file length, a long, is narrowed to int. File.length gives 0 for a missing file,
        // which getProgressPercent turns into 0.
        return new Long(new File(activity.bookPath).length()).intValue();
    }

    @Override
    public int getCurrentOffset() {
        return activity.bookReader.getCurrentPosition().getOffset();
    }

    @Override
    public float getProgressPercent() {
        // Integer arithmetic: offset 250 of size 1000 gives 25, fractions are dropped; a size of 0
        // gives 0.
        int totalSize = getTotalSize();
        return totalSize == 0 ? 0 : getCurrentOffset() * 100 / totalSize;
    }

    @Override
    public boolean hasBookmark() {
        // True when at least one stored bookmark for this path falls in the range from the current
        // offset to the page end offset.
        return new BookMarkDao().getBookMarksByPathAndOffsetRange(activity.bookPath, getCurrentOffset(), getPageEndOffset()).size() > 0;
    }

    @Override
    public String getCurrentText() {
        return activity.bookReader.getCurrentPosition().toString();
    }

    @Override
    public int getPageEndOffset() {
        // Assumes the current page has at least one line. A last line at offset 980 with 20 words
        // gives a page end of 1000.
        List<Line> lineList = activity.bookReader.getCurrentPage().getLines();
        Line line = lineList.get(lineList.size() - 1);
        int i = line.getCharOffset();
        return i + line.getWordCount();
    }

    @Override
    public Bitmap getBookmarkBitmap() {
        // The night-mode setting chooses the icon.
        return activity.readerSettings.isNightMode() ? this.nightBitmap : this.dayBitmap;
    }
}
