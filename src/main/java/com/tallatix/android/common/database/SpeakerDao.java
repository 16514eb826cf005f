/*
 * Stores downloadable speaker entries in speakerTable, keyed by the numeric speaker id rather than
 * the autoincrement _id. saveSpeakers upserts a whole list in one transaction using
 * isSpeakerExists per item, loadSpeaker and loadSpeakers map rows back into SpeakerInfo objects,
 * and deleteSpeaker and clearUserSpeakers remove one or all rows. Writes run under
 * DatabaseHelper's global lock and reads between beginRead and endRead. Exceptions are printed and
 * swallowed, and clearUserSpeakers also passes them to ExceptionLogger. Booleans are stored as the
 * text "true" or "false" and sizes as text, then parsed back on read.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.model.SpeakerInfo;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SpeakerDao {

    public static String tableName = "speakerTable";

    /**
     * Column list only; isDownload holds String.valueOf of a boolean and size holds a number as
     * text.
     */
    public static String createSql = "_id integer primary key autoincrement,"
            + "id integer," // 发音人id
            + "name varchar(200)," // 显示名称
            + "size varchar(200)," // 文件大小
            + "downloadURL varchar(200),"
            + "percent integer," // 下载百分比
            + "isDownload varchar(200)";

    /**
     * All items share one transaction, so one failing item rolls back the whole list; an empty
     * list commits nothing, and a null list throws and is swallowed.
     */
    public void saveSpeakers(final List<SpeakerInfo> speakers) {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase sqlDB = null;
        try {
            sqlDB = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(sqlDB);
            try {
                for (int i = 0; i < speakers.size(); ++i) {
                    final SpeakerInfo speaker = speakers.get(i);
                    // The count query runs on the same handle inside the open transaction and sees
                    // rows written earlier in this loop, so a list holding the same id twice
                    // inserts the first copy and updates it with the second.
                    if (isSpeakerExists(sqlDB, speaker.getID()))
                    {
                        final String sql = "UPDATE " + tableName + " SET name=?,size=?,downloadURL=?,percent=?,isDownload=? WHERE id=?";
                        // The inner Integer.valueOf parses the string id, so a non-numeric id
                        // throws NumberFormatException and rolls back the batch; the outer call
                        // only reboxes the result.
                        final Object[] bindArgs = new Object[] {
                                speaker.getName(),
                                speaker.getSize(),
                                speaker.getDownLoadUrl(),
                                speaker.getPercent(),
                                String.valueOf(speaker.isDownload()),
                                Integer.valueOf(Integer.valueOf(speaker.getID()))
                        };
                        sqlDB.execSQL(sql, bindArgs);
                    }
                    else
                    {
                        final String sql = "INSERT INTO " + tableName + "(name,size,downloadURL,percent,isDownload,id) VALUES (?,?,?,?,?,?)";
                        final Object[] bindArgs = new Object[] {
                                speaker.getName(),
                                speaker.getSize(),
                                speaker.getDownLoadUrl(),
                                speaker.getPercent(),
                                String.valueOf(speaker.isDownload()),
                                Integer.valueOf(Integer.valueOf(speaker.getID())),
                        };
                        sqlDB.execSQL(sql, bindArgs);
                    }

                }
                sqlDB.setTransactionSuccessful();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                sqlDB.endTransaction();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase(sqlDB);
            DatabaseHelper.unlockDatabase();
        }



    }

    /**
     * The id is bound as text, and comparing it with the integer-affinity id column converts it,
     * so "5" matches a stored 5; any failure returns false and leads the caller to insert.
     */
    private boolean isSpeakerExists(final SQLiteDatabase sqlDB, final String id) {
        try {
            final String sql = "SELECT count(*) FROM " + tableName + " WHERE id=?";
            final String[] selectionArgs = new String[]{id};
            Cursor cursor = null;
            if (sqlDB instanceof SQLiteDatabase)
                cursor = NBSSQLiteInstrumentation.rawQuery( sqlDB, sql, selectionArgs);
            else
                cursor = sqlDB.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                final long count = cursor.getLong(0);
                cursor.close();
                if (count > 0) {
                    return true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null when no row has this id or the query fails; otherwise only the first matching
     * row is read.
     */
    public SpeakerInfo loadSpeaker(String id) {

        Cursor cursor = null;
        SpeakerInfo result = null;
        DatabaseHelper.getInstance().beginRead();
        try {
            final String sql = "SELECT name,size,downloadURL,percent,isDownload FROM " + tableName + " WHERE id=?";
            final String[] selectionArgs = new String[] { id };
            final SQLiteDatabase sqlDB = DatabaseHelper.getInstance().getReadableDatabase();

            try {
                if (sqlDB instanceof SQLiteDatabase)
                    cursor = NBSSQLiteInstrumentation.rawQuery( sqlDB, sql, selectionArgs);
                else
                    cursor = sqlDB.rawQuery(sql, selectionArgs);
            } catch (final Exception e) {
                cursor = null;
                e.printStackTrace();
            }

            if (cursor != null && cursor.getCount() != 0) {
                result = new SpeakerInfo();
                // The id comes from the argument, not the row, because the query does not select
                // it.
                result.setID(id);
                cursor.moveToFirst();
                result.setName(cursor.getString(0));
                // A size that is null or not a number throws here; the outer catch then returns
                // result holding only the fields set so far.
                result.setSize(Long.valueOf(cursor.getString(1)));
                result.setDownLoadUrl(cursor.getString(2));
                result.setPercent(cursor.getInt(3));
                // Boolean.valueOf gives true only for "true" in any letter case; anything else,
                // including null, gives false.
                result.setDownload(Boolean.valueOf(cursor.getString(4)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the cursor when mapping threw before reaching the close above.
            if (cursor != null)
                cursor.close();
            DatabaseHelper.getInstance().endRead();
        }
        return result;
    }

    /**
     * Returns rows sorted by id ascending; on failure the list is empty rather than null, and a
     * failure partway keeps the speakers already added.
     */
    public List<SpeakerInfo> loadSpeakers() {

        final List<SpeakerInfo> results = new ArrayList<SpeakerInfo>();
        DatabaseHelper.getInstance().beginRead();
        try {

            final String sql = "SELECT name,size,downloadURL,percent,id,isDownload FROM " + tableName + " order by id asc";
            final SQLiteDatabase sqlDB = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = null;
            try {
                if (sqlDB instanceof SQLiteDatabase)
                    cursor = NBSSQLiteInstrumentation.rawQuery( sqlDB, sql, null);
                else
                    cursor = sqlDB.rawQuery(sql, null);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // moveToNext from the initial position before the first row visits each row once.
            while (cursor != null && cursor.moveToNext()) {
                final SpeakerInfo speaker = new SpeakerInfo();
                speaker.setName(cursor.getString(0));
                speaker.setSize(Long.valueOf(cursor.getString(1)));
                speaker.setDownLoadUrl(cursor.getString(2));
                speaker.setPercent(cursor.getInt(3));
                // The id is read as an integer and turned back into the string form SpeakerInfo
                // uses.
                speaker.setID(String.valueOf(cursor.getInt(4)));
                speaker.setDownload(Boolean.valueOf(cursor.getString(5)));
                results.add(speaker);
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return results;
    }

    public void deleteSpeaker(String id)
    {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase sqlDB = null;
        try
        {
            final String sql = "DELETE FROM " + tableName + " WHERE id=?";
            // Parsing happens before the database is opened, so a non-numeric or null id throws
            // here, is caught below, and the finally block still unlocks.
            final Object[] bindArgs = new Object[]{Integer.valueOf(id)};
            sqlDB = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(sqlDB);
            try {
                sqlDB.execSQL(sql, bindArgs);
                sqlDB.setTransactionSuccessful();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                sqlDB.endTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally{
            releaseDatabase(sqlDB);
            DatabaseHelper.unlockDatabase();
        }
    }

    /**
     * Empties speakerTable in one transaction; failures are also sent to ExceptionLogger.
     */
    public void clearUserSpeakers() {

        DatabaseHelper.lockDatabase();
        SQLiteDatabase sqlDB = null;
        try {
            final String sql = "DELETE FROM " + SpeakerDao.tableName;
            final Object[] bindArgs = new Object[]{};
            sqlDB = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(sqlDB);
            try {
                sqlDB.execSQL(sql, bindArgs);
                sqlDB.setTransactionSuccessful();
            } catch (final Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                sqlDB.endTransaction();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        } finally {
            releaseDatabase(sqlDB);
            DatabaseHelper.unlockDatabase();
        }
    }

    private void releaseDatabase(SQLiteDatabase sqlDB) {
        DatabaseHelper.getInstance().closeDatabase(sqlDB);
    }
}
