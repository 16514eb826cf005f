/*
 * Keeps one record per (type1, type2) pair in the adTable SQLite table, each holding an id string
 * and a number. The write methods saveAd and deleteAd take the DatabaseHelper lock, open a
 * writable database, run their SQL inside a transaction, and then hand the database back through
 * closeDatabase. getAd surrounds its query with beginRead/endRead instead. Errors raised by the
 * queries are printed and swallowed rather than thrown, so a failure shows up as a null result or
 * as no change.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.model.ADInfo;

@NBSInstrumented
public class AdInfoDao {

    /**
     * The table name is spliced into every SQL string below, so changing this public static field
     * sends all of them to a different table.
     */
    public static String tableName = "adTable";
    
    /**
     * _id is an autoincrement key. Every query here looks rows up by the type1/type2 pair, and num
     * holds the numeric value.
     */
    public static String columns = "_id integer primary key autoincrement,type1 varchar(200),type2 varchar(200),id varchar(200),num numeric";
    
    /**
     * 保存一个广告信息
     * @param adInfo 广告信息
     */
    public void saveAd(ADInfo adInfo) {
        // The lock is taken before the database is opened. The nested finally below releases it
        // even if closing the database throws.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                // This is an upsert: an existing row for the pair gets the new id and num, and
                // otherwise a row is inserted. For example, saving ("a", "b", "x", 3) twice leaves
                // one row with id x and num 3, not two rows.
                if (adExists(db, adInfo.getType1(), adInfo.getType2())) {
                    String up = "UPDATE " + tableName + " SET id=?,num=? WHERE type1=? and type2=?";
                    db.execSQL(up, new Object[] { adInfo.getID() , adInfo.getNum(), adInfo.getType1(), adInfo.getType2()});
                } else {
                    String in = "INSERT INTO " + tableName + "(type1,type2,id,num) VALUES (?,?,?,?)";
                    db.execSQL(in, new Object[] { adInfo.getType1(), adInfo.getType2(), adInfo.getID() , adInfo.getNum()});
                }
                // The transaction is marked successful only after execSQL returns; if execSQL
                // throws, endTransaction discards the change.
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
                closeDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }
    
    /**
     * 广告是否已存在
     */
    private boolean adExists(SQLiteDatabase db, String type1, String type2) {
        Cursor cursor = null;
        try {
            // Counts the rows that have this pair, and any count above zero means the record
            // exists. A failed query or a null cursor yields false, so saveAd then inserts.
            String sql = "SELECT count(*) FROM " + tableName + " WHERE type1=? and type2=?";
            cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery(db, sql, new String[] { type1, type2 }) : db
                    .rawQuery(sql, new String[] { type1, type2 });
            long count = 0;
            if (cursor != null) {
                // count(*) returns exactly one row, so moving to the first row and reading column
                // 0 is enough.
                cursor.moveToFirst();
                count = cursor.getLong(0);
                cursor.close();
                cursor = null;
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 获取广告信息
     */
    public ADInfo getAd(String type1, String type2) {
        Cursor cursor = null;
        // The read bracket is opened before the query, and endRead sits in the finally so that
        // every return path closes it.
        DatabaseHelper.getInstance().beginRead();
        ADInfo info = null;
        try {
            String sql = "SELECT id,num FROM " + tableName + " WHERE type1=? and type2=?";
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery(db, sql, new String[] { type1, type2 }) : db
                        .rawQuery(sql, new String[] { type1, type2 });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If no row matches or the query failed, info stays null. If several rows share the
            // pair, only the first row's id and num are used.
            if (cursor != null && cursor.getCount() != 0) {
                info = new ADInfo();
                info.setType1(type1);
                info.setType2(type2);
                cursor.moveToFirst();
                info.setID(cursor.getString(0));
                info.setNum(cursor.getInt(1));
            }
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return info;
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        
    }
    
 
    /**
     * 删除指定的广告信息
     */
    public void deleteAd(String type1, String type2) {
        // Uses the same lock, transaction and close order as saveAd.
        DatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            String sql = "DELETE FROM " + tableName + " WHERE type1=? and type2=?";
            Object[] params = new Object[] { type1, type2};
            db = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(db);
            try {
                // Removes every row with this pair. When none match, the statement still succeeds
                // and nothing changes.
                db.execSQL(sql, params);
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
                closeDatabase(db);
            } finally {
                DatabaseHelper.unlockDatabase();
            }
        }
    }
    
    /**
     * Returns the database to DatabaseHelper instead of closing it directly. Both write methods
     * call this after their transaction has ended.
     */
    private void closeDatabase(SQLiteDatabase db) {
        DatabaseHelper.getInstance().closeDatabase(db);
    }
}
