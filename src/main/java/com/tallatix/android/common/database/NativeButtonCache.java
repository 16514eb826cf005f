/*
 * Caches a list of native buttons, each with a name, an id and a URL, in the native_button SQLite
 * table through the shared DatabaseHelper. Writers replace the whole table. insertAll first
 * empties it through clearAll and then inserts every button in one transaction, all under
 * DatabaseHelper's database lock. loadAll reads every row under the helper's read guard. Each
 * method logs and swallows its own exceptions, so callers never get an exception, only fewer rows
 * than expected.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.model.YuTangNativeButton;

import java.util.ArrayList;
import java.util.List;

/*
  表结构：
  1. _id int : 自增长ID
  2. id varchar(200) : 按钮唯一标示ID
  3. name varchar(200) : 按钮名字
  4. url varchar(200) : 该按钮跳转的链接URL
 */
@NBSInstrumented
public class NativeButtonCache {

    /**
     * Column order matters here: loadAll reads SELECT * by position, so id, name and url must stay
     * at indexes 1, 2 and 3 after _id.
     */
    public static String TABLE_SCHEMA = "_id integer primary key autoincrement,"
            + "id varchar(200),"
            + "name varchar(200),"
            + "url varchar(200)";
    public static String TABLE_NAME = "native_button";

    /**
     * 替换
     *
     * @param yuTangNativeButtons yuTangNativeButtons
     */
    public void replaceAll(List<YuTangNativeButton> yuTangNativeButtons) {
        // Builds fresh copies that carry the value of getIds into setId, because insertAll writes
        // getId while loadAll fills setIds; this lets objects read back by loadAll be passed here
        // and saved again.
        List<YuTangNativeButton> yuTangNativeButtons1 = new ArrayList<>();
        // Unlike insertAll, a null list fails here with NullPointerException; an empty list
        // reaches insertAll and writes nothing.
        for (YuTangNativeButton yuTangNativeButtoni : yuTangNativeButtons) {
            YuTangNativeButton yuTangNativeButton = new YuTangNativeButton();
            yuTangNativeButton.setName(yuTangNativeButtoni.getName());
            yuTangNativeButton.setId(yuTangNativeButtoni.getIds());
            yuTangNativeButton.setUrl(yuTangNativeButtoni.getUrl());
            yuTangNativeButtons1.add(yuTangNativeButton);
        }
        insertAll(yuTangNativeButtons1);
    }

    /**
     * 保存
     *
     * @param yuTangNativeButtons yuTangNativeButtons
     */
    public void insertAll(List<YuTangNativeButton> yuTangNativeButtons) {
        DatabaseHelper.lockDatabase();
        try {
            // A null or empty list returns before clearAll runs, so the old rows stay in place.
            if (yuTangNativeButtons == null || yuTangNativeButtons.size() == 0) {
                return;
            }

            // clearAll commits its delete in its own transaction before the inserts begin, so if
            // the inserts below roll back, the table is left empty instead of holding the previous
            // buttons.
            clearAll();

            SQLiteDatabase database = null;
            try {
                database = DatabaseHelper.getInstance().getWritableDatabase();
                DatabaseHelper.beginTransaction(database);

                try {
                    for(int i = 0; i < yuTangNativeButtons.size(); i++) {
                        YuTangNativeButton yuTangNativeButton = yuTangNativeButtons.get(i);
                        String req = "INSERT INTO " + TABLE_NAME + "(name,id,url) VALUES (?,?,?)";
                        // Values are bound as parameters in the order name, id, url to match the
                        // column list, while _id comes from autoincrement.
                        database.execSQL(req, new Object[]{
                                yuTangNativeButton.getName(),
                                yuTangNativeButton.getId(),
                                yuTangNativeButton.getUrl()});
                    }
                    // Reached only if every insert succeeded; on any exception this line is
                    // skipped and endTransaction rolls back the whole batch.
                    database.setTransactionSuccessful();
                } catch(Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.logException(e);
                } finally {
                    database.endTransaction();
                }

            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                // Runs even after a failure, handing the connection back to DatabaseHelper.
                closeDatabase(database);
            }

        } finally {
            DatabaseHelper.unlockDatabase();
        }
    }

    /**
     * 获取
     *
     * @return YuTangNativeButton 领读
     */
    public List<YuTangNativeButton> loadAll() {
        // Returned empty if the query or the read fails.
        List<YuTangNativeButton> yuTangNativeButtons = new ArrayList<>();

        DatabaseHelper.getInstance().beginRead();
        try {
            String req = "SELECT * FROM " + TABLE_NAME;

            SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = null;
            try {
                // A non-null database always passes the instanceof test, so the instrumented
                // rawQuery runs; if it throws, cursor stays null and an empty list is returned.
                cursor = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery(database, req, null) : database.rawQuery(req, null);
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                // On an empty cursor, moveToFirst leaves the position equal to the count (0), so
                // the body never runs. Otherwise each moveToNext advances past the last row; for
                // example, 3 rows are read at positions 0, 1 and 2, and the loop stops at 3.
                while (!(cursor.getPosition() == cursor.getCount())) {
                    YuTangNativeButton yuTangNativeButton = new YuTangNativeButton();

                    // Indexes follow TABLE_SCHEMA: 1 is id, 2 is name and 3 is url.
                    yuTangNativeButton.setIds(cursor.getString(1));
                    yuTangNativeButton.setName(cursor.getString(2));
                    yuTangNativeButton.setUrl(cursor.getString(3));
                    // Rows with a null or empty name are left out of the result but stay in the
                    // table.
                    if (!TextUtils.isEmpty(yuTangNativeButton.getName())) {
                        yuTangNativeButtons.add(yuTangNativeButton);
                    }
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        } finally {
            // Releases the read guard taken above, even after an exception.
            DatabaseHelper.getInstance().endRead();
        }
        return yuTangNativeButtons;
    }

    /**
     * 清空
     */
    public void clearAll() {
        DatabaseHelper.lockDatabase();
        try {
            SQLiteDatabase database = null;
            try {
                database = DatabaseHelper.getInstance().getWritableDatabase();
                DatabaseHelper.beginTransaction(database);

                try {
                    String req = "DELETE FROM " + TABLE_NAME;
                    if (database instanceof SQLiteDatabase)
                    	NBSSQLiteInstrumentation.execSQL(database, req);
                    else
                    	database.execSQL(req);
                    // Resets the autoincrement counter that sqlite_sequence keeps for this table,
                    // so the next insert gets _id 1 again; it shares the transaction with the
                    // delete, so both commit or neither does.
                    String sqL = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
                    if (database instanceof SQLiteDatabase)
                    	NBSSQLiteInstrumentation.execSQL(database, sqL);
                    else 
                    	database.execSQL(sqL);
                    database.setTransactionSuccessful();
                } catch(Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.logException(e);
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } finally {
                closeDatabase(database);
            }

        } finally {
            DatabaseHelper.unlockDatabase();
        }
    }

    /**
     * Passes the connection back to DatabaseHelper.closeDatabase.
     */
    private void closeDatabase(SQLiteDatabase database) {
        DatabaseHelper.getInstance().closeDatabase(database);
    }

}
