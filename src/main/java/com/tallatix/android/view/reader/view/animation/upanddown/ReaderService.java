/*
 * Bound service that keeps the laid-out chapters of one Book in memory and reports loading results
 * to remote TtsCallback listeners. ChapterLoader, with its chapter field set beforehand, adds that
 * chapter to the ChapterCache, broadcasts 0 on success or 1 on a ComposeException, and then
 * preloads the chapters on either side. ChapterCache holds Chapter objects in a SparseArray and
 * their PageLayouts in a LruPageCache, creating a layout on first request and laying it out again
 * once it is flagged ready. While bound, the service is also the process's default
 * uncaught-exception handler, and it puts the earlier handler back in onDestroy.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tallatix.android.view.reader.core.exception.ComposeException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReaderService extends Service implements Thread.UncaughtExceptionHandler {
    /**
     * Shared by the binder and ChapterLoader; its methods that touch pages are synchronized on the
     * cache object.
     */
    ChapterCache cache = new ChapterCache(3);
    final RemoteCallbackList<TtsCallback> callbacks = new RemoteCallbackList<>();
    ChapterLoader loader = new ChapterLoader();
    IReaderService.ReaderServiceStub binder = new ReaderBinder(this);
    /**
     * The default handler that was in place before this service took over; uncaught exceptions are
     * forwarded to it, and onDestroy reinstalls it.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    public ReaderService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Installing the handler here replaces the default for the whole process; it logs the
        // exception and then passes it to the previous default handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // This only runs when the service is not already the default, so a second bind cannot
            // record the service as its own previous handler and forward to itself forever.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        return binder;
    }

    /**
     * Status 0 means the chapter was added and 1 that composing failed. beginBroadcast must always
     * be paired with finishBroadcast, hence the finally; a listener that throws RemoteException is
     * printed and skipped, and any other exception ends the broadcast silently.
     */
    final void notifyCallbacks(int status) {
        try {
            final int n = callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                TtsCallback listener = callbacks.getBroadcastItem(i);
                if (listener != null) {
                    try {
                        listener.onProgress(status);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // kill unregisters every callback and makes the list refuse new registrations.
        callbacks.kill();
        // Restored only if this service is still the default, so a handler installed later by
        // other code is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // With no previous handler, the exception is only printed and goes no further.
        e.printStackTrace();
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }

    class ChapterCache {
        LinkedHashMap<Integer, PageLayout> pages;
        SparseArray<Chapter> chapters;
        Book book;

        {
            chapters = new SparseArray<>();
        }

        ChapterCache(int size) {
            pages = new LruPageCache(ChapterCache.this, 6, 0.75f, true, ReaderService.this, size);
        }

        /**
         * Only flags the cached layouts; each one is laid out again on its next getPage.
         */
        synchronized void invalidateAll() {
            Iterator<Map.Entry<Integer, PageLayout>> it = pages.entrySet().iterator();
            while (it.hasNext()) {
                PageLayout page = it.next().getValue();
                page.ready = true;
            }
        }

        /**
         * Both maps are cleared, so no chapter or layout of the previous book can be served for
         * the new one.
         */
        synchronized void setBook(Book book) {
            pages.clear();
            chapters.clear();
            this.book = book;
        }

        int getChapterCount() {
            return book.getChapterCount();
        }

        Chapter getChapter(int index) {
            return chapters.get(index);
        }

        /**
         * Finds only chapters already registered through addChapter; an unknown index gives null.
         */
        PageLayout getPage(int chapterIndex) {
            return getPage(chapters.get(chapterIndex));
        }

        /**
         * A missing layout is created through addChapter; a cached one with no content or flagged
         * ready is laid out again, except for chapters of type 2 or 3. A ComposeException is
         * printed, leaving null when creation failed or the earlier layout when the relayout
         * failed.
         */
        synchronized PageLayout getPage(Chapter chapter) {
            PageLayout pageLayout;
            if (chapter == null) {
                pageLayout = null;
            } else {
                pageLayout = pages.get(chapter.getIndex());
                if (pageLayout == null) {
                    try {
                        addChapter(chapter);
                        pageLayout = pages.get(chapter.getIndex());
                    } catch (ComposeException e) {
                        e.printStackTrace();
                    }
                } else if (pageLayout.getContent() == null || pageLayout.ready) {
                    if (pageLayout.chapter.getType() != 2 && pageLayout.chapter.getType() != 3) {
                        try {
                            pageLayout.layout();
                        } catch (ComposeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return pageLayout;
        }

        int getPageCount() {
            return pages.size();
        }

        /** Lays every cached chapter out again, as after a change of font or spacing. */
        void relayout() {
            invalidateAll();
        }

        /**
         * Per index, an existing Chapter or layout is kept rather than replaced, and a null
         * chapter is ignored. If the PageLayout constructor throws, the Chapter stays registered
         * but no layout is stored.
         */
        synchronized void addChapter(Chapter chapter) throws ComposeException {
            if (chapter != null) {
                if (chapters.get(chapter.index) == null) {
                    chapters.put(chapter.getIndex(), chapter);
                }
                if (!pages.containsKey(chapter.index)) {
                    PageLayout pageLayout = new PageLayout(book, chapter);
                    pages.put(chapter.getIndex(), pageLayout);
                }
            }
        }

        /**
         * Indices outside 0 to chapterCount - 1 are ignored. Without a file, only chapters already
         * in the SparseArray can be preloaded, since a missing one is null and addChapter ignores
         * it; with a file, a new Chapter is built from the index alone.
         */
        void preload(int index) {
            if (index >= 0 && index < getChapterCount()) {
                Chapter chapter = TextUtils.isEmpty(book.bookPath) ? chapters.get(index) : new Chapter("", index, "");
                try {
                    addChapter(chapter);
                } catch (ComposeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * chapter must be set before run; the neighbours are preloaded even when adding failed, and
     * their failures are only printed.
     */
    class ChapterLoader implements Runnable {
        Chapter chapter;

        @Override
        public void run() {
            try {
                cache.addChapter(chapter);
                notifyCallbacks(0);
            } catch (ComposeException e) {
                notifyCallbacks(1);
            }
            cache.preload(chapter.getIndex() - 1);
            cache.preload(chapter.getIndex() + 1);
        }
    }

}
