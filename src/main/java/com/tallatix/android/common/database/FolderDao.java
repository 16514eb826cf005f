/*
 * Keeps a local SQLite table of folders (name, numeric folder id and owning username) and reads
 * them back as FolderInfo objects. Most writers take the DatabaseHelper lock, open a writable
 * database and run their statements in a transaction that commits only if no exception is thrown
 * first. They then close the database and release the lock in nested finally blocks, so the lock
 * is freed even if closing throws. Batch inserts fetch the already stored ids with one IN query
 * and skip those folders. Errors are printed and logged but never rethrown, so callers get no
 * failure signal; reads return an empty list instead.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.model.FolderInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Marks the class for the performance agent whose rawQuery and execSQL wrappers the queries below
 * go through.
 */
@NBSInstrumented
public class FolderDao {

    /**
     * Concatenated into every SQL string built in this class.
     */
    public static String tableName = "t_folder";
    /**
     * Holds only the column definitions. folderId has no unique constraint, so one id per table is
     * kept only by the existence checks the insert methods run first.
     */
    public static String createTableSql = "_id integer primary key autoincrement,folderName varchar(200),folderId integer(11),username varchar(200)";

    /**
     * Inserts the folders whose ids are not yet stored, using the caller's mDb. No lock is taken
     * here, but mDb is still closed at the end, so the caller must not reuse it. Each row keeps
     * the folder's own username when it is non-empty.
     */
    public void insertFolders(SQLiteDatabase mDb, List<FolderInfo> folderInfos) {
        if (folderInfos == null || folderInfos.size() == 0)
            return;
        try {
            // The fallback owner is resolved before the transaction opens. It is used only for
            // folders that carry no username of their own.
            String userName = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (!ApplicationData.instance.getUserManager().isLoggedIn()) {
                userName = DatabaseHelper.defaultUserName;
            }
            DatabaseHelper.beginTransaction(mDb);
            try {

                Set<Integer> oldFolderExists = new HashSet<Integer>();
                List<Integer> folderIds = new ArrayList<Integer>();
                for (int i = 0; i < folderInfos.size(); i++) {
                    folderIds.add(folderInfos.get(i).getFolderId());
                }
                // One IN query finds every stored id instead of one lookup per folder. For
                // example, input ids [3, 7] with 7 already stored gives the set {7}.
                oldFolderExists = this.queryExistingFolderIds(mDb, folderIds);
                for (int i = 0; i < folderInfos.size(); i++) {

                    FolderInfo folderInfo = folderInfos.get(i);
                    // With the set {7}, folder 7 is skipped and only folder 3 is inserted. The set
                    // is not updated inside the loop, so two entries with the same new id are both
                    // inserted.
                    if (oldFolderExists.contains(folderInfo.getFolderId())) {
                        continue;
                    }
                    mDb.execSQL("INSERT INTO " + tableName + "(folderName,folderId,username" + ") " +
                                    "VALUES (?,?,?)",
                            new Object[]{
                                    folderInfo.getFolderName(),
                                    folderInfo.getFolderId(),
                                    TextUtils.isEmpty(folderInfo.getUserName()) ? userName : folderInfo.getUserName()
                            });
                }

                // Reached only if every insert succeeded. Otherwise endTransaction in the finally
                // block rolls the whole batch back, so no partial list is left.
                mDb.setTransactionSuccessful();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                ExceptionLogger.logException(ex1);
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        } finally {
            // Runs on every path, including after a failure before the transaction started.
            releaseDatabase(mDb);
        }
    }

    /**
     * 插入数据库中不存在的文件夹
     *
     * @param folderInfos
     */
    public void insertMissingFolders(SQLiteDatabase mDb, List<FolderInfo> folderInfos) {
        // The lock is taken before the empty check, so the early return has to unlock itself, as
        // the next lines do.
        DatabaseHelper.lockDatabase();
        if (folderInfos == null || folderInfos.size() == 0) {
            DatabaseHelper.unlockDatabase();
            return;
        }

        try {
            String userName = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (!ApplicationData.instance.getUserManager().isLoggedIn())
                userName = DatabaseHelper.defaultUserName;

            DatabaseHelper.beginTransaction(mDb);
            try {

                Set<Integer> oldFolderExists = new HashSet<Integer>();
                List<Integer> folderIds = new ArrayList<Integer>();
                for (int i = 0; i < folderInfos.size(); i++) {
                    folderIds.add(folderInfos.get(i).getFolderId());
                }
                oldFolderExists = this.queryExistingFolderIds(mDb, folderIds);
                for (int i = 0; i < folderInfos.size(); i++) {

                    FolderInfo folderInfo = folderInfos.get(i);
                    if (oldFolderExists.contains(folderInfo.getFolderId())) {
                        continue;
                    }

                    // Every row gets the current or default username; a username carried by the
                    // FolderInfo is ignored here, unlike in insertFolders.
                    mDb.execSQL("INSERT INTO " + tableName + "(folderName,folderId,username" + ") " +
                                    "VALUES (?,?,?)",
                            new Object[]{
                                    folderInfo.getFolderName(),
                                    folderInfo.getFolderId(),
                                    userName});

                }

                mDb.setTransactionSuccessful();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                ExceptionLogger.logException(ex1);
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        } finally {
            // Unlocking sits in an inner finally so that a failure while closing cannot leave the
            // lock held.
            try {
                releaseDatabase(mDb);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Same skip-existing batch insert as insertMissingFolders, but it opens and closes its own
     * writable database instead of taking one from the caller.
     */
    public void insertFolderBatch(List<FolderInfo> folderInfos) {
        DatabaseHelper.lockDatabase();
        if (folderInfos == null || folderInfos.size() == 0) {
            DatabaseHelper.unlockDatabase();
            return;
        }
        // Starts as null so the finally block can always pass it on, even if the failure happens
        // before the database is opened.
        SQLiteDatabase mDb = null;
        try {
            String userName = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (!ApplicationData.instance.getUserManager().isLoggedIn()) {
                userName = DatabaseHelper.defaultUserName;
            }
            mDb = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(mDb);
            try {
                Set<Integer> mExistFolder = new HashSet<Integer>();
                List<Integer> folderIds = new ArrayList<Integer>();
                for (int i = 0; i < folderInfos.size(); i++) {
                    folderIds.add(folderInfos.get(i).getFolderId());
                }
                mExistFolder = this.queryExistingFolderIds(mDb, folderIds);
                for (int i = 0; i < folderInfos.size(); i++) {

                    FolderInfo folderInfo = folderInfos.get(i);
                    if (mExistFolder.contains(folderInfo.getFolderId())) {
                        continue;
                    }
                    mDb.execSQL("INSERT INTO " + tableName + "(folderName,folderId,username" + ") " +
                                    "VALUES (?,?,?)",
                            new Object[]{
                                    folderInfo.getFolderName(),
                                    folderInfo.getFolderId(),
                                    userName
                            });
                }
                mDb.setTransactionSuccessful();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                ExceptionLogger.logException(ex1);
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        } finally {
            try {
                releaseDatabase(mDb);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 插入一个文件夹
     */
    public void insertFolder(FolderInfo folderInfo) {
        // Inserts one folder unless a row with its id exists, checking through hasFolder's count
        // query rather than the IN query used for batches.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase mDb = null;
        if (folderInfo == null) {
            DatabaseHelper.unlockDatabase();
            return;
        }
        try {
            String userName = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            if (!ApplicationData.instance.getUserManager().isLoggedIn()) {
                userName = DatabaseHelper.defaultUserName;
            }
            mDb = DatabaseHelper.getInstance().getWritableDatabase();

            DatabaseHelper.beginTransaction(mDb);

            try {
                // hasFolder also returns false when its query fails, so in that case the insert is
                // still attempted.
                if (!hasFolder(mDb, folderInfo.getFolderId())) {
                    mDb.execSQL("INSERT INTO " + tableName + "(folderName,folderId,username" + ") " +
                                    "VALUES (?,?,?)",
                            new Object[]{
                                    folderInfo.getFolderName(),
                                    folderInfo.getFolderId(),
                                    userName});

                }
                // Commits even when the folder already existed; the transaction is then empty.
                mDb.setTransactionSuccessful();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                ExceptionLogger.logException(ex1);
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        } finally {
            try {
                releaseDatabase(mDb);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }

    }

    /**
     * 修改文件夹名称
     */
    public void updateFolderName(FolderInfo folderInfo) {
        // Renames every row that has the folder's id. Matching no row is not an error. A null
        // folderInfo throws while the arguments are built, before any database is opened; the
        // outer catch logs it and the lock is still released.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase mDb = null;
        try {
            // Since folderId is not unique, all rows sharing the id get the new name.
            String sql = "UPDATE " + tableName + " SET folderName=? WHERE folderId=?";
            Object[] args = new Object[]{
                    folderInfo.getFolderName(),
                    folderInfo.getFolderId()};
            mDb = DatabaseHelper.getInstance().getWritableDatabase();

            DatabaseHelper.beginTransaction(mDb);

            try {
                mDb.execSQL(sql, args);
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                mDb.endTransaction();
            }

        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        } finally {
            try {
                releaseDatabase(mDb);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }

    }

    /**
     * 查询文件夹是否存在
     *
     * @param folderId 根据文件夹ID
     */
    private boolean hasFolder(SQLiteDatabase mDb, int folderId) {
        // Counts rows with the given id inside the caller's transaction and leaves the database
        // open.
        try {
            String sql = "SELECT count(*) FROM " + tableName + " WHERE folderId=?";
            // The id is bound as text, e.g. 42 becomes "42".
            String[] args = new String[]{
                    "" + folderId};
            Cursor cursor = null;
            if (!(mDb instanceof SQLiteDatabase))
                cursor = mDb.rawQuery(sql,
                        args);
            else
                cursor = NBSSQLiteInstrumentation.rawQuery(mDb, sql,
                        args);
            if (cursor != null) {
                // count(*) always yields exactly one row, so moving to the first row lands on the
                // count.
                cursor.moveToFirst();
                long count = cursor.getLong(0);
                cursor.close();
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        }
        // Reached on a zero count and on any failure, so callers treat a failed check as folder
        // absent.
        return false;
    }

    /**
     * 查询文件夹是否存在
     *
     * @param folderId 传入的文件夹ID
     */
    private Set<Integer> queryExistingFolderIds(SQLiteDatabase mDb, List<Integer> folderId) {
        // Returns the subset of the given ids already present in the table, using the caller's
        // database.
        Cursor cursor = null;
        Set<Integer> result = new HashSet<Integer>();
        try {
            // %1$s is filled with the joined ids. They are integers written directly into the SQL,
            // not bound parameters.
            String sql = "SELECT folderId FROM " + tableName + " WHERE folderId in (%1$s)";
            StringBuilder values = new StringBuilder();
            // Joins the ids with commas and no trailing comma, e.g. [3, 7, 12] gives "3,7,12" and
            // the query ends in "in (3,7,12)". Each caller checks that the list is non-empty
            // first.
            for (int i = 0; i < folderId.size(); i++) {
                values.append(folderId.get(i));
                if (i != folderId.size() - 1) {
                    values.append(",");
                }
            }
            String realSql = String.format(sql, values);
            if (!(mDb instanceof SQLiteDatabase))
                cursor = mDb.rawQuery(realSql, null);
            else
                cursor = NBSSQLiteInstrumentation.rawQuery(mDb, realSql, null);
            // With no matching row, moveToFirst fails and the set stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(cursor.getInt(0));
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty after a failure as well. Callers then treat every folder as new and insert it.
        return result;
    }

    /**
     * 查询数据库中全部的文件夹
     */
    public List<FolderInfo> queryAllFolders(SQLiteDatabase mDb) {
        // Reads all folders through the caller's database. Unlike the writers, it neither locks
        // nor closes mDb, and it does not filter by username.
        List<FolderInfo> folderInfos = new ArrayList<FolderInfo>();
        try {
            String sql = "SELECT folderId, folderName,username FROM " + tableName;
            Cursor cursor = null;
            try {
                if (!(mDb instanceof SQLiteDatabase))
                    cursor = mDb.rawQuery(sql, null);
                else
                    cursor = NBSSQLiteInstrumentation.rawQuery(mDb, sql, null);
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            }
            // cursor is still null only when rawQuery threw, and that error has already been
            // logged.
            if (cursor == null)
                return folderInfos;
            cursor.moveToFirst();
            FolderInfo item;
            // moveToNext past the last row leaves the position equal to getCount, which ends the
            // loop. With 3 rows, positions 0, 1 and 2 are read, and the loop stops at 3.
            while (cursor.getPosition() != cursor.getCount()) {

                // Columns are read in SELECT order: folderId, folderName, username.
                item = new FolderInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2));

                folderInfos.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        }
        return folderInfos;
    }

    /**
     * 查询数据库中全部的文件夹
     */
    public List<FolderInfo> queryAllFolders() {
        // Same read as the overload above, but bracketed by the helper's beginRead and endRead
        // instead of the write lock.
        List<FolderInfo> folderInfos = new ArrayList<FolderInfo>();
        try {
            DatabaseHelper.getInstance().beginRead();
            String sql = "SELECT folderId, folderName,username FROM " + tableName;
            // Taken from the helper and not closed here, unlike the writable databases in the
            // write methods.
            SQLiteDatabase mDb = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = null;
            try {
                if (!(mDb instanceof SQLiteDatabase))
                    cursor = mDb.rawQuery(sql, null);
                else
                    cursor = NBSSQLiteInstrumentation.rawQuery(mDb, sql, null);
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            }
            // The finally block still calls endRead on this early return.
            if (cursor == null)
                return folderInfos;
            cursor.moveToFirst();
            FolderInfo item;
            while (cursor.getPosition() != cursor.getCount()) {

                item = new FolderInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2));

                folderInfos.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception E) {
            E.printStackTrace();
            ExceptionLogger.logException(E);
        } finally {
            // Runs on every exit, including the early return and caught errors, so each beginRead
            // is paired with an endRead.
            DatabaseHelper.getInstance().endRead();
        }
        return folderInfos;
    }

    /**
     * 修改文件夹名称
     * UPDATE t_folder SET folderName=? WHERE folderId=?
     */
    public void renameFolder(FolderInfo folderInfo) {
        // Runs the same statement under the same locking as updateFolderName.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase mDb = null;
        try {
            String sql = "UPDATE " + tableName + " SET folderName=? WHERE folderId=?";
            Object[] args = new Object[]{folderInfo.getFolderName(), folderInfo.getFolderId()};
            mDb = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(mDb);
            try {
                mDb.execSQL(sql, args);
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                mDb.endTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        } finally {
            try {
                releaseDatabase(mDb);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 根据文件夹ID删除文件夹
     *
     * @param folderId
     */
    public void deleteFolder(int folderId) {
        // Deletes every row with this id whatever its username. An unknown id deletes nothing and
        // is not an error.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase mDb = null;
        try {
            String sql = "DELETE FROM " + tableName + " WHERE folderId=?";
            Object[] args = new Object[]{folderId};

            mDb = DatabaseHelper.getInstance().getWritableDatabase();

            DatabaseHelper.beginTransaction(mDb);

            try {
                mDb.execSQL(sql, args);
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        } finally {
            try {
                releaseDatabase(mDb);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * 删除所有的文件夹
     */
    public void deleteAllFolders() {
        // With no WHERE clause, this clears the rows of every username, not just the current
        // user's.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase mDb = null;
        try {
            String sql = "DELETE FROM " + tableName;
            mDb = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(mDb);
            try {
                if (!(mDb instanceof SQLiteDatabase))
                    mDb.execSQL(sql);
                else
                    NBSSQLiteInstrumentation.execSQL(mDb, sql);
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        } finally {
            try {
                releaseDatabase(mDb);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Every method that opens or receives a writable database passes it here from a finally block.
     */
    private void releaseDatabase(SQLiteDatabase mDb) {
        DatabaseHelper.getInstance().closeDatabase(mDb);
    }
}
