/*
 * Stores, deduplicates, reads and deletes bookmark rows in the SQLite table t_bookmark. Every
 * statement is limited to rows under the current user's name plus rows saved under
 * DatabaseHelper.defaultUserName. Writers hold DatabaseHelper.lockDatabase and run one transaction
 * on the writable database. They then close it through endDatabaseTransaction and finally unlock,
 * in that order. Readers bracket their query with beginRead/endRead on the readable database and
 * map cursor rows into BookMarkInfo lists. Exceptions are printed and swallowed, so callers see an
 * empty or partial list, or a write that had no effect.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookMarkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签数据库操作
 *
 */
@NBSInstrumented
public class BookMarkDao {

    /**
     * tableName is concatenated straight into every SQL string below, so it must remain a plain
     * table identifier.
     */
    public static String tableName = "t_bookmark";
    /**
     * chapterId is a varchar column, yet the readers parse it back with Integer.valueOf, so only
     * numeric chapter ids map cleanly. offset holds the value exactly as it was inserted.
     */
    public static String tableSchema = "_id integer primary key autoincrement,bookId varchar(200),chapterId varchar(200),offset integer(11),chapterName varchar(200),lineText varchar(200),time varchar(200),bookPath varchar(200),username varchar(200)";

    /**
     * 添加书签集合
     */
    public void insertBookMarks(List<BookMarkInfo> paramList) {
        // Writers serialize on this lock. The matching unlockDatabase sits in the innermost
        // finally, so it runs even when closing the database throws.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // A null or empty username is stored as defaultUserName. The deletes do not apply this
            // substitution, but they always match defaultUserName rows as well.
            if (username == null || username.length() == 0) {
                username = DatabaseHelper.defaultUserName;
            }
            db = DatabaseHelper.getInstance().getWritableDatabase();
            // One transaction covers the whole batch. An exception anywhere in the loop skips
            // setTransactionSuccessful, and endTransaction then rolls back every row of this call,
            // including rows inserted before the failure.
            DatabaseHelper.beginTransaction(db);
            try {
                final String sql = "INSERT INTO " + tableName + "(bookId,chapterId,offset,chapterName,lineText,time,bookPath,username) VALUES (?,?,?,?,?,?,?,?)";
                for (int i = 0; i < paramList.size(); i++) {
                    final BookMarkInfo bookMark = paramList.get(i);
                    // hasBookMark queries the same db inside the open transaction, so it sees rows
                    // inserted earlier in this loop. Example: entries (b1, chapter 3, offset 240)
                    // twice plus (b1, 3, 241) produce two rows, not three.
                    if (!hasBookMark(db, bookMark, username)) {
                        // The int chapter number goes into the varchar chapterId column, where
                        // text affinity stores it as '3' for chapter 3. The offset is stored
                        // unscaled, and the chapter-keyed readers later return it divided by 2.
                        db.execSQL(sql, new Object[]{bookMark.getBookId(), bookMark.getChapterNum(), bookMark.getOffset(), bookMark.getChapterName(), bookMark.getFirstLine(), bookMark.getTime(), bookMark.getBookPath(), username});
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // By this point endTransaction has already run in the inner finally, so the steps
                // always go: end transaction, close database, unlock.
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 添加书签集合 这个方法跟前一个添加bookmarks的方法类似,只是hasBookMark方法判断不一样
     */
    public void insertBookMarksByPath(List<BookMarkInfo> paramList) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null || username.length() == 0) {
                username = DatabaseHelper.defaultUserName;
            }
            db = DatabaseHelper.getInstance().getWritableDatabase();
            // Same flow as insertBookMarks. The only difference is the duplicate test, which keys
            // on bookPath and offset instead of bookId, chapter and offset.
            DatabaseHelper.beginTransaction(db);
            try {
                String sql = "INSERT INTO " + tableName + "(bookId,chapterId,offset,chapterName,lineText,time,bookPath,username) VALUES (?,?,?,?,?,?,?,?)";

                for (int i = 0; i < paramList.size(); i++) {
                    BookMarkInfo bookMark = paramList.get(i);
                    // Entries for the same path and offset collapse into one row even when their
                    // bookId or chapter differ. Example: (p, 240, chapter 2) followed by (p, 240,
                    // chapter 5) inserts only the first.
                    if (!hasBookMarkByPath(db, bookMark, username)) {
                        db.execSQL(sql, new Object[]{bookMark.getBookId(), bookMark.getChapterNum(), bookMark.getOffset(), bookMark.getChapterName(), bookMark.getFirstLine(), bookMark.getTime(), bookMark.getBookPath(), username});
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Returns true when a row with this bookPath and offset already exists for the user or under
     * defaultUserName. Any exception, including a failed query, yields false, which lets the
     * caller go ahead and insert.
     */
    private boolean hasBookMarkByPath(SQLiteDatabase db, BookMarkInfo bookMark, String username) {
        try {
            String sql = "SELECT count(*) FROM " + tableName + " where bookPath=? and offset=? and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            Cursor cur = null;
            if (!(db instanceof SQLiteDatabase)) {
                // The offset is bound as a string. Because the offset column has integer affinity,
                // SQLite converts '240' to 240 before comparing, so the match is numeric.
                cur = db.rawQuery(sql, new String[]{bookMark.getBookPath(), String.valueOf(bookMark.getOffset()), username});
            } else {
                // For a non-null db the instanceof test is true, so the count runs through
                // NBSSQLiteInstrumentation.rawQuery with the same SQL and arguments.
                cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{bookMark.getBookPath(), String.valueOf(bookMark.getOffset()), username});
            }
            long count = 0;
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                // A count(*) query without GROUP BY yields exactly one row, so column 0 of the
                // first row holds the number of matches.
                count = cur.getLong(0);
                cur.close();
            }
            // This closes the cursor in the case the first branch skipped, where getCount() was 0.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return (count > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when a row with the same bookId, chapterId and offset exists for the user or
     * under defaultUserName. A failed query returns false, which lets insertBookMarks add the
     * entry.
     */
    private boolean hasBookMark(SQLiteDatabase db, BookMarkInfo bookMark, String username) {
        try {
            String sql = "SELECT count(*) FROM " + tableName + " where bookId=? and chapterId=? and offset=? and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            Cursor cur = null;
            if (!(db instanceof SQLiteDatabase)) {
                cur = db.rawQuery(sql, new String[]{bookMark.getBookId(), String.valueOf(bookMark.getChapterNum()), String.valueOf(bookMark.getOffset()), username});
            } else {
                // The chapter number is bound as String.valueOf, so chapter 3 matches the text '3'
                // that the insert produced in the varchar column.
                cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{bookMark.getBookId(), String.valueOf(bookMark.getChapterNum()), String.valueOf(bookMark.getOffset()), username});
            }
            long count = 0;
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                count = cur.getLong(0);
                cur.close();
            }
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return (count > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获得某本小说的所有书签
     */
    public List<BookMarkInfo> getBookMarksByBookId(String bookId) {
        List<BookMarkInfo> bookMarkList = new ArrayList<BookMarkInfo>();
        SQLiteDatabase db = null;
        Cursor cur = null;

        // Readers use beginRead/endRead rather than the write lock. endRead sits in the finally
        // block, so it runs even when mapping a row throws.
        DatabaseHelper.getInstance().beginRead();
        try {
            // If username is null, defaultUserName is bound in its place.
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null) {
                username = DatabaseHelper.defaultUserName;
            }
            // SQL identifiers are case-insensitive, so bookid here matches the bookId column. Rows
            // come back newest first, ordered by the time column compared as text.
            String sql = "SELECT _id,bookId,chapterId,offset,chapterName,lineText,time,bookPath FROM " + tableName + " WHERE bookid=? and (username=? or username='" + DatabaseHelper.defaultUserName + "') order by time desc";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    cur = db.rawQuery(sql, new String[]{bookId, username});
                } else {
                    cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{bookId, username});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cur != null) {
                cur.moveToFirst();
                // On an empty cursor, moveToFirst leaves the position at getCount() (0), so the
                // body is skipped. moveToNext past the last row also sets the position to
                // getCount(), which ends the loop.
                while (cur.getPosition() != cur.getCount()) {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.set_id(cur.getInt(0));
                    bookMark.setBookId(cur.getString(1));
                    // A null or non-numeric chapterId throws NumberFormatException. The outer
                    // catch then returns the rows already collected.
                    bookMark.setChapterNum(Integer.valueOf(cur.getString(2)));
                    // The stored offset is halved with integer division. Example: stored 240 or
                    // 241 both come back as 120.
                    bookMark.setOffset(cur.getInt(3) / 2);
                    bookMark.setChapterName(cur.getString(4));
                    bookMark.setFirstLine(cur.getString(5));
                    bookMark.setTime(cur.getString(6));
                    bookMark.setBookPath(cur.getString(7));
                    bookMarkList.add(bookMark);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }

        return bookMarkList;
    }

    /**
     * 获取保存的书签,通过path
     */
    public List<BookMarkInfo> getBookMarksByBookPath(String path) {
        List<BookMarkInfo> bookMarkList = new ArrayList<BookMarkInfo>();
        SQLiteDatabase db = null;
        Cursor cur = null;

        DatabaseHelper.getInstance().beginRead();
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null) {
                username = DatabaseHelper.defaultUserName;
            }
            // The column order differs from the other readers: index 2 is bookPath, 4 is offset, 6
            // is lineText and 7 is time.
            String sql = "SELECT _id,bookId,bookPath,chapterId,offset,chapterName,lineText,time FROM " + tableName + " WHERE bookPath=? and (username=? or username='" + DatabaseHelper.defaultUserName + "') order by time desc";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    cur = db.rawQuery(sql, new String[]{path, username});
                } else {
                    cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{path, username});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cur != null) {
                cur.moveToFirst();
                while (cur.getPosition() != cur.getCount()) {
                    // Only bookPath, offset, first line and time are filled. _id, bookId, chapter
                    // number and chapter name keep whatever BookMarkInfo starts with.
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.setBookPath(cur.getString(2));
                    // The offset is returned as stored, not halved. A stored 240 stays 240, unlike
                    // in getBookMarksByBookId.
                    bookMark.setOffset(cur.getInt(4));
                    bookMark.setFirstLine(cur.getString(6));
                    bookMark.setTime(cur.getString(7));
                    bookMarkList.add(bookMark);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }

        return bookMarkList;
    }

    /**
     * 根据书籍ID和章节ID获得所有书签
     */
    public List<BookMarkInfo> getBookMarksByChapter(String bookId, String chapterId) {
        List<BookMarkInfo> bookMarkList = new ArrayList<BookMarkInfo>();
        SQLiteDatabase db = null;
        Cursor cur = null;

        DatabaseHelper.getInstance().beginRead();
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null) {
                username = DatabaseHelper.defaultUserName;
            }
            // chapterId is compared as text against the varchar column, so "3" matches a chapter
            // stored from the int 3, but "03" does not.
            String sql = "SELECT _id,bookId,chapterId,offset,chapterName,lineText,time FROM " + tableName + " WHERE bookid=? and chapterId=? and (username=? or username='" + DatabaseHelper.defaultUserName + "') order by time desc";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    cur = db.rawQuery(sql, new String[]{bookId, chapterId, username});
                } else {
                    cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{bookId, chapterId, username});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cur != null) {
                cur.moveToFirst();
                while (cur.getPosition() != cur.getCount()) {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.set_id(cur.getInt(0));
                    bookMark.setBookId(cur.getString(1));
                    bookMark.setChapterNum(Integer.valueOf(cur.getString(2)));
                    // Halved like getBookMarksByBookId, so results here use the same scale as the
                    // fromPar/toPar arguments of getBookMarksByChapterRange.
                    bookMark.setOffset(cur.getInt(3) / 2);
                    bookMark.setChapterName(cur.getString(4));
                    bookMark.setFirstLine(cur.getString(5));
                    bookMark.setTime(cur.getString(6));
                    bookMarkList.add(bookMark);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }

        return bookMarkList;
    }

    /**
     * 根据书籍ID和章节ID获得范围内的所有书签
     */
    public List<BookMarkInfo> getBookMarksByChapterRange(String bookId, String chapterId, int fromPar, int toPar) {
        List<BookMarkInfo> bookMarkList = new ArrayList<BookMarkInfo>();
        SQLiteDatabase db = null;
        Cursor cur = null;

        DatabaseHelper.getInstance().beginRead();
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null) {
                username = DatabaseHelper.defaultUserName;
            }
            // Both range bounds are bound as strings. The integer affinity of offset makes SQLite
            // compare them numerically, so '99' sorts below '100'.
            String sql = "SELECT _id,bookId,chapterId,offset,chapterName,lineText,time FROM " + tableName + " WHERE bookid=? and chapterId=? and offset>=? and offset<? and (username=? or username='" + DatabaseHelper.defaultUserName + "') order by time desc";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    // The range bounds are doubled to match the stored offset. Example: fromPar 50
                    // and toPar 60 query 100 <= offset < 120. The upper bound is exclusive. Rows
                    // read back here are halved, as in getBookMarksByChapter.
                    cur = db.rawQuery(sql, new String[]{bookId, chapterId, String.valueOf(2 * fromPar), String.valueOf(2 * toPar), username});
                } else {
                    cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{bookId, chapterId, String.valueOf(2 * fromPar), String.valueOf(2 * toPar), username});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cur != null) {
                cur.moveToFirst();
                while (cur.getPosition() != cur.getCount()) {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.set_id(cur.getInt(0));
                    bookMark.setBookId(cur.getString(1));
                    bookMark.setChapterNum(Integer.valueOf(cur.getString(2)));
                    // Halving matches the doubled bounds. Example: a stored 119 lies inside [100,
                    // 120) and comes back as 59.
                    bookMark.setOffset(cur.getInt(3) / 2);
                    bookMark.setChapterName(cur.getString(4));
                    bookMark.setFirstLine(cur.getString(5));
                    bookMark.setTime(cur.getString(6));
                    bookMarkList.add(bookMark);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }

        return bookMarkList;
    }

    /**
     * Returns every bookmark visible to the current user, across all books, newest first by time.
     */
    public List<BookMarkInfo> getAllBookMarks() {
        List<BookMarkInfo> bookMarkList = new ArrayList<BookMarkInfo>();
        SQLiteDatabase db = null;
        Cursor cur = null;

        DatabaseHelper.getInstance().beginRead();
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null) {
                username = DatabaseHelper.defaultUserName;
            }
            // With no book filter, the only condition is the user clause. The result therefore
            // includes every row stored under defaultUserName, whichever user is signed in.
            String sql = "SELECT _id,bookId,chapterId,offset,chapterName,lineText,time,bookPath FROM " + tableName + " WHERE (username=? or username='" + DatabaseHelper.defaultUserName + "') order by time desc";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    cur = db.rawQuery(sql, new String[]{username});
                } else {
                    cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{username});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cur != null) {
                cur.moveToFirst();
                while (cur.getPosition() != cur.getCount()) {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.set_id(cur.getInt(0));
                    bookMark.setBookId(cur.getString(1));
                    bookMark.setChapterNum(Integer.valueOf(cur.getString(2)));
                    // The offset is returned unhalved here, on the same scale as
                    // getBookMarksByBookPath, not as getBookMarksByBookId returns it.
                    bookMark.setOffset(cur.getInt(3));
                    bookMark.setChapterName(cur.getString(4));
                    bookMark.setFirstLine(cur.getString(5));
                    bookMark.setTime(cur.getString(6));
                    bookMark.setBookPath(cur.getString(7));
                    bookMarkList.add(bookMark);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }

        return bookMarkList;
    }


    /**
     * 删除一条书签
     */
    public void deleteBookMark(int id) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // _id is the primary key, so at most one row goes. When the username is null,
            // username=? compares against NULL and never matches, leaving only a defaultUserName
            // row deletable.
            String sql = "DELETE FROM " + tableName + " WHERE _id=? and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                // The int id is bound as a number against the integer _id column.
                db.execSQL(sql, new Object[]{id, username});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 删除书签,通过path
     */
    public void deleteBookMarksByPath(String path) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // Removes every bookmark of this path, both the user's rows and all defaultUserName
            // rows for the path.
            String sql = "DELETE FROM " + tableName + " WHERE bookPath=? and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, new Object[]{path, username});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 根据path和偏移量删除书签
     */
    public void deleteBookMarkByPathAndOffset(String path, int offset) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // offset is matched against the stored value. That is the scale
            // getBookMarksByBookPath, getBookMarkSummariesByPath and getAllBookMarks return, not
            // the halved value from the chapter readers.
            String sql = "DELETE FROM " + tableName + " WHERE bookPath=? and offset=? and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, new Object[]{path, offset, username});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 删除指定本书籍的所有书签
     */
    public void deleteBookMarksByBookId(String bookId) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // Matches bookId exactly. Bookmarks saved with a null bookId are not reached by this
            // statement.
            String sql = "DELETE FROM " + tableName + " WHERE bookId=? and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, new Object[]{bookId, username});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 删除指定的书籍书签
     *
     * @param bookId 以逗号分隔的书籍ID列表, 逐个作为参数绑定到 in (...) 子句
     */
    public void deleteBookMarksByBookIds(String bookId) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // The %1$s slot is replaced with one ? per id by String.format. Each id is then bound
            // as an argument, not spliced into the SQL text.
            String sql = "DELETE FROM " + tableName + " WHERE bookId in (%1$s) and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            db = DatabaseHelper.getInstance().getWritableDatabase();
            List<Object> args = new ArrayList<Object>();
            StringBuilder placeholders = new StringBuilder();
            if (bookId != null) {
                // Example: "'a', 'b''c',,d" splits into four pieces. It yields the values a, b'c
                // and d, with the empty piece skipped, and the placeholders "?,?,?".
                for (String id : bookId.split(",")) {
                    String value = unquoteBookId(id);
                    // Skipping empty values keeps stray commas or blank input from binding an
                    // empty-string bookId.
                    if (value.length() == 0) {
                        continue;
                    }
                    if (placeholders.length() > 0) {
                        placeholders.append(',');
                    }
                    placeholders.append('?');
                    args.add(value);
                }
            }
            // The username goes last because its ? follows the in (...) list in the SQL, and
            // arguments bind in order.
            args.add(username);
            // When no ids survive, the clause becomes in (). SQLite accepts an empty IN list and
            // treats it as false, so nothing is deleted.
            sql = String.format(sql, placeholders.toString());
            try {
                DatabaseHelper.beginTransaction(db);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql, args.toArray());
                } else {
                    // The instrumented execSQL receives the same SQL and the same ordered argument
                    // array.
                    NBSSQLiteInstrumentation.execSQL(db, sql, args.toArray());
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 根据path删除书签
     */
    public void deleteBookMarksByPathForUser(String path) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // Runs the same statement as deleteBookMarksByPath: every bookmark of the path for
            // this user plus every defaultUserName row for it.
            String sql = "DELETE FROM " + tableName + " WHERE bookPath=? and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, new Object[]{path, username});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 删除当前用户所有书签
     */
    public void deleteAllBookMarks() {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            // Deletes all of the current user's bookmarks and all defaultUserName bookmarks,
            // whoever saved them.
            String sql = "DELETE FROM " + tableName + " WHERE (username=? or username='" + DatabaseHelper.defaultUserName + "')";
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                db.execSQL(sql, new Object[]{username});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                endDatabaseTransaction(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Closes the connection through DatabaseHelper.closeDatabase. Each writer calls it after
     * endTransaction and before unlockDatabase, so the database is closed while the write lock is
     * still held.
     */
    private void endDatabaseTransaction(SQLiteDatabase db) {
        DatabaseHelper.getInstance().closeDatabase(db);
    }

    /**
     * Trims the piece, then removes one enclosing pair of single quotes and turns each doubled
     * quote into one. Example: " 'ab''c' " becomes ab'c, while an unquoted 42 stays 42.
     */
    private static String unquoteBookId(String id) {
        String value = id.trim();
        // The length check keeps a lone "'" as it is. It both starts and ends with a quote, and
        // stripping it would index past its end.
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1).replace("''", "'");
        }
        return value;
    }

    /**
     * 获取保存的书签,通过path
     */
    public List<BookMarkInfo> getBookMarkSummariesByPath(String path) {
        List<BookMarkInfo> bookMarkList = new ArrayList<BookMarkInfo>();
        SQLiteDatabase db = null;
        Cursor cur = null;

        DatabaseHelper.getInstance().beginRead();
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null) {
                username = DatabaseHelper.defaultUserName;
            }
            // All columns are selected, but only _id, offset and bookPath are mapped. Offsets keep
            // their stored scale.
            String sql = "SELECT _id,bookId,chapterId,offset,chapterName,lineText,time,bookPath FROM " + tableName + " WHERE bookPath=? and (username=? or username='" + DatabaseHelper.defaultUserName + "') order by time desc";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    cur = db.rawQuery(sql, new String[]{path, username});
                } else {
                    cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{path, username});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cur != null) {
                cur.moveToFirst();
                while (cur.getPosition() != cur.getCount()) {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.set_id(cur.getInt(0));
                    // The offset is not halved, so these values can be passed straight to
                    // deleteBookMarkByPathAndOffset.
                    bookMark.setOffset(cur.getInt(3));
                    bookMark.setBookPath(cur.getString(7));
                    bookMarkList.add(bookMark);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }

        return bookMarkList;
    }

    /**
     * 根据path和偏移量范围获取书签, 只返回这个书签的_id,offset, bookPath
     */
    public List<BookMarkInfo> getBookMarksByPathAndOffsetRange(String path, int fromPar, int toPar) {
        List<BookMarkInfo> bookMarkList = new ArrayList<BookMarkInfo>();
        SQLiteDatabase db = null;
        Cursor cur = null;

        DatabaseHelper.getInstance().beginRead();
        try {
            String username = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (username == null) {
                username = DatabaseHelper.defaultUserName;
            }
            // The bounds apply to the stored offsets unscaled, unlike getBookMarksByChapterRange.
            // Example: fromPar 100 and toPar 200 select 100 <= offset < 200.
            String sql = "SELECT _id,bookId,chapterId,offset,chapterName,lineText,time,bookPath FROM " + tableName + " WHERE bookPath=? and offset>=? and offset<? and (username=? or username='" + DatabaseHelper.defaultUserName + "') order by time desc";
            db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    // The bounds are bound as strings, and the integer affinity of offset makes
                    // the comparison numeric.
                    cur = db.rawQuery(sql, new String[]{path, String.valueOf(fromPar), String.valueOf(toPar), username});
                } else {
                    cur = NBSSQLiteInstrumentation.rawQuery(db, sql, new String[]{path, String.valueOf(fromPar), String.valueOf(toPar), username});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cur != null) {
                cur.moveToFirst();
                while (cur.getPosition() != cur.getCount()) {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.set_id(cur.getInt(0));
                    // Offsets keep their stored scale, and only _id, offset and bookPath are set
                    // on each result.
                    bookMark.setOffset(cur.getInt(3));
                    bookMark.setBookPath(cur.getString(7));
                    bookMarkList.add(bookMark);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }

        return bookMarkList;
    }
}
