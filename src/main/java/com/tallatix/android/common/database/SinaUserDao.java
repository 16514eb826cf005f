/*
 * Keeps one Sina account record per local app user in the sinaUserInfo table, keyed by the Sina
 * username together with the currently logged-in app username. saveUserInfo checks for a matching
 * row with isUserExists and then updates or inserts inside one transaction. loadUserInfo reads
 * back the rows for the current app user, and deleteUserInfo removes rows by Sina username.
 * Writers hold DatabaseHelper's global lock from before opening the writable database until after
 * releasing it, and the reader brackets its work with beginRead and endRead; every exception is
 * printed and swallowed, so callers never see one.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;

/**
 * 新浪账号管理类
 */
@NBSInstrumented
public class SinaUserDao {

    public static String tableName = "sinaUserInfo";

    /**
     * Column list only, without CREATE TABLE or enclosing parentheses; SQLite matches column names
     * case-insensitively, so the taduUsername spelling in the statements below refers to
     * taduUserName.
     */
    public static String createSql = "_id integer primary key autoincrement,"
            + "username varchar(200),"
            + "userpassword varchar(200),"
            + "taduUserName varchar(200),"
            + "accessToken varchar(200)";

    /**
     * 保存新浪用户
     */
    public void saveUserInfo(final UserInfo user) {

        // The lock is taken before anything else so the finally block, which always unlocks, stays
        // balanced even if reading the current user throws.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase sqlDB = null;
        try {
            // The current app user's name is the second half of the key, so the same Sina account
            // can have a separate row for each app user.
            final String taduUserName = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            sqlDB = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(sqlDB);
            try {
                // A failed lookup reports false, so an error here leads to the INSERT branch.
                if (isUserExists(sqlDB,user.getUsername(),taduUserName))
                {
                    // username is set to the same value it is matched by, so in effect only
                    // accessToken changes.
                    final String sql = "UPDATE " + tableName + " SET username=?,accessToken=? WHERE username=? and taduUsername=?";
                    final Object[] bindArgs = new Object[]
                            {user.getUsername(),
                                    user.getSinaAccessToken(),
                                    user.getUsername(),
                                    taduUserName};
                    sqlDB.execSQL(sql, bindArgs);
                }
                else
                {
                    // userpassword is not written here and stays NULL for new rows.
                    final String sql = "INSERT INTO " + tableName + "(username,taduUsername,accessToken) VALUES (?,?,?)";
                    final Object[] bindArgs = new Object[]
                            {
                                    user.getUsername(),
                                    taduUserName,
                                    user.getSinaAccessToken()};
                    sqlDB.execSQL(sql, bindArgs);
                }


                // If either statement throws, this is skipped and endTransaction rolls the write
                // back.
                sqlDB.setTransactionSuccessful();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                sqlDB.endTransaction();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the write succeeded, releasing the handle while the lock is
            // still held and only then unlocking.
            releaseDatabase(sqlDB);
            DatabaseHelper.unlockDatabase();
        }
    }

    /**
     * Counts rows matching both names; any exception or null cursor yields false.
     */
    private boolean isUserExists(final SQLiteDatabase sqlDB, final String username,final String taduUsername) {
        try {
            final String sql = "SELECT count(*) FROM " + tableName + " WHERE username=? and taduUserName=?";
            final String[] selectionArgs = new String[]{username,taduUsername};
            Cursor cursor = null;
            // The instanceof test is true for any non-null handle, so the query goes through the
            // NBS instrumentation wrapper.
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
     * Returns a non-null UserInfo whenever the read completes; with no matching row its fields
     * keep their constructor values, and with several rows the last one read wins.
     */
    public UserInfo loadUserInfo() {
        final UserInfo user = new UserInfo();
        DatabaseHelper.getInstance().beginRead();
        try
        {
            final String taduUserName = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
            final String sql = "SELECT username,userpassword,accessToken FROM " + tableName + " WHERE taduUserName=?";
            final String[] selectionArgs = new String[] {taduUserName};
            Cursor cursor = null;
            final SQLiteDatabase sqlDB = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                if (sqlDB instanceof SQLiteDatabase)
                    cursor = NBSSQLiteInstrumentation.rawQuery( sqlDB, sql, selectionArgs);
                else
                    cursor = sqlDB.rawQuery(sql, selectionArgs);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.moveToFirst();
                // Stops once the position reaches the count; on an empty cursor moveToFirst
                // already leaves the position at the count (0), so the body does not run.
                while (cursor.getPosition() != cursor.getCount()) {
                    user.setUsername(cursor.getString(0));
                    user.setPassword(cursor.getString(1));
                    user.setSinaAccessToken(cursor.getString(2));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            DatabaseHelper.getInstance().endRead();
        }


        return user;
    }

    /**
     * Deletes by Sina username alone, so matching rows for every app user are removed; null or
     * empty input returns before the lock is taken.
     */
    public void deleteUserInfo(String username)
    {
        if (username == null || username.length() == 0)
            return;
        DatabaseHelper.lockDatabase();
        SQLiteDatabase sqlDB = null;
        try
        {
            final String sql = "DELETE FROM " + tableName + " WHERE username=?";
            final Object[] bindArgs = new Object[]{username};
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

    private void releaseDatabase(SQLiteDatabase sqlDB) {
           DatabaseHelper.getInstance().closeDatabase(sqlDB);
    }
}
