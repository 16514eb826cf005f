/*
 * Walks the whole bookshelf inside the task that StartupTask.scheduleChapterCache posts to
 * WorkerHandler. For each book it asks the owner to queue missing chapters, and one ChapterDao is
 * shared across all those calls.
 */
package com.tallatix.android.view.startup;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;

import java.util.List;

class ShelfChapterCacheTask implements Runnable {
    final StartupTask owner;

    ShelfChapterCacheTask(StartupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final BookShelfDao bookShelfDao = new BookShelfDao();
        final List<BookInfo> bookInfos = bookShelfDao.getAllBooks();
        // 逐一缓存书架上所有书籍的章节
        if (bookInfos != null && bookInfos.size() > 0) {
            final ChapterDao chapterDao = new ChapterDao();
            for (BookShelfItemInfo book : bookInfos) {
                BookInfo bookInfo;
                // Shelf entries can be folders, and each book inside a folder is cached
                // individually. Plain BookInfo entries are cached directly, and any other entry
                // type is skipped.
                if (book instanceof BookShelfFolderInfo) {
                    List<BookInfo> folderBooks = ((BookShelfFolderInfo) book).getBookInfos();
                    for (BookInfo fbook : folderBooks) {
                        // 缓存章节
                        owner.cacheChapters(chapterDao, fbook);
                    }
                } else if (book instanceof BookInfo) {
                    bookInfo = (BookInfo) book;
                    // 缓存章节
                    owner.cacheChapters(chapterDao, bookInfo);
                }
            }
        }
    }
}
