/*
 * Fetches a book's chapter directory in the background and hands it to a ResultCallback. The
 * loader is told whether the device is online and whether local cache may be used, and status 152
 * leads to a login check and one refetch. A usable result is a status-100 response with a
 * non-empty list, which is also pushed to the open reader screen if there is one. Every other
 * outcome reaches the callback as null, either through deliverDirectory or through onError.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.exception.NetworkNotAvailableException;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.view.reader.BookActivity;

/**
 * Load book directory list
 */
class BookDirectoryTask extends BaseTask {

    final AccountTasks repository;
    final String bookId;
    final boolean useLocalCache;
    final ResultCallback callback;

    BookDirectoryTask(AccountTasks context, Activity owner, ApiService service,
                      String tag, boolean async, boolean multiTask,
                      boolean exclusive, String bookId, boolean useLocalCache,
                      ResultCallback callback) {
        super(owner, service, tag, async, multiTask, exclusive);
        this.repository = context;
        this.bookId = bookId;
        this.useLocalCache = useLocalCache;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object object) {
        deliverDirectory((BookDirectoryList) object);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadDirectory();
    }

    /**
     * Most failures return null instead of throwing: a non-100 status, an empty list and any
     * exception other than NetworkNotAvailableException all end at the final return null.
     */
    public BookDirectoryList loadDirectory() throws NetworkNotAvailableException {
        BookDirectoryList list = null;
        try {
            list = repository.loader.getDirectory(bookId, ToolUtils
                    .getNetworkInfo().isConnectToNetwork(), useLocalCache);
            // Status 152 triggers a login check and one retry.
            if (list.getRespInfo().getStatus() == 152) {
                // 返回152时重新登录并重试
                repository.checkLoginOrThrow();
                list = repository.loader.getDirectory(bookId, ToolUtils.getNetworkInfo().isConnectToNetwork(), useLocalCache);
            }
            if (list.getRespInfo().getStatus() == 100) {
                try {
                    if (list.getList() != null && list.getList().size() > 0) {
                        if (BookActivity.getInstance() != null) {
                            BookActivity.getInstance().updateDirectory(list.getList());
                        }
                        return list;
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while reading the list or updating the reader becomes
                    // a null result.
                    return null;
                }
            }
        } catch (NetworkNotAvailableException e) {
            // When offline, the error is swallowed only if a directory file already exists in the
            // book's folder under app storage, its name being ToolUtils.md5 of a fixed string.
            // Without that file the exception is rethrown and reaches onError.
            boolean success = FileUtil.pathExists(ToolUtils.getStoragePath()
                            + PathConstants.BOOKS_DIR + bookId + "/",
                    ToolUtils.md5("directorys"));
            if (!success) {
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) {
            callback.onResult(null);
        }
        super.onError(e);
    }

    // ------------------------------------------------------------------------
    // Result delivering
    // ------------------------------------------------------------------------

    public void deliverDirectory(BookDirectoryList list) {
        // Null, a null list and an empty list are all reported as null, so callers need only one
        // emptiness check.
        if (callback != null) {
            if (list == null
                    || list.getList() == null
                    || list.getList().size() <= 0) {
                callback.onResult(null);
            } else {
                callback.onResult(list);
            }
        }
    }
}
