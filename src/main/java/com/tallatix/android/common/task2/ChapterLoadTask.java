/*
 * Loads one chapter for the reader screen. It describes the request to the reader, asks the server
 * for the chapter text, downloads the chapter body and optional ad files into the book's folder,
 * and updates the local chapter and ad records. Stored chapter rows around the requested number
 * supply cache hints for the request. After a successful response they are checked against the
 * server's chapter IDs to decide whether the book's local cache must be discarded. The result goes
 * to BookActivity.onTextResponse, and errors are routed back to the same reader.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.database.AdInfoDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.exception.CodeException;
import com.tallatix.android.common.exception.NetworkNotAvailableException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.exception.WrappedException;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.view.reader.BookActivity;

import java.util.ArrayList;
import java.util.List;

class ChapterLoadTask extends BaseTask {

    final AccountTasks repository;
    final BookActivity reader;
    final BookInfo bookInfo;
    final ChapterInfo chapterInfo;
    final boolean composeDir;
    final boolean nextChapter;
    final boolean finishActivity;
    final boolean withAds;

    ChapterLoadTask(AccountTasks context, Activity owner, ApiService service,
                    String tag, boolean async, boolean multiTask,
                    boolean exclusive, BookInfo bookInfo,
                    ChapterInfo chapterInfo, boolean composeDir,
                    boolean nextChapter, boolean finishActivity,
                    BookActivity reader, boolean withAds) {
        super(owner, service, tag, async, multiTask, exclusive);
        this.repository = context;
        this.bookInfo = bookInfo;
        this.chapterInfo = chapterInfo;
        this.composeDir = composeDir;
        this.nextChapter = nextChapter;
        this.finishActivity = finishActivity;
        this.reader = reader;
        this.withAds = withAds;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverChapter((TextResponseInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadChapter();
    }

    public TextResponseInfo loadChapter() throws Exception {
        // The reader keeps this object, so the later change to composeDir for status 149 reaches
        // it without being passed again.
        GetTextInfo GetTextInfo = new GetTextInfo();
        GetTextInfo.setBookInfo(bookInfo);
        GetTextInfo.setChapterInfo(chapterInfo);
        GetTextInfo.setComposeDir(composeDir);
        GetTextInfo.setIsNextChapter(nextChapter);
        GetTextInfo.setIsFinishActivity(finishActivity);
        reader.setGetTextInfo(GetTextInfo);

        ChapterDao chapterDao = new ChapterDao();
        // Stored rows at chapterNum - 1, chapterNum and chapterNum + 1 are read; for chapterNum 5
        // these are rows 4, 5 and 6. Any of them may be null when not cached.
        ChapterInfo currentChapterInfo = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum() - 1);
        ChapterInfo afterChapterInfo = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum());
        ChapterInfo nextChapterInfo = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum() + 1);

        int cacheChapterNum = 0;
        String cacheChapterId = "";
        // A request without a chapter ID borrows the ID of the stored row with the same number, if
        // that row exists.
        if (chapterInfo.getChapterId() == null || chapterInfo.getChapterId().length() <= 0) {
            if (afterChapterInfo != null)
                chapterInfo.setChapterId(afterChapterInfo.getChapterId());
        }
        // Cache hint sent with the request: moving forward uses the row one below the requested
        // number, otherwise the row one above, so for chapter 5 it is row 4 or row 6. Without a
        // stored row the hint stays at 0 with an empty ID.
        if (nextChapter) {
            if (currentChapterInfo != null) {
                cacheChapterId = currentChapterInfo.getChapterId();
                cacheChapterNum = currentChapterInfo.getChapterNum();
            }
        } else {
            if (nextChapterInfo != null) {
                cacheChapterId = nextChapterInfo.getChapterId();
                cacheChapterNum = nextChapterInfo.getChapterNum();
            }
        }

        // Ad state is looked up only when both ad types are set. The stored count and ID become
        // adNum and adId, which is the same counter updated after a successful load further down.
        int adNum = 0;
        String adId = "";
        if (bookInfo.getADType1() != null && bookInfo.getADType1().length() > 0
                && bookInfo.getADType2() != null && bookInfo.getADType2().length() > 0) {
            AdInfoDao adDao = new AdInfoDao();
            ADInfo adInfo = adDao.getAd(bookInfo.getADType1(),bookInfo.getADType2());
            if (adInfo != null) {
                adId = adInfo.getID();
                adNum = adInfo.getNum();
            }
        }

        TextResponseInfo info = repository.loader
                .getChapterText(bookInfo.getBookId(),
                        chapterInfo.getChapterNum(),
                        chapterInfo.getChapterId(),
                        chapterInfo.getChapterOffset(), nextChapter, cacheChapterNum, cacheChapterId,
                        bookInfo.getADType1(), bookInfo.getADType2(),
                        adNum, adId, withAds);
        // A repeated 152 is not retried again and ends in the ResponseException thrown by the
        // switch's default branch.
        if (info.getResponseInfo().getStatus() == 152) {
            // 返回152时重新登录并重试
            repository.checkLoginOrThrow();
            info = repository.loader
                    .getChapterText(bookInfo.getBookId(),
                            chapterInfo.getChapterNum(),
                            chapterInfo.getChapterId(),
                            chapterInfo.getChapterOffset(), nextChapter, cacheChapterNum, cacheChapterId,
                            bookInfo.getADType1(), bookInfo.getADType2(),
                            adNum, adId, withAds);
        }

        if (info.getResponseInfo().getStatus() == 100) {
            boolean isClean = false;
            // Chapter number 0 skips the consistency check, so the cache is never cleared for it.
            if (chapterInfo.getChapterNum() != 0) {
                String chapterId;
                // The stored row with the same number is preferred as the reference; without one,
                // the requested chapterInfo is used. A different chapter number, or a non-empty
                // local ID that differs from the returned one, marks the cache as stale. For
                // example, local row 5 with ID a against a server chapter 5 with ID b is stale.
                if(afterChapterInfo != null ) {
                    chapterId = afterChapterInfo.getChapterId();
                    if(afterChapterInfo.getChapterNum() != info.getChapterInfo().getChapterNum() || (chapterId != null && chapterId.length() > 0 && !chapterId.equals(info.getChapterInfo().getChapterId()))) {
                        isClean = true;
                    }
                } else {
                    chapterId = chapterInfo.getChapterId();
                    if(chapterInfo.getChapterNum() != info.getChapterInfo().getChapterNum() ||( chapterId != null && chapterId.length() > 0 && !chapterId.equals(info.getChapterInfo().getChapterId()))) {
                        isClean = true;
                    }
                }

                // The neighbouring rows are then checked against the server's previous and next
                // chapter IDs. An empty or missing local ID does not count as a mismatch.
                if (!isClean) {
                    if (currentChapterInfo != null) {
                        chapterId = currentChapterInfo.getChapterId();
                        if (chapterId != null && chapterId.length() > 0 && !chapterId.equals(info.getPreChapterID())){
                            isClean = true;
                        }
                    }
                }

                if (!isClean) {
                    if (nextChapterInfo != null) {
                        chapterId = nextChapterInfo.getChapterId();
                        if (chapterId != null && chapterId.length() > 0 && !chapterId.equals(info.getNextChapterID())) {
                            isClean = true;
                        }
                    }
                }
            }

            // 清除缓存
            if (isClean) {
                // Clearing removes the book's folders under both the SD card root and the app
                // files root, plus its chapter rows, so the files and row saved below start a
                // fresh cache.
                FileUtil.deleteRecursively(PathConstants.SD_CARD_PATH
                        + PathConstants.BOOKS_DIR
                        + info.getBookInfo().getBookId());
                FileUtil.deleteRecursively(PathConstants.APP_FILES_DIR
                        + PathConstants.BOOKS_DIR
                        + info.getBookInfo().getBookId());
                new ChapterDao().deleteBook(info.getBookInfo().getBookId());
            }

            // 加载章节正文
            try {
                // The chapter body is written to BOOKS_DIR/<bookId>/<bookId>_<chapterNum>.TDZ. A
                // CodeException passes through unchanged. Any other download failure first uploads
                // a reading record for the chapter, then is wrapped in WrappedException, so the
                // whole load fails.
                CacheFileUtil.downloadToFile(info.getChapterInfo()
                        .getChapterUrl(), PathConstants.BOOKS_DIR
                        + info.getBookInfo().getBookId() + "/", info
                        .getBookInfo().getBookId()
                        + "_"
                        + info.getChapterInfo().getChapterNum() + ".TDZ");
            } catch (CodeException ce) {
                throw ce;
            } catch (Exception e) {
                e.printStackTrace();
                repository.uploadReadingRecord(info.getBookInfo().getBookId(),
                        info.getChapterInfo().getChapterId());
                throw new WrappedException(e);
            }

            // 加载章前广告
            try {
                // The pre-chapter and end-of-chapter ads are optional. Each is fetched only when a
                // URL is given and saved with a _p.TDAZ or _e.TDAZ suffix, and a failure is only
                // logged.
                String url = info.getChapterPreAdURL();
                if (url != null && url.length() > 0) {
                    CacheFileUtil.downloadToFile(url, PathConstants.BOOKS_DIR
                            + info.getBookInfo().getBookId() + "/", info
                            .getBookInfo().getBookId()
                            + "_"
                            + info.getChapterInfo().getChapterNum() + "_p.TDAZ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 加载章后广告
            try {
                String url = info.getChapterEndAdURL();
                if (url != null && url.length() > 0) {
                    CacheFileUtil.downloadToFile(url, PathConstants.BOOKS_DIR
                            + info.getBookInfo().getBookId() + "/", info
                            .getBookInfo().getBookId()
                            + "_"
                            + info.getChapterInfo().getChapterNum() + "_e.TDAZ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 保存章节信息
            ChapterDao dao = new ChapterDao();
            List<ChapterInfo> list = new ArrayList<ChapterInfo>();
            list.add(info.getChapterInfo());
            dao.saveChapters(list, true);

            // 更新广告记录
            String adType1 = info.getBookInfo().getADType1();
            String adType2 = info.getBookInfo().getADType2();
            // The ad record is created on first use for this type pair. Its ID changes only when
            // the server sends a non-empty one. Its count resets to 0 when the server flags a
            // cleared ad and otherwise rises by one, for example from 3 to 4.
            if (adType1 != null && adType1.length() > 0 && adType2 != null && adType2.length() > 0) {
                AdInfoDao adDao = new AdInfoDao();
                ADInfo adInfo = adDao.getAd(adType1, adType2);
                if (adInfo == null) {
                    adInfo = new ADInfo();
                    adInfo.setType1(adType1);
                    adInfo.setType2(adType2);
                }
                if (info.getAdID() != null && info.getAdID().length() > 0)
                    adInfo.setID(info.getAdID());
                if (info.getIsCleanAD())
                    adInfo.setNum(0);
                else
                    adInfo.setNum(adInfo.getNum() + 1);
                adDao.saveAd(adInfo);
            }
        }

        // For statuses other than 100 and 149, the server's book and chapter are replaced by the
        // requested ones, so the reader gets back the objects it asked for.
        if (100 != info.getResponseInfo().getStatus() && 149 != info.getResponseInfo().getStatus()) {
            info.setBookInfo(bookInfo);
            info.setChapterInfo(chapterInfo);
        }

        // Statuses 100, 104, 120, 121 and 140 are returned as they are, and 149 is returned after
        // merging book data. Any other status throws.
        switch (info.getResponseInfo().getStatus()) {
            case 100:
            case 104:
            case 120:
            case 121:
            case 140:
                break;
            // For 149 the directory is not composed. A missing book name and chapter total are
            // filled from the server. The local bookInfo replaces the server's in the response,
            // and the returned chapter is tied to its book ID.
            case 149:
                GetTextInfo.setComposeDir(false);
                if (TextUtils.isEmpty(bookInfo.getBookName()))
                    bookInfo.setBookName(info.getBookInfo().getBookName());
                if (bookInfo.getChapterTotalSize() <= 0)
                    bookInfo.setChapterTotalSize(info.getBookInfo().getChapterTotalSize());
                info.setBookInfo(bookInfo);
                info.getChapterInfo().setBookID(bookInfo.getBookId());
                break;
            default:
                throw new ResponseException(info.getResponseInfo());
        }

        //只是讲用户在进入阅读页面时传入的book的folderId char到章节正文的返回值BookInfo中
        info.getBookInfo().setFolderId(bookInfo.getFolderId());

        return info;
    }

    @Override
    public void onError(Exception e) {
        // Any failure first cancels automatic page turning through an event bus message and stops
        // auto paging if it is on.
        org.greenrobot.eventbus.EventBus.getDefault().post("event_upanddown_cancleauto");
        if (reader.isAutoPaging()) {
            reader.stopAutoPaging(true);
        }
        // Offline is not reported as an error: a response with no ResponseInfo and chapter type 3
        // is built from the requested book and chapter and delivered like a normal result. While
        // the book is still opening, other errors only mark the load as failed.
        if (e instanceof NetworkNotAvailableException) {
            TextResponseInfo responseInfo = new TextResponseInfo();
            responseInfo.setResponseInfo(null);
            responseInfo.setBookInfo(bookInfo);
            chapterInfo.setChapterType(3);
            chapterInfo.setBookID(bookInfo.getBookId());
            responseInfo.setChapterInfo(chapterInfo);
            reader.onTextResponse(responseInfo);
        } else if (reader.openingBook) {
            reader.setLoadFailed(true);
        } else {
            super.onError(e);
        }
    }

    // ------------------------------------------------------------------------
    // Result delivering
    // ------------------------------------------------------------------------

    public void deliverChapter(TextResponseInfo chapter) {
        // For chapter number 0, the requested chapterInfo replaces the one in the response before
        // it reaches the reader.
        if (chapter != null) {
            if (chapterInfo.getChapterNum() == 0) {
                chapter.setChapterInfo(chapterInfo);
            }
            reader.onTextResponse(chapter);
        }
    }
}
