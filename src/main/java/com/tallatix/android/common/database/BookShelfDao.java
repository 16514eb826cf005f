/*
 * Stores reading-shelf entries in the t_history SQLite table and maps each row to a BookInfo with
 * a nested ChapterInfo that holds the chapter name, number, id and offsets. Readers build a
 * SELECT, run it through NBSSQLiteInstrumentation.rawQuery, and copy columns by name into fresh
 * objects, turning text columns into numbers and booleans. Writers build INSERT, UPDATE or DELETE
 * statements and run them inside a transaction that is marked successful only after every
 * statement has run. Most methods bracket their work with DatabaseHelper's global lock or with its
 * beginRead/endRead pair. Every writer that fetches the writable database itself hands it back
 * through releaseDatabase before unlocking. The save methods choose between update and insert by
 * checking whether a row with the same bookId or the same bookPath already exists.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The class keeps no instance fields. Its shared state is the two public static strings below plus
 * whatever DatabaseHelper holds behind lockDatabase, beginRead and the database handles, so
 * several instances all act on the same table and lock.
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class BookShelfDao {

    /**
     * Table name that is concatenated into every SQL string built in this class. It is a public
     * static that is not final, so any assignment to it changes the target of every query built
     * after that point.
     */
    public static String tableName = "t_history";

    /**
     * Column list in CREATE TABLE body form: an autoincrement _id followed by the book columns.
     * Many numeric and boolean values sit in varchar columns, so readers convert them with
     * Integer.valueOf, Long.valueOf and Boolean.valueOf, and writers store booleans as the text
     * true or false produced by String.valueOf. No column is declared unique, so nothing at the
     * table level prevents two rows with the same bookId or bookPath. bookIndex defaults to -1,
     * and canBorrow and isBorrowed default to 0, when an insert leaves them out.
     */
    public static String columnDefinitions = "_id integer primary key autoincrement,"
            + "bookId varchar(200)"// 小说id
            + ",bookPath varchar(200)"// 小说path
            + ",bookName varchar(200)"// 小说名
            + ",bookAuthor varchar(200)"// 小说作者
            + ",bookCopyrightOwner varchar(200)"// 版权信息
            + ",bookCoverUrl varchar(200)"// 封面图片
            + ",bookStatus varchar(200)"
            + ",isSerial varchar(200)"
            + ",chapterName varchar(200)"// 章节名
            + ",chapterId varchar(200)"
            + ",chapterNum varchar(200)"
            + ",lineText varchar(200)"// 当前阅读到的字符串
            + ",offset numeric"// 当前章节内的阅读位置
            + ",chapterAbsoluteOffset numeric"// 当前章节在txt中的绝对位置
            + ",time varchar(200)"// 阅读时间
            + ",totalSize integer(11)" // 小说文件的txt总长度
            + ",chapterTotalSize integer(11)" // 小说文件的章节总长度
            + ",username varchar(200)"// 用户名
            + ",bookCoverPageUrl varchar(200)"// 封面下载url
            + ",isSingleBook varchar(200)"// 是否单本书
            + ",isSerialDownload varchar(200)"
            + ",isDownloadFinish varchar(200)"// 是否下载完成
            + ",classify varchar(200)"// 分类
            + ",bookDownloadUrl varchar(200)" // 下载地址
            + ",bookDownloadSize varchar(200)" // 已下载长度
            + ",bookDownloadPercent varchar(200)" // 下载进度
            + ",bookADType1 varchar(200)" // 在线阅读页广告类型
            + ",bookADType2 varchar(200)" // 下载页广告类型
            + ",musicID varchar(200)" // 音频id
            + ",position integer(11)" // 书籍位置排序
            + ",folderId integer(11)" // 书籍文件夹id
            + ",canRead integer(2)" // 是否可读
            + ",bookIndex integer(11) NOT NULL DEFAULT -1" // 书籍排序
            + ",canBorrow integer(2) NOT NULL DEFAULT 0"// 是否可借阅
            + ",isBorrowed integer(2) NOT NULL DEFAULT 0";// 是否借阅

    /**
     * 根据书籍id查询书籍信息
     */
    public BookInfo findByBookId(String bookId) {
        // Result holder. It stays null when no row has the id, and the catch below also returns
        // null, so a column that fails to parse makes the lookup look exactly like a missing book
        // to the caller.
        BookInfo book = null;
        // This lookup holds both the global lock and the read bracket. The nested finally at the
        // end releases them in reverse order, and because unlockDatabase sits in an inner finally
        // it still runs even if endRead throws.
        DatabaseHelper.lockDatabase();
        try {
            DatabaseHelper.getInstance().beginRead();
            // bookId is bound as a parameter rather than concatenated into the SQL. If several
            // rows share the id, only the first row the cursor returns is mapped and the others
            // are ignored.
            String sql = "SELECT * FROM " + tableName + " WHERE bookId=?";
            String[] selectionArgs = new String[]{bookId};

            Cursor cursor = null;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                // db is declared as SQLiteDatabase, so for any non-null handle the instanceof test
                // is true and the query goes through NBSSQLiteInstrumentation.rawQuery. The same
                // two-way dispatch appears before every query in this class.
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
                }
            } catch (Exception e) {
                // A failed query is only printed. cursor stays null, neither branch below runs,
                // and the method returns the still-null book.
                e.printStackTrace();
            }
            // moveToFirst returns false on an empty result. Control then goes to the else branch,
            // which only closes the cursor, and book stays null.
            if (cursor != null && cursor.moveToFirst()) {
                book = new BookInfo();
                ChapterInfo chapterInfo = new ChapterInfo();
                // Columns are looked up by name with getColumnIndex, so the mapping does not
                // depend on the column order that SELECT * returns.
                book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 小说id
                book.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 名称
                // Boolean.valueOf yields true only for the text true in any letter case. Null or
                // any other text gives false, which matches the writers storing String.valueOf of
                // a boolean: "true" reads back as true and "false" as false.
                book.setBookStatus((Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus")))));
                chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                // The chapterId column feeds the chapter number, and further down the chapterNum
                // column feeds the chapter id. The save methods write the two values crossed in
                // the same way, so a save followed by a read returns the original values. trim
                // tolerates padding, so " 12 " gives 12. A NULL column makes trim throw, and the
                // outer catch returns null.
                chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                // offset is stored as a number but read as text and then parsed. A stored integer
                // 1500 comes back as the string "1500" and parses to 1500. A NULL value makes
                // Integer.valueOf throw NumberFormatException, which ends the lookup with null.
                chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex("totalSize"))));
                book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex("chapterTotalSize"))));
                book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                book.setBookCopyrightOwner(cursor
                        .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                // chapterAbsoluteOffset becomes the chapter's book offset. The writers fill this
                // column with twice the chapter offset, so a row saved with a chapter offset of
                // 1500 reads back with a book offset of 3000.
                chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
                // canBorrow and isBorrowed are NOT NULL integer columns with a default of 0, so
                // they are read with getInt directly and need no text parsing.
                book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                // The four download fields are text that may be missing. Null or empty text maps
                // to 0, 0, false and false. Non-empty text is trimmed and then parsed, so " 2048 "
                // gives a size of 2048. Non-numeric text throws into the outer catch.
                String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                if (size != null && size.length() != 0)
                    book.setBookDownloadSize(Long.valueOf(size.trim()));
                else
                    book.setBookDownloadSize(0L);
                String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                if (percent != null && percent.length() != 0)
                    book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                else
                    book.setBookDownloadPercent(0);
                String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                if (download != null && download.length() != 0)
                    book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                else
                    book.setDownloadFinishFlag(false);
                String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                if (serialDownload != null && serialDownload.length() != 0)
                    book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                else
                    book.setSerialDownloadFlag(false);
                chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                // position and folderId are parsed from text with no fallback. A NULL value throws
                // NumberFormatException and makes the method return null.
                book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                // canRead is the only column with a local fallback: unparsable or NULL text gives
                // 0 instead of failing the whole lookup.
                try {
                    book.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                } catch (NumberFormatException e) {
                    book.setCanRead(0);
                }
                book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                // The cursor is closed before the chapter info is attached. This branch and the
                // else branch between them close it on both the hit and the miss path.
                cursor.close();
                book.setChapterInfo(chapterInfo);
            } else if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null here discards the partly filled book, so callers never receive an
            // object with only some of its columns set.
            return null;
        } finally {
            try {
                // endRead pairs with the beginRead above and runs on every exit path, including
                // the early return in the catch.
                DatabaseHelper.getInstance().endRead();
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
        return book;
    }

    /**
     * 根据路径查询信息
     */
    public BookInfo findByBookPath(String path) {
        // Same row mapping as findByBookId plus bookPath. This lookup is bracketed only by
        // beginRead/endRead and does not take the global lock.
        BookInfo book = null;
        DatabaseHelper.getInstance().beginRead();
        try {
            // Matches either the given path or FileUtil.toggleStoragePath of it, so a record saved
            // under the other storage form of the same path is still found. When both forms match
            // rows, the first row the cursor returns wins.
            String sql = "SELECT * FROM " + tableName + " WHERE (bookPath=? or bookPath=?)";
            String[] selectionArgs = new String[]{path, FileUtil.toggleStoragePath(path)};

            Cursor cursor = null;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty result leaves book null. The else branch closes the cursor, and the method
            // returns null, the same signal the catch gives.
            if (cursor != null && cursor.moveToFirst()) {
                book = new BookInfo();
                ChapterInfo chapterInfo = new ChapterInfo();
                book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 小说id
                book.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 名称
                book.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));
                chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                // As in findByBookId, the chapterId column supplies the chapter number, and a NULL
                // value there throws and turns the whole result into null.
                chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex("totalSize"))));
                book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex("chapterTotalSize"))));
                book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                book.setBookCopyrightOwner(cursor
                        .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                // The book offset comes from chapterAbsoluteOffset, which the writers fill with
                // twice the chapter offset.
                chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));

                // Borrow flags are read with getInt because their columns are NOT NULL integers
                // with a default of 0.
                book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                if (size != null && size.length() != 0)
                    book.setBookDownloadSize(Long.valueOf(size.trim()));
                else
                    book.setBookDownloadSize(0L);
                String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                if (percent != null && percent.length() != 0)
                    book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                else
                    book.setBookDownloadPercent(0);
                String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                if (download != null && download.length() != 0)
                    book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                else
                    book.setDownloadFinishFlag(false);
                String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                if (serialDownload != null && serialDownload.length() != 0)
                    book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                else
                    book.setSerialDownloadFlag(false);
                chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                try {
                    book.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                } catch (NumberFormatException e) {
                    book.setCanRead(0);
                }
                book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                // Of the two single-row lookups by key, only this one sets bookPath on the result;
                // findByBookId leaves it unset.
                book.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                cursor.close();
                book.setChapterInfo(chapterInfo);
            } else if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during mapping returns null, the same value an empty result produces.
            return null;
        } finally {
            // Only the read bracket is released here, because this method never took the global
            // lock.
            DatabaseHelper.getInstance().endRead();
        }
        return book;
    }

    /**
     * Passes a null database so that queryBooksByTime falls back to DatabaseHelper's readable
     * database. The result is every row, newest time first.
     */
    public List<BookInfo> getAllBooks() {
        return queryBooksByTime(null);
    }

    /**
     * Reads every row ordered by the time column descending and maps each one to a BookInfo. The
     * caller may supply db, or pass null to use the helper's readable database. The result is an
     * empty list when the query fails or finds nothing, and null when mapping any row throws.
     */
    public List<BookInfo> queryBooksByTime(SQLiteDatabase db) {

        // The list is created before the query, so a failed query returns it empty rather than
        // null.
        List<BookInfo> books = new ArrayList<BookInfo>();
        DatabaseHelper.getInstance().beginRead();
        try {
            // time is a varchar column, so the descending order compares text. For example "20"
            // sorts ahead of "100", and numeric timestamps order as numbers only when they all
            // have the same number of digits.
            String sql = "SELECT * FROM " + tableName
                    + " order by time desc";

            Cursor cursor = null;
            // Only a null argument is replaced. A handle the caller supplies is used as is and is
            // not released here.
            if(db == null) {
                db = DatabaseHelper.getInstance().getReadableDatabase();
            }
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                // Iteration compares the position with the count. For three rows, positions 0, 1
                // and 2 are mapped, and moveToNext from the last row leaves the position at 3,
                // which equals the count and ends the loop. On an empty cursor, moveToFirst leaves
                // the position equal to the count of 0, so the loop body never runs.
                cursor.moveToFirst();
                BookInfo book;
                while (cursor.getPosition() != cursor.getCount()) {
                    book = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    // Each row gets its own BookInfo and ChapterInfo, so no mapped object is
                    // shared between list entries.
                    book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 书籍ID
                    book.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                    book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 书名
                    book.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));// 状态
                    chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                    // A NULL chapterId column throws on trim, and the catch below then drops the
                    // whole list.
                    chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                    book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                    book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                    book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                    book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                    book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                    chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                    book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("totalSize"))));
                    book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("chapterTotalSize"))));
                    book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                    book.setBookCopyrightOwner(cursor
                            .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                    // chapterAbsoluteOffset, which the writers store as twice the chapter offset,
                    // becomes the book offset here.
                    chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                    book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
                    book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                    book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                    // Empty or NULL download fields fall back to 0 or false, as in the single-row
                    // readers.
                    String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                    if (size != null && size.length() != 0)
                        book.setBookDownloadSize(Long.valueOf(size.trim()));
                    else
                        book.setBookDownloadSize(0L);
                    String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                    if (percent != null && percent.length() != 0)
                        book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                    else
                        book.setBookDownloadPercent(0);
                    String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                    if (download != null && download.length() != 0)
                        book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                    else
                        book.setDownloadFinishFlag(false);
                    String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                    if (serialDownload != null && serialDownload.length() != 0)
                        book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                    else
                        book.setSerialDownloadFlag(false);
                    chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                    book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                    book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                    // The list readers set bookPath on every book, so callers can tell rows that
                    // have a local file path from rows that have none.
                    book.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                    book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                    book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                    book.setChapterInfo(chapterInfo);
                    // canRead is read with getInt here instead of being parsed from text, so this
                    // reader needs no NumberFormatException fallback for it.
                    book.setCanRead(cursor.getInt(cursor.getColumnIndex("canRead")));
                    book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                    books.add(book);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure in any row discards every row mapped so far, and the caller gets null
            // rather than a partial list.
            return null;
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return books;
    }

    /**
     * 根据时间降序读取书籍，使用传入的数据库
     */
    public List<BookInfo> queryBooksByTimeDesc(SQLiteDatabase db) {
        // Uses the caller's db directly, with no lock, no beginRead bracket and no release, so the
        // caller owns the handle and any coordination with other threads. The mapping is the same
        // as queryBooksByTime except that bookIndex is not read from the row.
        List<BookInfo> books = null;
        try {
            books = new ArrayList<BookInfo>();
            // The same descending text ordering on time applies as in queryBooksByTime.
            String sql = "SELECT * FROM " + tableName
                    + " order by time desc";

            Cursor cursor = null;
            try {
                // A null db makes rawQuery throw. The inner catch prints the exception, cursor
                // stays null, and the method returns the empty list created above.
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.moveToFirst();
                BookInfo book;
                // The loop stops when the position reaches the count, so every row is visited
                // exactly once.
                while (cursor.getPosition() != cursor.getCount()) {
                    book = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 书籍ID
                    book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 书名
                    book.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));// 状态
                    chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                    chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                    book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                    book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                    book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                    book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                    book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                    // The chapter offset is parsed from text; a NULL value throws and the outer
                    // catch returns null for the whole list.
                    chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                    book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("totalSize"))));
                    book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("chapterTotalSize"))));
                    book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                    book.setBookCopyrightOwner(cursor
                            .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                    book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
                    book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                    book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                    String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                    if (size != null && size.length() != 0)
                        book.setBookDownloadSize(Long.valueOf(size.trim()));
                    else
                        book.setBookDownloadSize(0L);
                    String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                    if (percent != null && percent.length() != 0)
                        book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                    else
                        book.setBookDownloadPercent(0);
                    String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                    if (download != null && download.length() != 0)
                        book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                    else
                        book.setDownloadFinishFlag(false);
                    String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                    if (serialDownload != null && serialDownload.length() != 0)
                        book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                    else
                        book.setSerialDownloadFlag(false);
                    chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                    book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                    book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                    book.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                    book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                    book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                    book.setChapterInfo(chapterInfo);
                    // canRead falls back to 0 when its text does not parse, so one bad value there
                    // does not discard the list.
                    try {
                        book.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        book.setCanRead(0);
                    }
                    book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                    books.add(book);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any row that fails to map makes the whole call return null.
            return null;
        }
        return books;
    }

    /**
     * 查询指定时间之后、没有书籍路径的书籍，按position排序
     */
    public List<BookInfo> queryLocalBooksAfter(String backupTime) {
        // Returns rows that have no bookPath, optionally only those whose time is after
        // backupTime, ordered by position ascending. An empty list means no match or a failed
        // query; null means a row could not be mapped.
        List<BookInfo> books = new ArrayList<BookInfo>();
        DatabaseHelper.getInstance().beginRead();
        try {
            String sql = "";
            String[] selectionArgs = null;
            if (backupTime != "" && backupTime != null) {
                // Rows count as path-less when bookPath is NULL or the empty string, and both
                // forms are matched because either can be stored. time > ? compares text because
                // time is a varchar column, so backupTime must use the stored format: "1200" >
                // "1100" holds, but "900" > "1100" also holds under text comparison.
                sql = "select * from " + tableName + " where time >? and ( bookPath is null or bookPath='')" + " order by position asc ";
                selectionArgs = new String[]{backupTime};
            } else {
                // Without a backup time, every path-less row is returned and selectionArgs stays
                // null, because the statement has no placeholders to bind.
                sql = "select * from " + tableName + " where ( bookPath is null or bookPath='')" + " order by position asc ";
            }

            Cursor cursor = null;
            // The readable database comes from the helper and is not released by this reader.
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed query leaves cursor null. The list is then returned empty, and the failure
            // is only printed, not logged.
            if (cursor != null) {
                cursor.moveToFirst();
                BookInfo book;
                while (cursor.getPosition() != cursor.getCount()) {
                    book = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 书籍ID
                    book.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                    book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 书名
                    book.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));// 状态
                    chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                    // The chapter number comes from the chapterId column, matching the crossed
                    // mapping used when rows are written.
                    chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                    book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                    book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                    book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                    book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                    book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                    chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                    book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("totalSize"))));
                    book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("chapterTotalSize"))));
                    book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                    book.setBookCopyrightOwner(cursor
                            .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                    book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
                    book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                    book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                    String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                    if (size != null && size.length() != 0)
                        book.setBookDownloadSize(Long.valueOf(size.trim()));
                    else
                        book.setBookDownloadSize(0L);
                    String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                    if (percent != null && percent.length() != 0)
                        book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                    else
                        book.setBookDownloadPercent(0);
                    String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                    if (download != null && download.length() != 0)
                        book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                    else
                        book.setDownloadFinishFlag(false);
                    String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                    if (serialDownload != null && serialDownload.length() != 0)
                        book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                    else
                        book.setSerialDownloadFlag(false);
                    chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                    book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                    book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                    book.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                    // position and folderId have no fallback; unparsable text ends the call in the
                    // catch below with null.
                    book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                    book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                    book.setChapterInfo(chapterInfo);
                    try {
                        book.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        book.setCanRead(0);
                    }
                    book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                    books.add(book);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Unlike the first readers, this one also passes failures to ExceptionLogger before
            // returning null.
            ExceptionLogger.logException(e);
            e.printStackTrace();
            return null;
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return books;
    }

    /**
     * 查询全部书籍，当前用户和默认用户的书籍排在前面，再按position排序
     */
    public List<BookInfo> queryBooksOrderedByUser(SQLiteDatabase db) {
        // Runs on the caller's db with no lock, no read bracket and no release. The current
        // username comes from ApplicationData's user manager and is bound as the first of the two
        // ORDER BY parameters.
        List<BookInfo> books = null;
        try {
            String username = ApplicationData.instance.getUserManager()
                    .getUserInfo().getUsername();
            books = new ArrayList<BookInfo>();
            // Sort key: rows whose username IS the current user or IS
            // DatabaseHelper.defaultUserName get the integer 1, and all other rows sort by their
            // own username. In SQLite ordering, NULL sorts before numbers and numbers before text,
            // so matched rows come before every other text username. Each group is then ordered by
            // position ascending. Example: with a current user A and another user B, rows of A and
            // of the default user come first, mixed by position, followed by B's rows.
            String sql = "SELECT * FROM " + tableName
                    + " order by case when username is ? or username is ? then 1 " + " else username end , position asc ";

            Cursor cursor = null;

            try {
                // Binding order follows the placeholders: the current username first, then the
                // default name.
                String selectionArgs[] = new String[]{username, DatabaseHelper.defaultUserName};
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
                }
            } catch (Exception e) {
                // A failed query is printed, cursor stays null, and the method returns the empty
                // list.
                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.moveToFirst();
                BookInfo book;
                while (cursor.getPosition() != cursor.getCount()) {
                    book = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 书籍ID
                    book.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                    book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 书名
                    book.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));// 状态
                    chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                    chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                    book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                    book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                    book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                    book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                    book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                    chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                    book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("totalSize"))));
                    book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("chapterTotalSize"))));
                    book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                    book.setBookCopyrightOwner(cursor
                            .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                    book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
                    book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                    book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                    // This is the only reader that copies the username column into the BookInfo.
                    // insertBookInfos reads that value back through getUserName when it writes
                    // rows.
                    book.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                    if (size != null && size.length() != 0)
                        book.setBookDownloadSize(Long.valueOf(size.trim()));
                    else
                        book.setBookDownloadSize(0L);
                    String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                    if (percent != null && percent.length() != 0)
                        book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                    else
                        book.setBookDownloadPercent(0);
                    String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                    if (download != null && download.length() != 0)
                        book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                    else
                        book.setDownloadFinishFlag(false);
                    String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                    if (serialDownload != null && serialDownload.length() != 0)
                        book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                    else
                        book.setSerialDownloadFlag(false);
                    chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                    book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                    book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                    book.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                    book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                    book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                    book.setChapterInfo(chapterInfo);
                    // As in most readers, an unparsable canRead becomes 0 rather than failing the
                    // row.
                    try {
                        book.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        book.setCanRead(0);
                    }
                    book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                    books.add(book);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // A mapping failure is logged and turned into null, dropping every row built so far.
            ExceptionLogger.logException(e);
            e.printStackTrace();
            return null;
        }
        return books;
    }

    /**
     * 根据书籍position查询全部数据
     */
    public List<BookInfo> queryBooksByPosition() {

        // Returns every row ordered by position ascending, read from the helper's readable
        // database inside the read bracket. The result is an empty list when the query fails or
        // finds nothing, and null when any row fails to map.
        List<BookInfo> books = new ArrayList<BookInfo>();
        DatabaseHelper.getInstance().beginRead();
        try {
            // position is an integer column, so the order is numeric: 2 comes before 10. Rows with
            // equal positions keep whatever order SQLite returns them in.
            String sql = "SELECT * FROM " + tableName
                    + " order by position asc ";

            Cursor cursor = null;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.moveToFirst();
                BookInfo book;
                while (cursor.getPosition() != cursor.getCount()) {
                    book = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 书籍ID
                    book.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                    book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 书名
                    book.setBookStatus(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus"))));// 状态
                    chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                    // A NULL chapterId makes trim throw, and the catch returns null for the whole
                    // list.
                    chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                    book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                    book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                    book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                    book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                    book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                    chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                    book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("totalSize"))));
                    book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("chapterTotalSize"))));
                    book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                    book.setBookCopyrightOwner(cursor
                            .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                    book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
                    book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                    book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                    String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                    if (size != null && size.length() != 0)
                        book.setBookDownloadSize(Long.valueOf(size.trim()));
                    else
                        book.setBookDownloadSize(0L);
                    String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                    if (percent != null && percent.length() != 0)
                        book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                    else
                        book.setBookDownloadPercent(0);
                    String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                    if (download != null && download.length() != 0)
                        book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                    else
                        book.setDownloadFinishFlag(false);
                    String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                    if (serialDownload != null && serialDownload.length() != 0)
                        book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                    else
                        book.setSerialDownloadFlag(false);
                    chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                    book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                    book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                    book.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                    book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                    book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                    book.setChapterInfo(chapterInfo);
                    // An unparsable canRead becomes 0 so that this single column does not fail the
                    // list.
                    try {
                        book.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        book.setCanRead(0);
                    }
                    book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                    books.add(book);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            ExceptionLogger.logException(e);
            e.printStackTrace();
            // Failures are logged through ExceptionLogger and returned as null, not as an empty
            // list.
            return null;
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return books;
    }

    /**
     * Returns the row whose position is 0, mapped like the list readers and including bookPath.
     * When no row has position 0, the cursor is empty, the first column read throws, and the catch
     * logs the exception and returns null. When several rows do, only the first is used.
     */
    public BookInfo findFirstBook() {
        BookInfo book = null;
        DatabaseHelper.getInstance().beginRead();
        try {
            // position=0 is a constant in the SQL, so no selection arguments are needed.
            String sql = "SELECT * FROM " + tableName + " WHERE position=0";

            Cursor cursor = null;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.moveToFirst();
                book = new BookInfo();
                ChapterInfo chapterInfo = new ChapterInfo();
                book.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 小说id
                book.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                book.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 名称
                book.setBookStatus((Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus")))));
                chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                // The chapter number comes from the chapterId column, which the writers fill from
                // getChapterNum.
                chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                book.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                book.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                book.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                book.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                book.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                book.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex("totalSize"))));
                book.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                        .getColumnIndex("chapterTotalSize"))));
                book.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                book.setBookCopyrightOwner(cursor
                        .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                book.setBookDownloadUrl(cursor.getString(cursor.getColumnIndex("bookDownloadUrl")));
                book.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                book.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                String size = cursor.getString(cursor.getColumnIndex("bookDownloadSize"));
                if (size != null && size.length() != 0)
                    book.setBookDownloadSize(Long.valueOf(size.trim()));
                else
                    book.setBookDownloadSize(0L);
                String percent = cursor.getString(cursor.getColumnIndex("bookDownloadPercent"));
                if (percent != null && percent.length() != 0)
                    book.setBookDownloadPercent(Integer.valueOf(percent.trim()));
                else
                    book.setBookDownloadPercent(0);
                String download = cursor.getString(cursor.getColumnIndex("isDownloadFinish"));
                if (download != null && download.length() != 0)
                    book.setDownloadFinishFlag(Boolean.valueOf(download.trim()));
                else
                    book.setDownloadFinishFlag(false);
                String serialDownload = cursor.getString(cursor.getColumnIndex("isSerialDownload"));
                if (serialDownload != null && serialDownload.length() != 0)
                    book.setSerialDownloadFlag(Boolean.valueOf(serialDownload.trim()));
                else
                    book.setSerialDownloadFlag(false);
                chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                book.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                book.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                book.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                book.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                book.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                book.setChapterInfo(chapterInfo);
                try {
                    book.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                } catch (NumberFormatException e) {
                    book.setCanRead(0);
                }
                book.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                // The cursor is closed after a successful mapping; the method returns the single
                // mapped book.
                cursor.close();
            }

        } catch (Exception e) {
            ExceptionLogger.logException(e);
            e.printStackTrace();
            return null;
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return book;
    }

    /**
     * 当前阅读的书籍，按照时间排序
     */
    public BookInfo findLatestReadBook() {
        // Walks the rows newest time first and returns the first one that has both a recorded
        // reading line and a time. The result is null when no row qualifies or when anything
        // fails.
        BookInfo book = null;
        DatabaseHelper.getInstance().beginRead();
        try {
            // The text ordering on time decides which row counts as latest, so times must share
            // one format for the result to be the most recent read.
            String sql = "SELECT * FROM " + tableName
                    + " order by time desc";

            Cursor cursor = null;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            }
            // 跳过没有阅读记录或阅读时间的书籍
            String lineText = "";
            String timeStamp = "";
            // getCount is checked before moveToFirst, so an empty table skips the loop and the
            // method returns null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                BookInfo b;
                while (cursor.getPosition() != cursor.getCount()) {
                    lineText = cursor.getString(cursor.getColumnIndex("lineText"));
                    timeStamp = cursor.getString(cursor.getColumnIndex("time"));
                    // Only the empty string is skipped. "".equals(null) is false, so a row whose
                    // lineText or time is NULL is still accepted. Example: rows with times 30, 20
                    // and 10 where the 30 row has lineText "" make the method return the 20 row.
                    if ("".equals(lineText) || "".equals(timeStamp)) {
                        cursor.moveToNext();
                        continue;
                    }
                    b = new BookInfo();
                    ChapterInfo chapterInfo = new ChapterInfo();
                    b.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));// 小说id
                    b.setBookIndex(cursor.getLong(cursor.getColumnIndex("bookIndex")));
                    b.setBookName(cursor.getString(cursor.getColumnIndex("bookName")));// 名称
                    b.setBookStatus((Boolean.valueOf(cursor.getString(cursor.getColumnIndex("bookStatus")))));
                    chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chapterName")));// 章节名
                    chapterInfo.setChapterNum(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterId")).trim()));
                    b.setBookCoverPicUrl(cursor.getString(cursor.getColumnIndex("bookCoverUrl")));// 封面地址
                    b.setBookCoverPageUrl(cursor.getString(cursor.getColumnIndex("bookCoverPageUrl")));// 封面下载地址
                    b.setLineText(cursor.getString(cursor.getColumnIndex("lineText")));// 记录阅读
                    b.setSerial(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSerial"))));
                    b.setTimeStamp(cursor.getString(cursor.getColumnIndex("time")));// 阅读时间
                    chapterInfo.setChapterOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("offset"))));// 记录阅读
                    b.setBookTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("totalSize"))));
                    b.setChapterTotalSize(Integer.valueOf(cursor.getString(cursor
                            .getColumnIndex("chapterTotalSize"))));
                    b.setBookAuthor(cursor.getString(cursor.getColumnIndex("bookAuthor")));
                    b.setBookCopyrightOwner(cursor
                            .getString(cursor.getColumnIndex("bookCopyrightOwner")));
                    chapterInfo.setBookOffset(Integer.valueOf(cursor.getString(cursor.getColumnIndex("chapterAbsoluteOffset"))));
                    // This mapping sets no download URL, download percent or download flags, so
                    // the returned book does not carry them from the row.
                    chapterInfo.setChapterId(cursor.getString(cursor.getColumnIndex("chapterNum")));
                    b.setADType1(cursor.getString(cursor.getColumnIndex("bookADType1")));
                    b.setADType2(cursor.getString(cursor.getColumnIndex("bookADType2")));
                    b.setBookPath(cursor.getString(cursor.getColumnIndex("bookPath")));
                    // bookDownloadSize is parsed with Integer.valueOf and without the empty check
                    // used by the other readers. A NULL or empty value throws, the catch logs it,
                    // and null is returned, because book is assigned only after the last column
                    // has been read.
                    b.setBookDownloadSize(Integer.valueOf(cursor.getString(cursor.getColumnIndex("bookDownloadSize"))));
                    b.setPosition(Integer.valueOf(cursor.getString(cursor.getColumnIndex("position"))));
                    b.setFolderId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("folderId"))));
                    b.setChapterInfo(chapterInfo);
                    try {
                        b.setCanRead(Integer.valueOf(cursor.getString(cursor.getColumnIndex("canRead"))));
                    } catch (NumberFormatException e) {
                        b.setCanRead(0);
                    }
                    b.setClassify(cursor.getString(cursor.getColumnIndex("classify")));
                    b.setCanBorrow(cursor.getInt(cursor.getColumnIndex("canBorrow")));
                    b.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")));
                    // Assigning and then breaking right after the mapping means at most one row is
                    // ever built.
                    book = b;
                    break;
                }
                cursor.close();
            }

        } catch (Exception e) {
            // The catch does not return early. book is still null at that point, because it is
            // assigned only at the end of a fully mapped row, so the method returns null.
            ExceptionLogger.logException(e);
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return book;
    }

    /**
     * 获取全部非空的书籍路径
     */
    public List<String> getAllBookPaths() {
        // Collects every non-empty bookPath in the order the table returns them. NULL and empty
        // paths are dropped by TextUtils.isEmpty, and duplicates are kept. If a failure happens
        // mid-loop, the catch returns the paths gathered so far rather than null.
        DatabaseHelper.getInstance().beginRead();
        List<String> paths = new ArrayList<String>();
        try {
            // Only one column is selected, so column index 0 below is bookPath.
            String sql = "SELECT bookPath FROM " + tableName;

            Cursor cursor = null;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.getPosition() != cursor.getCount()) {
                    new String();
                    String path = cursor.getString(0);
                    // TextUtils.isEmpty treats both null and "" as empty, so neither form reaches
                    // the list.
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            e.printStackTrace();
            // Returning the partial list keeps callers from needing a null check on this method.
            return paths;
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return paths;
    }

    /**
     * 根据书籍id查询是否为单本书
     */
    public boolean isSingleBook(String bookId) {
        // Reads the isSingleBook text of the first row with the id. The result is true only when
        // that text is true in any letter case; it is false when no row exists, when the text is
        // NULL or anything else, or when an error occurs.
        DatabaseHelper.getInstance().beginRead();
        try {
            String sql = "SELECT isSingleBook FROM " + tableName + " WHERE bookId=? ";
            String[] selectionArgs = new String[]{bookId};

            Cursor cursor = null;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            }
            if (cursor != null && cursor.moveToFirst()) {
                // Examples: a stored "true" or "TRUE" gives true, while "false", "1" or NULL give
                // false. Writers in this class store String.valueOf of a boolean, so they only
                // ever produce "true" or "false".
                boolean singleBook = Boolean.valueOf(cursor.getString(0));
                cursor.close();
                return singleBook;
            }
            // This close covers the miss path, where moveToFirst was false and the branch above
            // did not run.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            e.printStackTrace();
            // An error is reported as false, the same answer as for a book that is not a single
            // book.
            return false;
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return false;
    }

    /**
     * 根据书籍id更新封面下载地址
     */
    public void updateBookCoverPageUrl(String bookId, String coverPageUrl) {
        // Write pattern shared by the single-statement writers: take the global lock, get the
        // writable database, open a transaction, run the statement, mark success, end the
        // transaction, then release the database and finally unlock. Each release sits in its own
        // finally, so the lock is freed even if releaseDatabase throws.
        DatabaseHelper.lockDatabase();
        // Every row with the id is updated, not just the first. An id with no row changes nothing
        // and is not reported.
        String sql = "UPDATE " + tableName + " SET bookCoverPageUrl=? WHERE bookId=?";
        Object[] args = new Object[]{
                coverPageUrl,
                bookId
        };
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, args);
                // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction below
                // ends the transaction without marking it successful and the update is not
                // committed.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                // The database is released before the lock is dropped, so no other locked call can
                // start while this handle is still being released.
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 将默认用户名下的书籍改为指定用户名
     */
    public void replaceDefaultUserName(String username) {
        // Reassigns ownership: every row whose username equals DatabaseHelper.defaultUserName
        // takes the given name. The default name is written into the SQL between single quotes,
        // while the new name is bound as a parameter. Rows owned by any other name are left alone.
        DatabaseHelper.lockDatabase();
        String sql = "UPDATE " + tableName + " SET username=? WHERE username='" + DatabaseHelper.defaultUserName + "'";
        Object[] args = new Object[]{
                username
        };
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, args);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Inserts or updates a batch in one transaction and gives new rows
     * DatabaseHelper.defaultUserName as their owner. For each book it checks whether the id
     * exists, using the table as it stood before the loop, and whether the path exists, using the
     * current table. When replace is true it updates matches by id and by path, then inserts when
     * the id is absent or when a non-empty path has no match.
     */
    public void saveBookInfos(List<BookInfo> books, boolean replace) {
        DatabaseHelper.lockDatabase();
        // The INSERT column list and the Object arrays built below must stay in the same order: 34
        // columns and 34 values, with username as the 19th value.
        String sql = "INSERT INTO "
                + tableName
                + "(classify,bookId,bookPath,bookName,bookStatus,chapterName,chapterId, bookCoverUrl,"
                + "bookCoverPageUrl,lineText, isSerial,time,offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                + "chapterAbsoluteOffset,username,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,"
                + "isSerialDownload,isSingleBook,chapterNum,bookADType1,bookADType2,position,folderId,canRead,bookIndex,"
                + "canBorrow,isBorrowed"
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The update statements set 33 columns, every column except username, so an update never
        // changes a row's owner. The match key is bound as a 34th value after them.
        String updateByIdSql = "UPDATE " + tableName
                + " SET classify=?," + "bookId=?, bookPath=?," + "bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,"
                +"isSerialDownload=?,isSingleBook=?,"
                + "chapterNum=?," + "bookADType1=?," + "bookADType2=?," + "position=?,folderId=?,canRead=?,bookIndex=?,canBorrow=?,isBorrowed=? WHERE bookId=?";
        // Same SET list as updateByIdSql but keyed on bookPath. The WHERE clause matches the exact
        // path only, whereas existsByBookPath also counts the toggled storage form.
        String updateByPathSql = "UPDATE " + tableName
                + " SET classify=?,"+ "bookId=?, bookPath=?,"  + "bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,"
                + "bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,"
                + "chapterNum=?,bookADType1=?,"
                + "bookADType2=?,position=?,folderId=?,canRead=?,bookIndex=?,canBorrow=?,isBorrowed=? WHERE bookPath=?";

        SQLiteDatabase db = null;
        try {
            // New rows inserted by this method are tagged with the default user name no matter
            // which user is signed in; replaceDefaultUserName can reassign them later.
            String username = DatabaseHelper.defaultUserName;
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                List<String> bookIds = new ArrayList<String>();
                // All ids are gathered first so that queryExistingBookIds can answer with one IN
                // query instead of one query per book.
                for(int i = 0; i < books.size();i++) {
                    bookIds.add(books.get(i).getBookId());
                }
                // The set reflects the table before any insert in this call. An id that appears
                // twice in the list and was not already stored is therefore inserted once per
                // occurrence.
                Set<String> existsBookSet = queryExistingBookIds(db,bookIds);
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    boolean replaceById = existsBookSet.contains(bookInfo.getBookId());
                    // Path existence is queried per book against the current table inside the
                    // transaction, so it does see rows inserted earlier in this loop.
                    boolean replaceByPath = existsByBookPath(db,bookInfo.getBookPath());
                    // When replace is false, neither update runs. An existing id or path is then
                    // left untouched, and only the insert condition below can add a row.
                    if (replaceById && replace
                            && bookInfo.getBookId() != null
                            && bookInfo.getBookId().length() > 0) {
                        // chapterAbsoluteOffset is written as twice the chapter offset, and the
                        // chapter number and chapter id go crossed into the chapterId and
                        // chapterNum columns, mirroring the readers. The order of these values
                        // must match updateByIdSql, with the bookId key last.
                        final Object[] obj = new Object[]{
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookIndex(),
                                bookInfo.getCanBorrow(),
                                bookInfo.getIsBorrowed(),
                                bookInfo.getBookId()
                        };
                        db.execSQL(updateByIdSql, obj);
                    }
                    // A book whose id and path both match is updated twice with the same values,
                    // once through each key.
                    if (replaceByPath && replace
                            && bookInfo.getBookPath() != null
                            && bookInfo.getBookPath().length() > 0) {
                        final Object[] obj = new Object[]{
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookIndex(),
                                bookInfo.getCanBorrow(),
                                bookInfo.getIsBorrowed(),
                                bookInfo.getBookPath()
                        };
                        db.execSQL(updateByPathSql, obj);
                    }
                    // 不替换
                    if (!replaceById || (!TextUtils.isEmpty(bookInfo.getBookPath()) && !replaceByPath)) {
                        // The insert condition traced: id absent gives an insert; id present with
                        // an empty path gives no insert; id present with a non-empty, unmatched
                        // path runs the id update above and also inserts a new row; id and path
                        // both present give no insert. The replace flag plays no part in this
                        // condition.
                        final Object[] obj = new Object[]{
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                username,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookIndex(),
                                bookInfo.getCanBorrow(),
                                bookInfo.getIsBorrowed()
                        };
                        db.execSQL(sql, obj);
                    }
                }
                // Success is marked only after every book has been processed, so one failing
                // statement leaves the whole batch uncommitted.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Saves a mixed list of shelf items in one transaction. A BookInfo item is saved directly, a
     * BookShelfFolderInfo item has each of its books saved, and items of any other type are
     * skipped. New rows are owned by the signed-in username, or by DatabaseHelper.defaultUserName
     * when that name is null or empty.
     */
    public void saveShelfItems(List<BookShelfItemInfo> shelfItems, boolean replace) {
        DatabaseHelper.lockDatabase();

        SQLiteDatabase db = null;
        try {
            // The username is fetched inside the try, so a failure getting it is logged and
            // nothing is written.
            String username = ApplicationData.instance.getUserManager()
                    .getUserInfo().getUsername();
            if (username == null || "".equals(username)) {
                username = DatabaseHelper.defaultUserName;
            }
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                // Each book goes through saveBook, which picks exactly one key per book: the path
                // when there is one, otherwise the id. saveBookInfos, by contrast, may act on both
                // keys.
                for (int i = 0; i < shelfItems.size(); i++) {
                    BookShelfItemInfo shelfItem = shelfItems.get(i);
                    if(shelfItem instanceof BookInfo) {
                        BookInfo bookInfo = (BookInfo) shelfItem;
                        ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                        saveBook(db,bookInfo,chapterInfo,username,replace);
                    } else if(shelfItem instanceof BookShelfFolderInfo) {
                        // Folder items contribute only their books. The folder object itself is
                        // not written to this table.
                        List<BookInfo> bookInfos = ((BookShelfFolderInfo) shelfItem).getBookInfos();
                        for(int j = 0;j < bookInfos.size();j++) {
                            BookInfo bookInfo = bookInfos.get(j);
                            ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                            saveBook(db,bookInfo,chapterInfo,username,replace);
                        }
                    }
                }
                // One transaction covers every item and every folder book, so a failure in any
                // book leaves none of them committed.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 保存或更新单本书籍：没有书籍路径时按bookId匹配已有记录，否则按bookPath匹配；没有匹配时插入
     */
    private void saveBook(SQLiteDatabase db, BookInfo bookInfo, ChapterInfo chapterInfo, String username, boolean replace) {
        // With replace false, an existing match is left as is and nothing is inserted, so the call
        // changes nothing for books the table already holds.
        boolean insertNew = false;
        // Examples: an empty path with a stored id leads to an update by id when replace is true;
        // a path "/a.txt" that existsByBookPath does not find leads to an insert even if the id is
        // stored; a path "/a.txt" that is found leads to an update WHERE bookPath is "/a.txt" when
        // replace is true.
        if(TextUtils.isEmpty(bookInfo.getBookPath())) {
            if(existsByBookId(db, bookInfo.getBookId())) {
                // The non-empty id check matters because an empty id can still match stored rows
                // that have an empty id. Such a match is neither updated nor inserted, so nothing
                // is written.
                if (replace
                        && bookInfo.getBookId() != null
                        && bookInfo.getBookId().length() > 0) {
                    String sql = "UPDATE " + tableName
                            + " SET classify=?,"+ "bookId=?, bookPath=?,"  + "bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                            + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,"
                            + "bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,"
                            + "chapterNum=?,bookADType1=?,"
                            + "bookADType2=?,position=?,folderId=?,canRead=?,bookIndex=?,canBorrow=?,isBorrowed=? WHERE bookId=?";
                    // The value order follows the SET list: 33 column values, then the bookId key.
                    // username is absent, so the row keeps its owner.
                    final Object[] obj = new Object[]{
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getBookIndex(),
                            bookInfo.getCanBorrow(),
                            bookInfo.getIsBorrowed(),
                            bookInfo.getBookId()
                    };
                    db.execSQL(sql, obj);
                }
            } else {
                // An id that is not in the table means a fresh row, even when the path is empty.
                insertNew = true;
            }
        } else {
            if(existsByBookPath(db, bookInfo.getBookPath())) {
                if (replace
                        && bookInfo.getBookPath() != null
                        && bookInfo.getBookPath().length() > 0) {
                    String sql = "UPDATE " + tableName
                            + " SET classify=?,"+ "bookId=?, bookPath=?,"  + "bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                            + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,"
                            + "bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,"
                            + "chapterNum=?,bookADType1=?,"
                            + "bookADType2=?,position=?,folderId=?,canRead=?,bookIndex=?,canBorrow=?,isBorrowed=? WHERE bookPath=?";
                    // The same 33 values as the update by id, but the last value is the bookPath
                    // key.
                    final Object[] obj = new Object[]{
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getBookIndex(),
                            bookInfo.getCanBorrow(),
                            bookInfo.getIsBorrowed(),
                            bookInfo.getBookPath()
                    };
                    db.execSQL(sql, obj);
                }
            } else {
                insertNew = true;
            }
        }
        // The insert binds username as the 19th value, matching its place in the column list; it
        // is whatever name the caller passed in.
        if(insertNew) {
            String sql = "INSERT INTO "
                    + tableName
                    + "(classify,bookId,bookPath,bookName,bookStatus,chapterName,chapterId, bookCoverUrl,"
                    + "bookCoverPageUrl,lineText, isSerial,time,offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                    + "chapterAbsoluteOffset,username,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,"
                    + "isSerialDownload,isSingleBook,chapterNum,bookADType1,bookADType2,position,folderId,canRead,bookIndex,"
                    + "canBorrow,isBorrowed"
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            final Object[] obj = new Object[]{
                    bookInfo.getClassify(),
                    bookInfo.getBookId(),
                    bookInfo.getBookPath(),
                    bookInfo.getBookName(),
                    String.valueOf(bookInfo.isBookStatus()),
                    chapterInfo.getChapterName(),
                    chapterInfo.getChapterNum(),
                    bookInfo.getBookCoverPicUrl(),
                    bookInfo.getBookCoverPageUrl(),
                    bookInfo.getLineText(),
                    String.valueOf(bookInfo.isSerial()),
                    bookInfo.getTimeStamp(),
                    chapterInfo.getChapterOffset(),
                    bookInfo.getBookTotalSize(),
                    bookInfo.getChapterTotalSize(),
                    bookInfo.getBookAuthor(),
                    bookInfo.getBookCopyrightOwner(),
                    chapterInfo.getChapterOffset() * 2,
                    username,
                    bookInfo.getBookDownloadUrl(),
                    String.valueOf(bookInfo.getBookDownloadSize()),
                    String.valueOf(bookInfo.getBookDownloadPercent()),
                    String.valueOf(bookInfo.getDownloadFinishFlag()),
                    String.valueOf(bookInfo.getSerialDownloadFlag()),
                    String.valueOf(bookInfo.isSingleBook()),
                    chapterInfo.getChapterId(),
                    bookInfo.getADType1(),
                    bookInfo.getADType2(),
                    bookInfo.getPosition(),
                    bookInfo.getFolderId(),
                    bookInfo.getCanRead(),
                    bookInfo.getBookIndex(),
                    bookInfo.getCanBorrow(),
                    bookInfo.getIsBorrowed()
            };
            db.execSQL(sql, obj);
        }
    }

    /**
     * 增或更新书籍信息
     */
    public void upsertBookInfos(List<BookInfo> books, boolean replace) {
        // Same update and insert rules as saveBookInfos, with two differences: new rows take the
        // signed-in username, or the default name when that is null or empty, and the existing-id
        // set is read before the transaction opens.
        DatabaseHelper.lockDatabase();
        String sql = "INSERT INTO "
                + tableName
                + "(classify,bookId,bookPath,bookName,bookStatus,chapterName,chapterId, bookCoverUrl,"
                + "bookCoverPageUrl,lineText, isSerial,time,offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                + "chapterAbsoluteOffset,username,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,"
                + "isSerialDownload,isSingleBook,chapterNum,bookADType1,bookADType2,position,folderId,canRead,bookIndex,"
                + "canBorrow,isBorrowed"
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        String updateByIdSql = "UPDATE " + tableName
                + " SET classify=?," + "bookId=?, bookPath=?," + "bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,bookDownloadPercent=?,isDownloadFinish=?,"
                +"isSerialDownload=?,isSingleBook=?,"
                + "chapterNum=?," + "bookADType1=?," + "bookADType2=?," + "position=?,folderId=?,canRead=?,bookIndex=?,canBorrow=?,isBorrowed=? WHERE bookId=?";
        String updateByPathSql = "UPDATE " + tableName
                + " SET classify=?,"+ "bookId=?, bookPath=?,"  + "bookName=?,bookStatus=?,chapterName=?, chapterId=?, bookCoverUrl=?,bookCoverPageUrl=?,lineText=?, isSerial=?, time=?, offset=?,"
                + "totalSize=?,chapterTotalSize=?,bookAuthor=?,bookCopyrightOwner=?,chapterAbsoluteOffset=?,bookDownloadUrl=?,bookDownloadSize=?,"
                + "bookDownloadPercent=?,isDownloadFinish=?,isSerialDownload=?,isSingleBook=?,"
                + "chapterNum=?,bookADType1=?,"
                + "bookADType2=?,position=?,folderId=?,canRead=?,bookIndex=?,canBorrow=?,isBorrowed=? WHERE bookPath=?";

        SQLiteDatabase db = null;
        try {
            // The name is read inside the try, so a failure getting it is caught, logged and
            // nothing is written.
            String username = ApplicationData.instance.getUserManager()
                    .getUserInfo().getUsername();
            if (username == null || "".equals(username)) {
                username = DatabaseHelper.defaultUserName;
            }
            List<String> bookIds = new ArrayList<String>();
            for(int i = 0;i < books.size();i++) {
                bookIds.add(books.get(i).getBookId());
            }
            db = DatabaseHelper.getInstance().getWritableDatabase();
            // Queried outside the transaction but under the global lock. As in saveBookInfos, the
            // set is not refreshed as rows are inserted during the loop.
            Set<String> existsBookSet = queryExistingBookIds(db,bookIds);
            DatabaseHelper.beginTransaction(db);
            try {
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    // The path check runs per book inside the transaction, so it sees rows
                    // inserted earlier in this loop.
                    boolean replaceByPath = existsByBookPath(db,bookInfo.getBookPath());
                    boolean replaceById = existsBookSet.contains(bookInfo.getBookId());
                    if(replaceById && replace
                            && bookInfo.getBookId() != null
                            && bookInfo.getBookId().length() > 0) {
                        final Object[] obj = new Object[]{
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookIndex(),
                                bookInfo.getCanBorrow(),
                                bookInfo.getIsBorrowed(),
                                bookInfo.getBookId()
                        };
                        db.execSQL(updateByIdSql, obj);
                    }
                    // The path update runs only for a non-empty path that already exists, and only
                    // when replace is true.
                    if(!TextUtils.isEmpty(bookInfo.getBookPath()) && replaceByPath && replace
                            && bookInfo.getBookPath() != null
                            && bookInfo.getBookPath().length() > 0) {
                        final Object[] obj = new Object[]{
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookIndex(),
                                bookInfo.getCanBorrow(),
                                bookInfo.getIsBorrowed(),
                                bookInfo.getBookPath()
                        };
                        db.execSQL(updateByPathSql, obj);
                    }
                    // 不替换
                    if (!replaceById || (!TextUtils.isEmpty(bookInfo.getBookPath()) && !replaceByPath)) {
                        // Insertion follows the same condition as in saveBookInfos. For example,
                        // with replace true, a book whose id is stored but whose new path is not
                        // yet in the table is updated by id and also inserted as a new row owned
                        // by the current user.
                        final Object[] obj = new Object[]{
                                bookInfo.getClassify(),
                                bookInfo.getBookId(),
                                bookInfo.getBookPath(),
                                bookInfo.getBookName(),
                                String.valueOf(bookInfo.isBookStatus()),
                                chapterInfo.getChapterName(),
                                chapterInfo.getChapterNum(),
                                bookInfo.getBookCoverPicUrl(),
                                bookInfo.getBookCoverPageUrl(),
                                bookInfo.getLineText(),
                                String.valueOf(bookInfo.isSerial()),
                                bookInfo.getTimeStamp(),
                                chapterInfo.getChapterOffset(),
                                bookInfo.getBookTotalSize(),
                                bookInfo.getChapterTotalSize(),
                                bookInfo.getBookAuthor(),
                                bookInfo.getBookCopyrightOwner(),
                                chapterInfo.getChapterOffset() * 2,
                                username,
                                bookInfo.getBookDownloadUrl(),
                                String.valueOf(bookInfo.getBookDownloadSize()),
                                String.valueOf(bookInfo.getBookDownloadPercent()),
                                String.valueOf(bookInfo.getDownloadFinishFlag()),
                                String.valueOf(bookInfo.getSerialDownloadFlag()),
                                String.valueOf(bookInfo.isSingleBook()),
                                chapterInfo.getChapterId(),
                                bookInfo.getADType1(),
                                bookInfo.getADType2(),
                                bookInfo.getPosition(),
                                bookInfo.getFolderId(),
                                bookInfo.getCanRead(),
                                bookInfo.getBookIndex(),
                                bookInfo.getCanBorrow(),
                                bookInfo.getIsBorrowed()
                        };
                        db.execSQL(sql,obj);
                    }
                }
                // Every book in the list commits together or, on any failure, none of them does.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ExceptionLogger.logException(e1);
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 在传入的数据库中批量插入书籍信息，用户名取自书籍
     */
    public void insertBookInfos(SQLiteDatabase db, List<BookInfo> books) {
        // Plain bulk insert into the caller's db, with no existence check, no lock and no release.
        // Every book becomes a new row, so inserting a book that is already stored adds a second
        // row for it. Each row's owner comes from the book's own userName, which
        // queryBooksOrderedByUser fills in.
        String cmd = "INSERT INTO "
                + tableName
                + "(classify,bookId,bookPath,bookName,bookStatus,chapterName,chapterId, bookCoverUrl,"
                + "bookCoverPageUrl,lineText, isSerial,time,offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                + "chapterAbsoluteOffset,username,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,"
                + "isSerialDownload,isSingleBook,chapterNum,bookADType1,bookADType2,position,folderId,canRead,bookIndex,"
                + "canBorrow,isBorrowed"
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            // The caller's handle stays open. Only the transaction opened here is ended in the
            // finally below.
            DatabaseHelper.beginTransaction(db);
            try {
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    final Object[] obj = new Object[]{
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            bookInfo.getUserName(),
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getBookIndex(),
                            bookInfo.getCanBorrow(),
                            bookInfo.getIsBorrowed()
                    };

                    db.execSQL(cmd, obj);
                }

                // Success is marked after the last book, so one failed insert rolls back every
                // insert made by this call.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ExceptionLogger.logException(e1);
        }
    }

    /**
     * Bulk insert into the caller's db under the global lock. Every new row is owned by the
     * signed-in username or, when that is null or empty, by DatabaseHelper.defaultUserName. There
     * are no existence checks, and the db is not released; only the lock is.
     */
    public void insertBooksWithUsername(SQLiteDatabase db, List<BookInfo> books) {
        DatabaseHelper.lockDatabase();
        try {
            String username = ApplicationData.instance.getUserManager()
                    .getUserInfo().getUsername();
            if (username == null || "".equals(username)) {
                username = DatabaseHelper.defaultUserName;
            }
            DatabaseHelper.beginTransaction(db);
            try {
                for (int i = 0; i < books.size(); i++) {
                    BookInfo bookInfo = books.get(i);
                    ChapterInfo chapterInfo = bookInfo.getChapterInfo();
                    // The statement text is rebuilt for each book, but it is identical every time.
                    String cmd = "INSERT INTO "
                            + tableName
                            + "(classify,bookId,bookPath,bookName,bookStatus,chapterName,chapterId, bookCoverUrl,"
                            + "bookCoverPageUrl,lineText, isSerial,time,offset,totalSize,chapterTotalSize,bookAuthor,bookCopyrightOwner,"
                            + "chapterAbsoluteOffset,username,bookDownloadUrl,bookDownloadSize,bookDownloadPercent,isDownloadFinish,"
                            + "isSerialDownload,isSingleBook,chapterNum,bookADType1,bookADType2,position,folderId,canRead,bookIndex,"
                            + "canBorrow,isBorrowed"
                            + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    final Object[] obj = new Object[]{
                            bookInfo.getClassify(),
                            bookInfo.getBookId(),
                            bookInfo.getBookPath(),
                            bookInfo.getBookName(),
                            String.valueOf(bookInfo.isBookStatus()),
                            chapterInfo.getChapterName(),
                            chapterInfo.getChapterNum(),
                            bookInfo.getBookCoverPicUrl(),
                            bookInfo.getBookCoverPageUrl(),
                            bookInfo.getLineText(),
                            String.valueOf(bookInfo.isSerial()),
                            bookInfo.getTimeStamp(),
                            chapterInfo.getChapterOffset(),
                            bookInfo.getBookTotalSize(),
                            bookInfo.getChapterTotalSize(),
                            bookInfo.getBookAuthor(),
                            bookInfo.getBookCopyrightOwner(),
                            chapterInfo.getChapterOffset() * 2,
                            username,
                            bookInfo.getBookDownloadUrl(),
                            String.valueOf(bookInfo.getBookDownloadSize()),
                            String.valueOf(bookInfo.getBookDownloadPercent()),
                            String.valueOf(bookInfo.getDownloadFinishFlag()),
                            String.valueOf(bookInfo.getSerialDownloadFlag()),
                            String.valueOf(bookInfo.isSingleBook()),
                            chapterInfo.getChapterId(),
                            bookInfo.getADType1(),
                            bookInfo.getADType2(),
                            bookInfo.getPosition(),
                            bookInfo.getFolderId(),
                            bookInfo.getCanRead(),
                            bookInfo.getBookIndex(),
                            bookInfo.getCanBorrow(),
                            bookInfo.getIsBorrowed()
                    };
                    db.execSQL(cmd, obj);
                }
                // All books commit together or not at all.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ExceptionLogger.logException(e1);
        } finally {
            // The lock is dropped in finally, so an exception anywhere above still frees it for
            // other callers.
            DatabaseHelper.unlockDatabase();
        }
    }

    /**
     * Counts rows with the id on the given db and returns true when the count is above 0. Any
     * exception is logged and reported as false, so a failed query reads as a missing book.
     */
    private boolean existsByBookId(SQLiteDatabase db, String bookId) {
        try {
            boolean isExist = false;
            String sql = "SELECT count(*) FROM " + tableName
                    + " WHERE bookId=?";
            String[] selectionArgs = new String[]{bookId};
            Cursor cursor;
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
            }
            if (cursor != null) {
                // count(*) always yields exactly one row, so moveToFirst lands on it and
                // getLong(0) is the count.
                cursor.moveToFirst();
                long count = cursor.getLong(0);
                cursor.close();
                if (count > 0) {
                    isExist = true;
                }
            }
            return isExist;
        } catch (Exception ex) {
            ExceptionLogger.logException(ex);
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns which of the given ids already have rows, using one IN query whose list is built
     * from quoted literals. It returns an empty set on any failure, which callers then treat as no
     * ids existing.
     */
    private Set<String> queryExistingBookIds(SQLiteDatabase db,List<String> bookIds) {
        Set<String> bookIdSet = new HashSet<String>();
        Cursor cursor = null;
        try {
            String sql = "SELECT bookId FROM " + tableName
                    + " WHERE bookId in " + "(%1$s) ";
            StringBuilder sb = new StringBuilder();
            for(int i = 0;i < bookIds.size();i++) {
                String bookId = bookIds.get(i);
                // Each id becomes a quoted SQL literal with any inner single quote doubled, so
                // it's becomes 'it''s'. A null id becomes the literal 'null' through
                // String.valueOf. For ids a and b the list reads 'a','b'.
                sb.append("'");
                // 转义单引号，避免破坏SQL语句
                sb.append(String.valueOf(bookId).replace("'", "''"));
                sb.append("'");
                if(i != bookIds.size() - 1) {
                    sb.append(",");
                }
            }
            // String.format puts the list into %1$s, giving for example SELECT bookId FROM
            // t_history WHERE bookId in ('a','b').
            sql = String.format(sql,sb.toString());
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
            }
            // moveToFirst guards the do-while, so an empty result adds nothing. A stored id that
            // appears on several rows ends up in the set only once.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String bookId = cursor.getString(0);
                    bookIdSet.add(bookId);
                }
                while(cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        } finally {
            // The cursor is closed in finally on both the success path and the failure path.
            if(cursor != null) {
                cursor.close();
            }
        }
        return bookIdSet;
    }

    /**
     * Like existsByBookId, but matches the path or its FileUtil.toggleStoragePath form. Failures
     * are printed rather than logged, and they read as false.
     */
    private boolean existsByBookPath(SQLiteDatabase db,String bookPath) {
        try {
            boolean isExist = false;
            String sql = "SELECT count(*) FROM " + tableName
                    + " WHERE (bookPath=? or bookPath=?)";
            String[] selectionArgs = new String[]{bookPath,FileUtil.toggleStoragePath(bookPath)};
            Cursor cursor = null;
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, selectionArgs);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                // As in existsByBookId, count(*) returns a single row, so column 0 is the number
                // of matching rows.
                long count = cursor.getLong(0);
                cursor.close();
                if (count > 0) {
                    isExist = true;
                }
            }
            return isExist;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 设置书籍是否可借阅
     */
    public void setCanBorrow(String bookId, int isCanBorrow) {
        // Updates canBorrow only on rows with the id that belong to the signed-in user or to
        // DatabaseHelper.defaultUserName. Rows of other users keep their value.
        DatabaseHelper.lockDatabase();
        String sql = "UPDATE "
                + tableName
                + " SET canBorrow=?"
                + " WHERE bookId = ? and (username=? or username='"+ DatabaseHelper.defaultUserName + "')";

        SQLiteDatabase db = null;
        try {
            // The username is read inside the try, so a failure getting it is caught and logged
            // and nothing is written.
            String username = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
            // Binding order follows the placeholders: the new flag, then bookId, then the
            // username. The default name is written directly into the SQL text.
            final Object[] obj = new Object[]{
                    isCanBorrow,
                    bookId,
                    username
            };
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, obj);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 设置书籍借阅状态
     */
    public void setIsBorrowed(String bookId, int isBorrowed) {
        // Same ownership filter and write pattern as setCanBorrow, applied to the isBorrowed
        // column.
        DatabaseHelper.lockDatabase();
        String sql = "UPDATE "
                + tableName
                + " SET isBorrowed=?"
                + " WHERE bookId = ? and (username=? or username='"+ DatabaseHelper.defaultUserName + "')";

        SQLiteDatabase db = null;
        try {
            // Only rows of this user or of the default name change; a book stored only under
            // another user is left unchanged without any error.
            String username = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
            final Object[] obj = new Object[]{
                    isBorrowed,
                    bookId,
                    username
            };
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, obj);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 根据书籍id删除书籍
     */
    public void deleteByBookId(String bookId) {
        // Deletes every row with the id in one transaction. A missing id deletes nothing and is
        // not reported.
        DatabaseHelper.lockDatabase();
        String sql = "DELETE FROM " + tableName + " WHERE bookId=? ";
        Object[] args = new Object[]{
                bookId
        };
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, args);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 根据书籍路径删除书籍
     */
    public void deleteByBookPath(String path) {
        // Matches the exact path only, unlike findByBookPath and existsByBookPath, which also
        // accept the toggled storage form.
        DatabaseHelper.lockDatabase();
        String sql = "DELETE FROM " + tableName + " WHERE bookPath=?";
        Object[] args = new Object[]{
                path
        };
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, args);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }


    /**
     * 根据书籍id列表删除书籍
     */
    public void deleteByBookIds(String bookIds) {
        // bookIds is placed verbatim into the IN list, so callers must pass a ready
        // comma-separated list of quoted SQL literals, for example 'a','b', with any quote inside
        // an id already doubled the way queryExistingBookIds does it.
        DatabaseHelper.lockDatabase();
        String sql = String.format("DELETE FROM " + tableName + " WHERE bookId in (%1$s)",bookIds);

        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            try {
                DatabaseHelper.beginTransaction(db);
                // With no bind arguments, the statement goes through
                // NBSSQLiteInstrumentation.execSQL for any non-null handle, mirroring the rawQuery
                // dispatch the readers use.
                if(!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 删除全部书籍
     */
    public void deleteAll(SQLiteDatabase db) {
        // Empties the table on the caller's db under the global lock. Unlike insertBookInfos, it
        // hands that db to releaseDatabase afterwards.
        DatabaseHelper.lockDatabase();
        // DELETE without a WHERE clause removes every user's rows, not only those of the signed-in
        // user.
        String sql = "DELETE FROM " + tableName;
        try {
            DatabaseHelper.beginTransaction(db);
            try {
                if(!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
                // If the delete throws, success is not marked, so the table keeps its rows.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e1) {
            ExceptionLogger.logException(e1);
            e1.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Passes a handle to DatabaseHelper.closeDatabase. Every writer here that fetches the writable
     * database itself calls this after ending its transaction and before unlocking, and deleteAll
     * calls it with the handle its caller supplied.
     */
    public void releaseDatabase(SQLiteDatabase db) {
        DatabaseHelper.getInstance().closeDatabase(db);
    }
}
