/*
 * Serves the reader's remote interface from its ReaderService's chapter cache. Each method looks
 * up a chapter's PageLayout there, and Line.paragraphIndex, set during layout, doubles as the
 * index into that page's lines. loadChapter either reports through notifyCallbacks(0) or queues
 * the service's shared loader. The two getLines overloads assemble one screen of lines downward or
 * upward, spilling into the neighbouring chapter.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.RemoteException;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.reader.core.exception.ComposeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ReaderBinder extends IReaderService.ReaderServiceStub {


    final ReaderService service;

    ReaderBinder(ReaderService service) {
        this.service = service;
    }

    @Override
    public void updateBook(Book book) {
        if(book != null) {
            try {
                book.open();
                service.cache.setBook(book);
            } catch (Exception exception) {
                service.notifyCallbacks(1);
            }
        }
    }

    @Override
    public int getPosition(int startIndex, int endIndex) {
        int line = 0;
        PageLayout layout = service.cache.getPage(startIndex);
        if (layout != null) {
            line = layout.findLineIndex(endIndex);
        }
        return line;
    }

    @Override
    public int getChapterLength(Chapter c) {
        if (service.cache.getPage(c) == null) {
            return 0;
        }

        return service.cache.getPage(c).getLineCount();
    }

    @Override
    public Line getLine(int chapterId, int lineId) {
        Line line = null;
        try {
            line = service.cache.getPage(chapterId).getLine(lineId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    @Override
    public void applyBookSettings(BookSettingInfo bookSettingInfo) {
        if (bookSettingInfo != null) {
            ReaderConfig.getInstance().applySettings(bookSettingInfo);
        }
        // Relayout runs even when no settings are given.
        service.cache.relayout();
    }

    @Override
    public int getPageCount() throws RemoteException {
        return service.cache.getPageCount();
    }

    @Override
    public void registerCallback(TtsCallback ttsCallback) throws RemoteException {
        service.callbacks.register(ttsCallback);
    }

    @Override
    public void unregisterCallback(TtsCallback ttsCallback) throws RemoteException {
        service.callbacks.unregister(ttsCallback);
    }

    @Override
    public void loadChapter(Chapter c) throws RemoteException {
        PageLayout page = service.cache.getPage(c);
        if (page != null) {
            // A cached page whose chapter type differs from the request is not reused: all cached
            // pages and chapters are cleared under the cache lock and the page is fetched again.
            if (page.chapter.getType() != c.getType()) {
                synchronized (service.cache) {
                    service.cache.pages.clear();
                    service.cache.chapters.clear();
                }
                page = service.cache.getPage(c);
            }
        }
        if (page != null) {
            // Type 2 chapters take the incoming chapter object and are laid out again on each
            // call.
            if (c.getType() == 2) {
                page.setChapter(c);
                try {
                    page.layout();
                } catch (ComposeException e) {
                    e.printStackTrace();
                }
            }
        }
        // lay the chapter out on a background thread unless a usable layout is cached
        if (page == null || page.ready || page.getLineCount() == 0) {
            // The loader is one shared task, so its chapter field is set just before it is queued.
            service.loader.chapter = c;
            ApplicationData.instance.cachedThreadPool.execute(service.loader);
            return;
        }

        service.notifyCallbacks(0);
    }

    @Override
    public List<Line> getLines(Line line, boolean includingCurrent) throws RemoteException {
        List<Line> result = new ArrayList<>();
        if (line == null) {
            return result;
        }

        PageLayout page = service.cache.getPage(line.getChapter().chapterIndex);

        int pageHeight = 0;

        // The walk starts just after the line's position in its page, or at it when
        // includingCurrent is set.
        int lineIndex = line.paragraphIndex + 1;
        if (includingCurrent) {
            lineIndex = line.paragraphIndex;
        }
        while (lineIndex < page.getLineCount()) {
            line = page.getLine(lineIndex);
            // Offsets grow down from 0, so with line heights of 40 they are 0, 40, 80. The first
            // line reporting overflow ends the walk and is left out, while lines above the top are
            // skipped but still add height.
            line.setOffset(pageHeight);
            pageHeight += line.lineHeight;
            if (line.isOverflow()) {
                break;
            }

            if (!line.isAboveTop()) {
                result.add(line);
            }

            lineIndex++;
        }

        // continue into the following chapter
        if (!line.isOverflow() || result.size() == 0) {
            page = service.cache.getPage(line.getChapter().chapterIndex + 1);
            if (page != null) {
                lineIndex = 0;
                while (lineIndex < page.getLineCount()) {
                    line = page.getLine(lineIndex);
                    line.setOffset(pageHeight);
                    pageHeight += line.lineHeight;
                    if (line.isOverflow()) {
                        return result;
                    }
                    if (!line.isAboveTop()) {
                        result.add(line);
                    }
                    lineIndex++;
                }
            }
        }
        return result;

    }

    @Override
    public List<Line> getLines(Line line) throws RemoteException {
        List<Line> result = new ArrayList<>();
        PageLayout page = service.cache.getPage(line.getChapter().chapterIndex);

        // Builds upward by subtracting each height before setting the offset: with content height
        // 1000 and lines of 40, offsets run 960, 920 and so on until a line is above the top.
        int pageHeight = ReaderConfig.getInstance().contentHeight;

        int lineIndex = line.paragraphIndex + 1;
        while (lineIndex >= 0) {
            line = page.getLine(lineIndex);

            pageHeight -= line.lineHeight;
            line.setOffset(pageHeight);

            if (line.isAboveTop()) {
                break;
            }

            result.add(line);

            lineIndex--;
        }
        // continue into the preceding chapter
        if (!line.isAboveTop() || result.size() == 0) {
            page = service.cache.getPage(line.getChapter().chapterIndex - 1);
            if (page != null) {
                lineIndex = page.getLineCount() - 1;
                while (lineIndex >= 0) {
                    line = page.getLine(lineIndex);
                    pageHeight -= line.lineHeight;
                    line.setOffset(pageHeight);
                    if (line.isAboveTop()) {
                        break;
                    }
                    result.add(line);
                    lineIndex--;
                }
            }
        }
        // Lines were collected bottom up, so reversing returns them top to bottom.
        Collections.reverse(result);

        return result;
    }
}
