/*
 * Opens a book. It first converts chapters for the activity's book path, then opens the reader
 * view at the given url, position and text, and marks the book as loaded and the controller as
 * past its first open. A conversion failure is printed and opening continues. Any failure while
 * opening sends a message to the error handler, which shows the error dialog. The finally block
 * dismisses the progress indicator on every path.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.readbook.cache.ChapterConverter;

/**
 * 打开图书任务
 */
class PageLoadTask implements Runnable {
    final MyBookActivity activity;
    final String url;
    final int position;
    final String text;

    PageLoadTask(MyBookActivity paramMyBookActivity, String paramString1, int paramInt, String paramString2) {
        activity = paramMyBookActivity;
        url = paramString1;
        position = paramInt;
        text = paramString2;
    }

    @Override
    public void run() {
        try {
            try {
                new ChapterConverter().convert(activity.bookPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.readerView.openBook(url, position, text);
            activity.bookLoaded = true;
            activity.readerController.firstOpen = false;
            ToolUtils.dismissProgress();
        } catch (Exception e2) {
            e2.printStackTrace();
            // The message content is unused, because the handler shows its dialog for any message.
            activity.errorHandler.sendEmptyMessage(0);
        } finally {
            ToolUtils.dismissProgress();
        }
    }
}
