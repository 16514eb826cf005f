/*
 * Adds a book to the user's favorites in the background and retries once after a login check if
 * the first status is 152. It then downloads the cover into COVER_DIR and moves the book to the
 * front of the shelf. On the result side it shows a success toast and passes the BookInfo to the
 * optional callback. Cover and shelf errors are printed and ignored, so the add is still reported.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.fenshu.R;

class AddBookshelfTask extends BaseTask {
    final AccountTasks owner;
    final String bookId;
    /**
     * Works with AccountTasks.isBookAdded. A first add sets the flag; the next non-first add skips
     * its toast and clears it.
     */
    final boolean isFirst;
    final Activity toastActivity;
    final CallBackInterface callBack;

    AddBookshelfTask(AccountTasks owner, Activity activity, ApiService loader, String message, boolean showDialog,
                     boolean cancelable, boolean ignoreError, String bookId, boolean isFirst, Activity toastActivity, CallBackInterface callBack) {
        super(activity, loader, message, showDialog, cancelable, ignoreError);
        this.owner = owner;
        this.bookId = bookId;
        this.isFirst = isFirst;
        this.toastActivity = toastActivity;
        this.callBack = callBack;
    }

    @Override
    public void onResult(Object result) {
        onAddBookResult((BookInfo) result);
    }

    @Override
    public Object runInBackground() throws Exception {
        return addBook();
    }

    public BookInfo addBook() throws Exception {
        //添加收藏
        BookInfo bookInfo = owner.loader.addFavorite(bookId);
        // Retries only once. If the retry also returns 152, that second result is kept and
        // processed as it is.
        if (bookInfo.getResponseInfo().getStatus() == 152) {
            owner.checkLoginOrThrow();
            bookInfo = owner.loader.addFavorite(bookId);
        }
        if (bookInfo != null) {
            try {
                String url = bookInfo.getBookCoverPicUrl();
                // Takes the text after the last slash. For .../cover/abc.jpg this gives abc.jpg,
                // while a URL ending in a slash gives an empty name and skips the download. A null
                // URL throws into the outer catch, which also skips moveBookToFront.
                String urlFile = url.substring(url.lastIndexOf("/") + 1, url.length());
                if (!TextUtils.isEmpty(urlFile)) {
                    // 去掉后缀扩展
                    String fileName = urlFile.indexOf(".") > 0 ? urlFile.substring(0, urlFile.lastIndexOf(".")) : urlFile;
                    try {
                        CacheFileUtil.downloadToFile(url, PathConstants.COVER_DIR, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs even when the download failed, because that failure is caught inside.
                BookShelfManager.getInstance().moveBookToFront(bookInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bookInfo;
    }

    /**
     * bookInfo is read only on the non-first path. Any exception, including one thrown by the
     * callback, is printed and swallowed.
     */
    public void onAddBookResult(BookInfo bookInfo) {
        try {
            if (isFirst) {
                AccountTasks.isBookAdded = true;
                ToolUtils.showToastResourceDefault(R.string.book_add_bookshelf_success, false);
            } else {
                if (!AccountTasks.isBookAdded) {
                    ToolUtils.showToast("《" + bookInfo.getBookName() + "》" + toastActivity.getString(R.string.book_shelf_add_success), false);
                }
                AccountTasks.isBookAdded = false;
            }

            if (callBack != null) {
                callBack.callBack(bookInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
