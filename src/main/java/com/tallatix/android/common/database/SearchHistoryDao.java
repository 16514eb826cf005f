/*
 * Keeps search-history tags per user, where each row holds a title, a type, the current username
 * and a time in milliseconds stored as text. saveTag looks for a row with the same title, type and
 * username. If one exists, it refreshes that row's time; otherwise it inserts a new row. getTags
 * returns the current user's tags ordered by time descending, and clear removes only that user's
 * rows. Writes hold DatabaseHelper's static lock around a transaction, release the database and
 * unlock in nested finally blocks. Reads use beginRead and endRead.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHistoryDao {

    public static String tableName = "t_search_history";

    /**
     * The time column is text holding System.currentTimeMillis(); getTags sorts on it.
     */
    public static String createSql = "_id integer primary key," +
            "title varchar(200)," +
            "type integer," +
            "username varchar(200),time varchar(200)";

    public void saveTag(TagListView.Tag tag) {
        // The lock comes before the null check, so the null path unlocks before returning.
        DatabaseHelper.lockDatabase();
        if (tag == null) {
            DatabaseHelper.unlockDatabase();
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            // The lock taken above is held across both this lookup and the later write. Another
            // writer that uses the same lock therefore cannot add the same tag in between.
            String sql = "SELECT _id FROM " + tableName + " WHERE title=? and " +
                    "type=? and username=?";
            // type is passed as text here. The column's integer affinity converts it for the
            // comparison, so "3" matches a stored 3.
            String[] selectionArg = {tag.getName(), tag.getType() + "", ApplicationData.instance
                    .getUserManager().getCurrentUser().getUsername()};
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, selectionArg);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArg);
            }
            // an existing entry only gets its time refreshed
            boolean updated = cursor != null && cursor.getCount() > 0;
            // The cursor is needed only for its count, so it is closed before the transaction
            // opens.
            if (cursor != null) {
                cursor.close();
            }
            DatabaseHelper.beginTransaction(db);
            try {
                if (updated) {
                    // The new time is the current milliseconds as text, e.g. 1234 is bound as
                    // "1234"; getTags orders by this value.
                    db.execSQL("UPDATE " + tableName + " SET time=? WHERE title=?", new Object[]{System.currentTimeMillis() + "",
                            tag.getName()});
                } else {
                    db.execSQL("INSERT INTO " + tableName + "(title, type, username,time) " +
                            "VALUES (?,?, ?, ?)", new Object[]{tag.getName(), tag.getType(),
                            ApplicationData.instance.getUserManager().getCurrentUser().getUsername(), System.currentTimeMillis() + ""});
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed write is logged and swallowed, and the transaction rolls back because
                // it was never marked successful.
                ExceptionLogger.logException(ex);
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ExceptionLogger.logException(ex);
        } finally {
            try {
                // Unlocking sits in an inner finally so it runs even if releasing the database
                // throws.
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Returns a new list that is empty when the query fails or the current user has no rows.
     */
    public List<TagListView.Tag> getTags() {
        List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
        DatabaseHelper.getInstance().beginRead();
        try {
            Cursor cursor = null;
            String sql = "SELECT title, type, time FROM " + tableName + " WHERE username=? order by time desc";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                String[] selectionArgs = {ApplicationData.instance.getUserManager().getCurrentUser().getUsername()};
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, selectionArgs);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ExceptionLogger.logException(ex);
                cursor = null;
            }
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves the position equal to the count of 0, so
                // the loop body never runs.
                cursor.moveToFirst();
                // Stops once the position passes the last row, e.g. with 3 rows it reads positions
                // 0, 1 and 2 and exits at 3.
                while (cursor.getPosition() != cursor.getCount()) {
                    // Column 0 is title and 1 is type, following the SELECT list.
                    TagListView.Tag tag = new TagListView.Tag(cursor.getString(0), cursor.getInt(1));
                    tags.add(tag);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ExceptionLogger.logException(ex);
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return tags;
    }

    public void clear() {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                String deleteSql = "DELETE FROM " + tableName + " WHERE username=?";
                // Rows of other usernames are kept; only the current user's history is removed.
                db.execSQL(deleteSql, new Object[]{ApplicationData.instance.getUserManager().getCurrentUser().getUsername()});
                // reset the autoincrement counter of the table
                String updateSeqSql = "update sqlite_sequence set seq=0 " +
                        "where name='" + tableName + "'";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(updateSeqSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, updateSeqSql);
                }
                // The delete and the sequence update commit together; a failure in either rolls
                // back both.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                ExceptionLogger.logException(ex);
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ExceptionLogger.logException(ex);
        } finally {
            try {
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    /**
     * Passes the database to DatabaseHelper.closeDatabase, and only the write methods call it.
     */
    private void releaseDatabase(SQLiteDatabase db) {
        DatabaseHelper.getInstance().closeDatabase(db);
    }
}
