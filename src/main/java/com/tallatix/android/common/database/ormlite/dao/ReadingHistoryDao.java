/*
 * Keeps a history of books the user has read in ORMLite, one row per saved reading position,
 * holding book details, chapter and save time. saveHistory builds a row from the reader's current
 * book and page. listRecent returns the newest entries and, once the table grows past its limit,
 * trims the older ones as a side effect.
 */
package com.tallatix.android.common.database.ormlite.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tallatix.android.common.database.ormlite.TaduDatabaseHelper;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.control.PageController;
import com.tallatix.android.view.reader.layout.PageLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description：阅读记录 Dao
 */
public class ReadingHistoryDao {

    /**
     * Pruning starts only when more than MAX_COUNT rows exist and then cuts back to about
     * KEEP_COUNT (100), so the table varies between roughly 100 and 200 rows.
     */
    private static final long MAX_COUNT = 200;
    private static final long KEEP_COUNT = MAX_COUNT / 2;

    private TaduDatabaseHelper helper;
    private Dao<ReadingHistoryModel, Integer> dao;

    public ReadingHistoryDao(){
        try {
            helper = TaduDatabaseHelper.getInstance();
            dao = helper.getDao(ReadingHistoryModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ReadingHistoryModel> listRecent(){
        List<ReadingHistoryModel> items = new ArrayList<>();
        long count = 0;

        try {
            QueryBuilder<ReadingHistoryModel, Integer> queryBuilder = dao.queryBuilder();
            count = dao.countOf();
            // Fetches the newest rows first by book_reading_time, capped at KEEP_COUNT; count is
            // taken just before, over the whole table.
            items = queryBuilder
                    .orderBy("book_reading_time", false)
                    .limit(KEEP_COUNT)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Deletes rows strictly older than the last returned item. For example, with 250 rows the
        // query returns the 100 newest, and rows older than the 100th are removed, leaving those
        // 100 plus any others with that exact time. The returned list is unaffected because it
        // holds only newer rows.
        if(count > MAX_COUNT){
            deleteOlderThan(items.get(items.size() - 1).getBookReadingTime());
        }

        return items;
    }

    public void deleteAll(){
        try {
            // A DeleteBuilder with no where clause deletes every row.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void deleteOlderThan(long ms) {

        try {
            DeleteBuilder<ReadingHistoryModel, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder
                    .where()
                    .lt("book_reading_time", ms);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveHistory(PageController pageController) {
        BookInfo bookInfo = pageController.getBook();

        // Nothing is saved without a book and a non-empty book name.
        if(bookInfo == null
                || TextUtils.isEmpty(bookInfo.getBookName())) {
            return;
        }

        PageLayout currentPageLayout = pageController.getCurrentPage();
        ChapterInfo currentChapter = currentPageLayout == null ? null : currentPageLayout.getChapterInfo();

        ReadingHistoryModel model = new ReadingHistoryModel();
        model.setBookCoverUrl(bookInfo.getBookCoverPicUrl());
        model.setBookName(bookInfo.getBookName());
        model.setBookAuthor(bookInfo.getBookAuthor());
        model.setBookId(bookInfo.getBookId());
        model.setBookReadingProgress(currentChapter == null || currentChapter.getChapterNum() <= 0
                ? "阅读到：版权信息" : ("阅读到：" + currentChapter.getChapterName()));
        model.setBookReadingTime(System.currentTimeMillis());

        // Chapter id, number and offset keep the model's defaults when no page layout or chapter
        // is known.
        if(currentChapter != null){
            model.setBookChapterId(currentChapter.getChapterId());
            model.setBookChapterNumber(currentChapter.getChapterNum());
            model.setBookChapterOffset(currentChapter.getChapterOffset());
        }

        try {
            // A write failure is printed and ignored, so the caller gets no signal.
            dao.createOrUpdate(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
