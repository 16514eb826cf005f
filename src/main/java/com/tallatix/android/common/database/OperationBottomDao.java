/*
 * Stores operation-bottom entries in one SQLite table and reads the first of them back as an
 * OperationBottom. insert adds a row, updateState changes the state of rows matched by
 * bookshelfSlotsId, and clear deletes every row. Each of these writes takes DatabaseHelper's
 * static lock, opens the writable database, works inside a transaction, then releases the database
 * and unlocks. getOperationBottom uses the helper's beginRead and endRead bracket instead.
 * Exceptions are printed and swallowed, so callers get no failure signal.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.model.OperationBottom;

@NBSInstrumented
public class OperationBottomDao {

    /**
     * Table name joined into every statement below; createSql holds only the column list, without
     * a CREATE TABLE clause.
     */
    public static String tableName = "t_operation_bottom";

    /**
     * Column order matters because getOperationBottom reads SELECT * by index: _id is 0,
     * bookshelfSlotsId 1, and so on through state at 6. Reordering or inserting columns shifts
     * those indexes. startTime and endTime are text columns that are read back with getLong.
     */
    public static String createSql = "_id integer primary key autoincrement," +
            "bookshelfSlotsId varchar(200)," +
            "picUrl varchar(200)," +
            "url varchar(200)," +
            "startTime varchar(200)," +
            "endTime varchar(200)," +
            "state integer(2)";

    /**
     * add a operation Bottom
     */
    public void insert(OperationBottom operationBottom) {
        // The lock is taken before the null check, so the early return must unlock itself or the
        // lock would stay held.
        DatabaseHelper.lockDatabase();
        if (operationBottom == null) {
            DatabaseHelper.unlockDatabase();
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            // The transaction is opened through the helper, but it is ended directly on db in the
            // inner finally.
            DatabaseHelper.beginTransaction(db);
            try {
                String bookshelfSlotsId = operationBottom.getBookshelfSlotsId();
                String picUrl = operationBottom.getPicUrl();
                String url = operationBottom.getUrl();
                // Times and state are bound as text made by concatenation, e.g. a value of 1500
                // becomes "1500".
                String startTime = operationBottom.getStartTime() + "";
                String endTime = operationBottom.getEndTime() + "";
                String state = operationBottom.getState() + "";
                // Values go through bound placeholders, so quotes inside URLs need no escaping.
                db.execSQL("INSERT INTO " + tableName + "(bookshelfSlotsId,picUrl,url,startTime,endTime,state)"
                        + " VALUES (?,?,?,?,?,?)", new Object[]{bookshelfSlotsId, picUrl, url, startTime, endTime, state});
                // Only reached when the insert succeeded; endTransaction without this mark rolls
                // the insert back.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // A failed insert is printed and swallowed, so the caller cannot tell that nothing
                // was stored.
                ex.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The nested finally makes unlockDatabase run even if releasing the database
                // throws.
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Sets state on every row whose bookshelfSlotsId matches and leaves their other columns as
     * stored. With no matching row, nothing changes.
     */
    public void updateState(OperationBottom operationBottom) {
        DatabaseHelper.lockDatabase();
        if (operationBottom == null) {
            DatabaseHelper.unlockDatabase();
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                String bookshelfSlotsId = operationBottom.getBookshelfSlotsId();
                String state = operationBottom.getState() + "";
                db.execSQL("UPDATE " + tableName + " set state = ? WHERE bookshelfSlotsId = ?", new Object[]{state, bookshelfSlotsId});
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Reads the first stored operation bottom entry.
     */
    public OperationBottom getOperationBottom() {
        OperationBottom operationBottom = null;
        // Reads use beginRead and endRead instead of the write lock; endRead sits in the finally
        // so it runs on every path.
        DatabaseHelper.getInstance().beginRead();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + tableName;
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                // db is typed SQLiteDatabase, so a non-null db takes the instrumented branch. A
                // null db reaches rawQuery on the first branch, and the exception is caught below,
                // leaving cursor null.
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                cursor = null;
            }
            if (cursor == null) {
                operationBottom = null;
            } else {
                // A non-null cursor always yields an object, even for an empty table, with its
                // fields left at their defaults. null comes back only when the query failed.
                operationBottom = new OperationBottom();
                // Only the first row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    operationBottom.setBookshelfSlotsId(cursor.getString(1));
                    operationBottom.setPicUrl(cursor.getString(2));
                    operationBottom.setUrl(cursor.getString(3));
                    operationBottom.setStartTime(cursor.getLong(4));
                    operationBottom.setEndTime(cursor.getLong(5));
                    operationBottom.setState(cursor.getInt(6));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            DatabaseHelper.getInstance().endRead();
        }
        return operationBottom;
    }

    /**
     * Deletes all rows, using the same lock, transaction, release and unlock order as insert.
     */
    public void clear() {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String sql = "DELETE FROM " + tableName;
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Passes the database to DatabaseHelper.closeDatabase. The three write methods call it from
     * their finally blocks; getOperationBottom does not call it.
     */
    private void releaseDatabase(SQLiteDatabase db) {
        DatabaseHelper.getInstance().closeDatabase(db);
    }
}
