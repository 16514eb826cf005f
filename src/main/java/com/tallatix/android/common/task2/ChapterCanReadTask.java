/*
 * Asks the server whether a chapter can be read for free and reports the answer through a
 * CallBackInterface within a time limit. checkChapterReadable schedules a
 * ChapterCanReadTimeoutRunnable on the given Handler before calling the loader. The finished flag
 * is shared between that runnable, onError and deliverResult. Whichever of them runs first with a
 * reportable outcome calls the callback and sets the flag, so the others then do nothing.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.os.Handler;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Check whether the chapter can be read
 */
class ChapterCanReadTask extends BaseTask {

    final AccountTasks repository;
    final Handler handler;
    final CallBackInterface callback;

    final BookInfo bookInfo;
    final ChapterInfo chapterInfo;

    /**
     * Set once the callback has been called. ChapterCanReadTimeoutRunnable reads and writes it as
     * well.
     */
    boolean finished;

    ChapterCanReadTask(AccountTasks context, Activity owner,
                       ApiService service, String tag, boolean async,
                       boolean multiTask, boolean exclusive, Handler handler,
                       CallBackInterface callback, BookInfo bookInfo,
                       ChapterInfo chapterInfo) {
        super(owner, service, tag, async, multiTask, exclusive);
        this.repository = context;
        this.handler = handler;
        this.callback = callback;
        this.bookInfo = bookInfo;
        this.chapterInfo = chapterInfo;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((ChapterCanRead) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return checkChapterReadable();
    }

    public ChapterCanRead checkChapterReadable() throws Exception {
        // The timer covers the whole request, including the 152 retry. If nothing has been
        // delivered 3000 ms after this line, the runnable cancels the repository and calls back
        // with null.
        handler.postDelayed(new ChapterCanReadTimeoutRunnable(this), 3000);
        ChapterCanRead info = repository.loader.getFreeChapterReader(bookInfo, chapterInfo);
        if (info == null || (info != null && info.getResponseInfo() == null)) {
            return null;
        }
        if (info.getResponseInfo().getStatus() == 152) {
            // 返回152时重新登录并重试
            repository.checkLoginOrThrow();
            info = repository.loader.getFreeChapterReader(bookInfo,
                    chapterInfo);
        }
        // On status 100 the borrow-card end time is stored. The chapter's free end time is written
        // to the database only when the server's value differs from the one held.
        if (info.getResponseInfo().getStatus() == 100) {
            ToolUtils.setBorrowCardEndTime(info.getBorrowCardEndTime());
            if (info.getFreeEndTime() != chapterInfo.getFreeEndTime()) {
                chapterInfo.setFreeEndTime(info.getFreeEndTime());
                List<ChapterInfo> list = new ArrayList<>();
                list.add(chapterInfo);
                new ChapterDao().saveChapters(list, true);
            }
        } else {
            info = null;
        }
        return info;
    }

    @Override
    public void onError(Exception e) {
        if (!finished) {
            callback.callBack(null);
            finished = true;
        }
    }

    // ------------------------------------------------------------------------
    // Result delivering
    // ------------------------------------------------------------------------

    public void deliverResult(ChapterCanRead info) {
        // A null result neither calls back nor sets finished, so in that case the pending timeout
        // later reports null.
        if (info != null) {
            if (!finished) {
                callback.callBack(info);
                finished = true;
            }
        }
    }
}
