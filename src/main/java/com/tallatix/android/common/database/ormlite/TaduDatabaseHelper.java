/*
 * Opens the ORMLite-backed SQLite database tadu_db_v2 at schema version 2 as one process-wide
 * instance. It creates the tables for fonts, reading history, pop-up messages and red-paper
 * bitmaps. The DAO classes get it through getInstance and ask it for typed Dao objects.
 * Table-creation errors are printed and swallowed.
 */
package com.tallatix.android.common.database.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;

import java.sql.SQLException;

public class TaduDatabaseHelper extends OrmLiteSqliteOpenHelper{
    private static final String DB_NAME = "tadu_db_v2";
    private static final int DB_VERSION = 2;

    private static TaduDatabaseHelper instance;

    private TaduDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lazily builds the single instance from ApplicationData.instance, which must already be set
     * when the first DAO is constructed; the synchronized method already serializes callers, so
     * the inner check runs under two locks.
     */
    public synchronized static TaduDatabaseHelper getInstance(){
        if(instance == null){
            synchronized (TaduDatabaseHelper.class){
                if(instance == null){
                    instance = new TaduDatabaseHelper(ApplicationData.instance);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, SettingFontModel.class);
            TableUtils.createTableIfNotExists(connectionSource, ReadingHistoryModel.class);
            TableUtils.createTableIfNotExists(connectionSource, PopMessageModel.class);
            TableUtils.createTableIfNotExists(connectionSource, RedPaperBitmapModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // From version 1, the three newer tables are created here. onCreate then calls
            // createTableIfNotExists for all four tables, which skips any that already exist, so
            // repeating them does no harm.
            if(oldVersion == 1){
                TableUtils.createTableIfNotExists(connectionSource, ReadingHistoryModel.class);
                TableUtils.createTableIfNotExists(connectionSource, PopMessageModel.class);
                TableUtils.createTableIfNotExists(connectionSource, RedPaperBitmapModel.class);
            }
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        return super.getDao(clazz);
    }

    @Override
    public void close() {
        super.close();
    }
}
