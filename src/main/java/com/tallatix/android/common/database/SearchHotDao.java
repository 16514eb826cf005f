/*
 * Caches a list of hot search tags that is shared by all users, since the table has no username
 * column. saveTags replaces the stored list. It first empties the table through clearTable, then
 * inserts every given tag with the current time in a single transaction. getTags returns the
 * stored tags ordered by time descending and skips tags with empty names. Writes take
 * DatabaseHelper's static lock, and reads use beginRead and endRead.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.view.customControls.TagListView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHotDao {

    public static String tableName = "t_search_hot";

    public static String createSql = "_id integer primary key," +
            "title varchar(200)," +
            "type integer,time varchar(200)";

    public void saveTags(List<TagListView.Tag> tags) {
        DatabaseHelper.lockDatabase();
        // A null list unlocks and returns before the try, so the outer finally does not unlock a
        // second time.
        if (tags == null) {
            DatabaseHelper.unlockDatabase();
            return;
        }
        try {
            // An empty list returns inside the try, so the outer finally still unlocks and the old
            // tags stay stored.
            if (tags.size() == 0) {
                return;
            }
            // the stored list is replaced as a whole
            clearTable();
            // clearTable has already committed its delete and released the database, so if the
            // inserts below fail, the table stays empty.
            SQLiteDatabase db = null;
            try {
                db = DatabaseHelper.getInstance().getWritableDatabase();
                DatabaseHelper.beginTransaction(db);
                try {
                    // Each row gets the time read on its own iteration, so rows written in the
                    // same millisecond share a time value.
                    for (int i = 0; i < tags.size(); i++) {
                        TagListView.Tag tag = tags.get(i);
                        db.execSQL("INSERT INTO " + tableName + "(title, type, time) " +
                                "VALUES (?, ?, ?)", new Object[]{tag.getName(), tag.getType(), System.currentTimeMillis()
                                + ""});
                    }
                    // All inserts commit together, and any failing insert rolls back the whole
                    // batch.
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
                // Only the release happens here; the outer finally does the unlock afterwards.
                releaseDatabase(db);
            }
        } finally {
            DatabaseHelper.unlockDatabase();
        }
    }

    /**
     * Reads every row, with no filter by user.
     */
    public List<TagListView.Tag> getTags() {
        List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
        DatabaseHelper.getInstance().beginRead();
        try {
            Cursor cursor = null;
            String sql = "SELECT title, type, time FROM " + tableName + "  order by time desc";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ExceptionLogger.logException(ex);
                cursor = null;
            }
            if (cursor != null) {
                cursor.moveToFirst();
                // Walks each row, from position 0 until the position equals the count.
                while (cursor.getPosition() != cursor.getCount()) {
                    TagListView.Tag tag = new TagListView.Tag(cursor.getString(0), cursor.getInt(1));
                    // TextUtils.isEmpty is true for both null and "", so such titles are left out
                    // of the result.
                    if (!TextUtils.isEmpty(tag.getName())) {
                        tags.add(tag);
                    }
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

    private void clearTable() {
        // Takes the lock itself even when called from saveTags, which already holds it, and
        // unlocks before returning.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                // Removes every row, because this table has no per-user scope.
                String deleteSql = "DELETE FROM " + tableName;
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(deleteSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, deleteSql);
                }
                // reset the autoincrement counter of the table
                String updateSeqSql = "update sqlite_sequence set seq=0 " +
                        "where name='" + tableName + "'";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(updateSeqSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, updateSeqSql);
                }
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
                // The inner finally unlocks even if releasing the database throws.
                releaseDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }

    private void releaseDatabase(SQLiteDatabase db) {
        DatabaseHelper.getInstance().closeDatabase(db);
    }
}
