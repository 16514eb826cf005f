/*
 * Opens a book file on the shelf. It looks up a stored record by the file's path. When none
 * exists, it builds a new record from the file and moves it to the front before opening; a known
 * book is opened without being moved. The file and activity are fixed at construction.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

import java.io.File;

final class BookOpenRunnable implements Runnable {
    final File		file;
    final Activity	activity;

    BookOpenRunnable(File file, Activity activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public void run() {
        BookShelfDao bookShelfDao = new BookShelfDao();
        BookInfo book = bookShelfDao.findByBookPath(file.getPath());

        if (book == null) {
            book = BookShelfManager.createBookFromFile(file);
            BookShelfManager.getInstance().moveBookToFront(book);
            BookShelfManager.getInstance().openBook(activity, book);
        } else {
            BookShelfManager.getInstance().openBook(activity, book);
        }
    }
}
