/*
 * Fetches one chapter through the AccountTasks loader and validates it against the rows ChapterDao
 * holds for that chapter and its two neighbours. It then writes the chapter file, optional start
 * and end ad files, the chapter row and the ad counter. loadChapter() does all of this inside
 * doInBackground and reports the outcome only through callBack, as the response's BookInfo or
 * null. It never throws and always returns null, so BaseTask's error dialog never appears for this
 * task. When the task runs through execute(), callBack is called on a pool thread, not the main
 * thread.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.database.AdInfoDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.TextResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one chapter's text from the server, checks it against the locally stored neighbours,
 * caches the chapter file and its ads, and reports the resulting book info through the callback.
 */
class ChapterCacheTask extends BaseTask {
    /**
     * The loader and checkLoginOrThrow come from here, not from BaseTask's own loader field.
     */
    final AccountTasks service;
    final BookInfo bookInfo;
    final ChapterInfo chapterInfo;
    final CallBackInterface callBack;

    /**
     * The three flags are passed to BaseTask in order as showDialog, cancelable and finishHost.
     */
    ChapterCacheTask(AccountTasks service, Activity activity, ApiService apiService, String s, boolean flag, boolean flag1, boolean flag2, BookInfo bookInfo1, ChapterInfo chapterInfo1, CallBackInterface callBack1) {
        super(activity, apiService, s, flag, flag1, flag2);
        this.service = service;
        bookInfo = bookInfo1;
        chapterInfo = chapterInfo1;
        callBack = callBack1;
    }

    @Override
    public void onSuccess(Object obj) {
        // The argument is always null here, because loadChapter returns null; this class's
        // showChapter does nothing with it.
        showChapter((TextResponseInfo)obj);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadChapter();
    }

    // The result is handed to the callback; the task itself always returns null.
    public TextResponseInfo loadChapter() {
        try {
            // The ids read here are used both to build the request and, later, to check the
            // response.
            ChapterDao chapterDao = new ChapterDao();
            // Looks up the stored chapters at num-1, num and num+1; for chapter 5 that is 4, 5 and
            // 6. Any of them may be null when not stored.
            ChapterInfo prevChapter = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum() - 1);
            ChapterInfo currentChapter = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum());
            ChapterInfo nextChapter = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum() + 1);
            // When chapter num-1 is not stored, the request carries 0 and an empty id for the
            // previous chapter.
            int prevChapterNum = 0;
            String prevChapterId = "";
            int adNum = 0;
            String adId = "";
            // An empty requested chapter id is filled from the stored chapter so the server
            // request carries it.
            if ((chapterInfo.getChapterId() == null || chapterInfo.getChapterId().length() <= 0) && currentChapter != null)
                chapterInfo.setChapterId(currentChapter.getChapterId());
            if (prevChapter != null) {
                prevChapterId = prevChapter.getChapterId();
                prevChapterNum = prevChapter.getChapterNum();
            }
            // The stored ad record is looked up only when both ad types are non-empty; otherwise
            // adNum stays 0 and adId stays empty.
            if (bookInfo.getADType1() != null && bookInfo.getADType1().length() > 0 && bookInfo.getADType2() != null && bookInfo.getADType2().length() > 0) {
                ADInfo adInfo = (new AdInfoDao()).getAd(bookInfo.getADType1(), bookInfo.getADType2());
                if (adInfo != null) {
                    adId = adInfo.getID();
                    adNum = adInfo.getNum();
                }
            }
            // Read per book, so each book can carry its own auto-pay setting into the request.
            boolean autoPay = PreferenceUtils.getAutoPayFlag(bookInfo.getBookId());
            TextResponseInfo textResponseInfo = service.loader.getChapterCache(bookInfo.getBookId(), chapterInfo.getChapterNum(), chapterInfo.getChapterId(), chapterInfo.getChapterOffset(), prevChapterNum, prevChapterId, bookInfo.getADType1(), bookInfo.getADType2(), adNum, adId, autoPay);
            // Status 152 gets one retry after checkLoginOrThrow, which may throw and land in the
            // catch below, reporting null to the callback.
            if (textResponseInfo.getResponseInfo().getStatus() == 152) {
                service.checkLoginOrThrow();
                // The retry sends exactly the same arguments as the first request.
                textResponseInfo = service.loader.getChapterCache(bookInfo.getBookId(), chapterInfo.getChapterNum(), chapterInfo.getChapterId(), chapterInfo.getChapterOffset(), prevChapterNum, prevChapterId, bookInfo.getADType1(), bookInfo.getADType2(), adNum, adId, autoPay);
            }
            // Any status other than 100 ends with a null result.
            if (textResponseInfo.getResponseInfo().getStatus() == 100) {
                // The response is dropped when it disagrees with the chapters stored locally.
                boolean mismatch = false;
                // A stored chapter takes priority over the requested values as the reference for
                // the check; for example, stored chapter 5 with id a and a response for chapter 5
                // with id b is a mismatch.
                if (currentChapter != null) {
                    String currentChapterId = currentChapter.getChapterId();
                    // The number must always match; the id is compared only when the stored id is
                    // non-empty.
                    if (currentChapter.getChapterNum() != textResponseInfo.getChapterInfo().getChapterNum() || currentChapterId != null && currentChapterId.length() > 0 && !currentChapterId.equals(textResponseInfo.getChapterInfo().getChapterId()))
                        mismatch = true;
                } else {
                    String requestedChapterId = chapterInfo.getChapterId();
                    // With no stored chapter the response is checked against the requested number
                    // and id instead.
                    if (chapterInfo.getChapterNum() != textResponseInfo.getChapterInfo().getChapterNum() || requestedChapterId != null && requestedChapterId.length() > 0 && !requestedChapterId.equals(textResponseInfo.getChapterInfo().getChapterId()))
                        mismatch = true;
                }
                // Neighbour ids are compared only when a neighbour is stored and its id is
                // non-empty.
                if (!mismatch && prevChapter != null) {
                    String storedPrevChapterId = prevChapter.getChapterId();
                    if (storedPrevChapterId != null && storedPrevChapterId.length() > 0 && !storedPrevChapterId.equals(textResponseInfo.getPreChapterID()))
                        mismatch = true;
                }
                if (!mismatch && nextChapter != null) {
                    String nextChapterId = nextChapter.getChapterId();
                    if (nextChapterId != null && nextChapterId.length() > 0 && !nextChapterId.equals(textResponseInfo.getNextChapterID()))
                        mismatch = true;
                }
                // On a mismatch nothing is written to disk or the database, and the callback
                // receives null.
                if (mismatch) {
                    textResponseInfo = null;
                } else {
                    // The chapter is saved as <bookId>_<chapterNum>.TDZ in the book's folder, e.g.
                    // 123_5.TDZ under BOOKS_DIR/123/. A failure here is not caught locally and
                    // drops the whole result to null.
                    CacheFileUtil.downloadToFile(textResponseInfo.getChapterInfo().getChapterUrl(), PathConstants.BOOKS_DIR + textResponseInfo.getBookInfo().getBookId() + "/", (new StringBuilder(String.valueOf(textResponseInfo.getBookInfo().getBookId()))).append("_").append(textResponseInfo.getChapterInfo().getChapterNum()).append(".TDZ").toString());
                    // Ad downloads are caught separately so a failed ad never discards the chapter
                    // already saved.
                    try {
                        // An empty or null ad URL skips that file, so a chapter can be cached with
                        // no ad, with only a start ad or only an end ad.
                        String chapterPreAdUrl = textResponseInfo.getChapterPreAdURL();
                        if (chapterPreAdUrl != null && chapterPreAdUrl.length() > 0)
                            CacheFileUtil.downloadToFile(chapterPreAdUrl, PathConstants.BOOKS_DIR + textResponseInfo.getBookInfo().getBookId() + "/", (new StringBuilder(String.valueOf(textResponseInfo.getBookInfo().getBookId()))).append("_").append(textResponseInfo.getChapterInfo().getChapterNum()).append("_p.TDAZ").toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        String chapterEndAdUrl = textResponseInfo.getChapterEndAdURL();
                        if (chapterEndAdUrl != null && chapterEndAdUrl.length() > 0)
                            CacheFileUtil.downloadToFile(chapterEndAdUrl, PathConstants.BOOKS_DIR + textResponseInfo.getBookInfo().getBookId() + "/", (new StringBuilder(String.valueOf(textResponseInfo.getBookInfo().getBookId()))).append("_").append(textResponseInfo.getChapterInfo().getChapterNum()).append("_e.TDAZ").toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The saved row is the server's chapter info, not the caller's chapterInfo.
                    ChapterDao chapterDao1 = new ChapterDao();
                    List<ChapterInfo> chapters = new ArrayList<>();
                    chapters.add(textResponseInfo.getChapterInfo());
                    // The chapter is stored only after its file download succeeded.
                    chapterDao1.saveChapters(chapters, true);
                    // The ad types come from the response's book info, not from the request's, so
                    // the counter follows what the server returned.
                    String adType1 = textResponseInfo.getBookInfo().getADType1();
                    String adType2 = textResponseInfo.getBookInfo().getADType2();
                    if (adType1 != null && adType1.length() > 0 && adType2 != null && adType2.length() > 0) {
                        AdInfoDao adInfoDao = new AdInfoDao();
                        ADInfo adInfo1 = adInfoDao.getAd(adType1, adType2);
                        // When no ad row exists yet, a new record is started for this type pair
                        // before counting.
                        if (adInfo1 == null) {
                            adInfo1 = new ADInfo();
                            adInfo1.setType1(adType1);
                            adInfo1.setType2(adType2);
                        }
                        // The stored ad id is replaced only when the response carries a non-empty
                        // one.
                        if (textResponseInfo.getAdID() != null && textResponseInfo.getAdID().length() > 0)
                            adInfo1.setID(textResponseInfo.getAdID());
                        // A clean-ad response resets both counters to 0; otherwise each grows by
                        // one, so a stored count of 2 becomes 3.
                        if (textResponseInfo.getIsCleanAD()) {
                            adInfo1.setNum(0);
                            textResponseInfo.getBookInfo().setNum(0);
                        } else {
                            adInfo1.setNum(1 + adInfo1.getNum());
                            textResponseInfo.getBookInfo().setNum(1 + textResponseInfo.getBookInfo().getNum());
                        }
                        // Saves the record whether it is new or updated; a fresh record begins
                        // counting from ADInfo's own default count.
                        adInfoDao.saveAd(adInfo1);
                    }
                }
            } else {
                // Status 100 is the only accepted status; everything else skips all writes.
                textResponseInfo = null;
            }
            // Always returns null; the outcome goes only to the callback, so onSuccess receives
            // null.
            if (callBack != null)
                if (textResponseInfo != null)
                    callBack.callBack(textResponseInfo.getBookInfo());
                else
                    callBack.callBack(null);
        } catch (Exception exception) {
            // Any failure in lookups, the request, checkLoginOrThrow, the chapter download or the
            // saves ends up here and reports null.
            exception.printStackTrace();
            if (callBack != null)
                callBack.callBack(null);
        }
        // The callback has already been called by this point on every path.
        return null;
    }

    public void showChapter(TextResponseInfo textresponseinfo) {
    }
}
