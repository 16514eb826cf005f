/*
 * Caches tab bar entries in t_tabmsg, where _id is the tab's own id supplied by TabInfo rather
 * than a generated value. saveTabs first collects which of the incoming ids already exist with one
 * IN query, then updates or inserts each tab in a single transaction. loadTabs returns one tab per
 * title, and clearTabs empties the table. Writes hold DatabaseHelper's global lock and reads run
 * between beginRead and endRead; errors are printed, sent to ExceptionLogger and swallowed.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.model.TabInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class TabDao {

    public static String tableName = "t_tabmsg";

    /**
     * _id is a plain integer primary key with no AUTOINCREMENT, so inserted rows keep the id they
     * are given; isFlushPage holds a boolean as text.
     */
    public static String createSql = "_id integer primary key," + "title varchar(200)," + "iconUrl varchar(200),"
            + "selectedIconUrl varchar(200)," + "tabPath varchar(200)," + "tabUrl varchar(200),"
            + "isFlushPage varchar(200)," + "lastFlushTime varchar(200)";


    public void saveTabs(final List<TabInfo> tabs) {
        // The lock is taken before the input check, so the early return for empty input has to
        // unlock explicitly.
        DatabaseHelper.lockDatabase();
        if (tabs == null || tabs.size() == 0) {
            DatabaseHelper.unlockDatabase();
            return;
        }

        SQLiteDatabase sqlDB = null;
        try {
            sqlDB = DatabaseHelper.getInstance().getWritableDatabase();
            final String idSql = "SELECT _id FROM " + tableName + " WHERE _id in ";
            final StringBuilder builder = new StringBuilder();
            // Joins ids with commas: for tabs with ids 3, 7 and 9 the query becomes SELECT _id
            // FROM t_tabmsg WHERE _id in (3,7,9); the ids are concatenated, not bound.
            for (int i = 0; i < tabs.size(); ++i) {
                builder.append(tabs.get(i).getId());
                if (i != tabs.size() - 1) {
                    builder.append(",");
                }
            }

            // The existence check runs once for the whole list, before the transaction begins,
            // instead of once per tab.
            Cursor cursor = null;
            if (sqlDB instanceof SQLiteDatabase)
                cursor = NBSSQLiteInstrumentation.rawQuery( sqlDB, idSql + "(" + builder.toString() + ")", null);
            else
                cursor = sqlDB.rawQuery(idSql + "(" + builder.toString() + ")", null);
            final Set<Integer> exists = new HashSet<Integer>();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        exists.add((int) cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();

            DatabaseHelper.beginTransaction(sqlDB);
            try {
                for (int i = 0; i < tabs.size(); ++i) {
                    final TabInfo tab = tabs.get(i);
                    // exists is filled before any write, so a list that repeats a new id takes the
                    // INSERT branch for each copy; the second insert hits the primary key and
                    // rolls back the whole batch.
                    if (exists.contains(tab.getId()))
                    {
                        final String sql = "UPDATE " + tableName
                                + " SET title=?,iconUrl=?,selectedIconUrl=?,tabPath=?,tabUrl=?,isFlushPage=?,lastFlushTime=? WHERE _id=?";
                        final Object[] bindArgs = new Object[] { tab.getTitle(), tab.getIconUrl(),
                                tab.getSelectedIconUrl(), tab.getTabPath(), tab.getTabUrl(),  String.valueOf(tab.isFlushPage()), tab.getLastFlushTime(),tab.getId() };
                        sqlDB.execSQL(sql, bindArgs);
                    }
                    else
                    {
                        final String sql = "INSERT INTO " + tableName
                                + "(_id, title, iconUrl,selectedIconUrl,tabPath,tabUrl,isFlushPage,lastFlushTime) VALUES (?,?, ?, ?, ?, ?, ?, ?)";
                        final Object[] bindArgs = new Object[] { tab.getId(), tab.getTitle(), tab.getIconUrl(),
                                tab.getSelectedIconUrl(), tab.getTabPath(), tab.getTabUrl(), String.valueOf(tab.isFlushPage()), tab.getLastFlushTime()};
                        sqlDB.execSQL(sql, bindArgs);
                    }
                }

                // Reached only if every statement succeeded; otherwise endTransaction rolls back
                // all tabs.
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

    public List<TabInfo> loadTabs() {

        final List<TabInfo> tabs = new ArrayList<TabInfo>();
        DatabaseHelper.getInstance().beginRead();
        try {

            // Groups rows by title; with max() SQLite fills the other bare columns from the row
            // holding the greatest lastFlushTime, and because lastFlushTime is text that
            // comparison uses string order, so "9" ranks above "10".
            final String sql = "SELECT _id,title, iconUrl, selectedIconUrl, tabPath,tabUrl,isFlushPage,max(lastFlushTime) FROM " + tableName + " group by title";
            final SQLiteDatabase sqlDB = DatabaseHelper.getInstance().getReadableDatabase();
            Cursor cursor = null;
            try {
                if (sqlDB instanceof SQLiteDatabase)
                    cursor = NBSSQLiteInstrumentation.rawQuery( sqlDB, sql, null);
                else
                    cursor = sqlDB.rawQuery(sql, null);
            } catch (final Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                // The loop ends when the position equals the count; on an empty result moveToFirst
                // leaves the position at 0, equal to the count, so nothing is added.
                while (cursor.getPosition() != cursor.getCount()) {
                    // Boolean.parseBoolean gives true only for "true", ignoring case, and false
                    // for anything else.
                    final TabInfo tab = new TabInfo( Integer.valueOf(cursor.getInt(0)),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor
                            .getString(4), cursor.getString(5), Boolean.parseBoolean(cursor.getString(6)),cursor.getString(7));
                    tabs.add(tab);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        } finally {
            DatabaseHelper.getInstance().endRead();
        }
        return tabs;
    }

    public void clearTabs() {
        DatabaseHelper.lockDatabase();
        SQLiteDatabase sqlDB = null;
        try {
            sqlDB = DatabaseHelper.getInstance().getWritableDatabase();
            DatabaseHelper.beginTransaction(sqlDB);
            try {
                final String deleteSql = "DELETE FROM " + tableName;
                if (sqlDB instanceof SQLiteDatabase)
                    NBSSQLiteInstrumentation.execSQL( sqlDB, deleteSql);
                else
                    sqlDB.execSQL(deleteSql);

                // Resets this table's sqlite_sequence entry inside the same transaction as the
                // delete, so both commit or roll back together; the table name is spliced into the
                // SQL literal.
                final String delResetId = "update sqlite_sequence set seq=0 where name='" + tableName+"'";
                if (sqlDB instanceof SQLiteDatabase)
                    NBSSQLiteInstrumentation.execSQL( sqlDB, delResetId);
                else
                    sqlDB.execSQL(delResetId);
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
