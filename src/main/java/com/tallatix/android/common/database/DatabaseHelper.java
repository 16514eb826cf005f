/*
 * Owns the app's single SQLite database. A lazily created helper builds every table from schemas
 * the DAO classes supply, moves an older file forward one version step at a time, and finally
 * rewrites bookshelf and folder rows so their ids, names and positions are consistent. Around the
 * framework helper it adds coordination that all callers share: a static reentrant lock that
 * schema work takes, and that reads also take before API 11; a reader counter that replaces that
 * lock for reads on API 11 and later; and a set recording which writable handles already have
 * write-ahead logging enabled. Callers must pair beginRead with endRead, because closeDatabase
 * refuses to close while any read is counted.
 */
package com.tallatix.android.common.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.AppConfig;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FolderInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 该类主要负责数据库表的创建、升级
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Sole instance, built on the first getInstance call that finds the database enabled, then
     * returned to every later caller.
     */
    private static DatabaseHelper instance;

    /**
     * The file name is this fixed prefix plus whatever suffix AppConfig returns, so a different
     * suffix opens a different database file.
     */
    private static String databaseName = "tadu" + AppConfig.getDbNameSuffix();
    public static String defaultUserName = "Admin";
    /**
     * Schema version passed to SQLiteOpenHelper. A stored version below it triggers onUpgrade,
     * whose step chain runs from the stored version up to the migration step at 16.
     */
    private static int databaseVersion = 17;
    /**
     * Static and reentrant, so a thread that already holds it can take it again. Every lock must
     * be matched by an unlock, and closeDatabase reads the hold count of the calling thread.
     */
    private static ReentrantLock dbLock = new ReentrantLock();
    /**
     * Writable handles that already have write-ahead logging enabled. It is static, so it is
     * shared across the singleton. closeDatabase removes a handle's entry when it closes that
     * handle, so a reopened handle gets logging enabled again.
     */
    private static Set<SQLiteDatabase> openWritableDatabases = new HashSet<SQLiteDatabase>();
    /**
     * Kept with its single quotes so it can go straight into SQL as a string literal; upgradeToV8
     * writes it into bookshelf rows whose time is null or empty.
     */
    private final String defaultTime = "'1990-01-01 01:00:00'";
    /**
     * On API 11 and later this is used only as a counter of active reads: beginRead appends one
     * element, endRead removes one, and size() is the number of reads in progress. It is also the
     * monitor that beginRead, endRead and closeDatabase synchronize on.
     */
    private volatile Vector<Integer> readers;

    // 创建表
    private String[] createStatements = new String[]{
            "CREATE TABLE IF NOT EXISTS " + ChapterDao.tableName + "(" + ChapterDao.tableSchema + ")",
            "CREATE TABLE IF NOT EXISTS " + BookMarkDao.tableName + "(" + BookMarkDao.tableSchema + ")",
            "CREATE TABLE IF NOT EXISTS " + FolderDao.tableName + "(" + FolderDao.createTableSql + ")",
            "CREATE TABLE IF NOT EXISTS " + BookShelfDao.tableName + "(" + BookShelfDao.columnDefinitions + ")",
            "CREATE TABLE IF NOT EXISTS " + TabDao.tableName + "(" + TabDao.createSql + ")",
            "CREATE TABLE IF NOT EXISTS " + SinaUserDao.tableName + "(" + SinaUserDao.createSql + ")",
            "CREATE TABLE IF NOT EXISTS " + AdInfoDao.tableName + "(" + AdInfoDao.columns + ")",
            "CREATE TABLE IF NOT EXISTS " + OperationBottomDao.tableName + "(" + OperationBottomDao.createSql
                    + ")",
            "CREATE TABLE IF NOT EXISTS " + SearchHistoryDao.tableName + "(" + SearchHistoryDao.createSql + ")",
            "CREATE TABLE IF NOT EXISTS " + SearchHotDao.tableName + "(" + SearchHotDao.createSql + ")",
            "CREATE TABLE IF NOT EXISTS " + SpeakerDao.tableName + "(" + SpeakerDao.createSql + ")",
            "CREATE TABLE IF NOT EXISTS " + NativeButtonCache.TABLE_NAME + "(" + NativeButtonCache.TABLE_SCHEMA + ")" };

    /**
     * Private, so instances come only from getInstance; it uses the application-wide context and
     * passes null for the cursor factory, which selects the default one.
     */
    private DatabaseHelper() {
        super(ApplicationData.instance, databaseName, null, databaseVersion);
        readers = new Vector<Integer>();
    }

    /**
     * Returns null whenever AppConfig disables the database, so every caller has to handle a null
     * helper; otherwise it builds the singleton on first use.
     */
    public static DatabaseHelper getInstance() {
        if (AppConfig.isDatabaseDisabled()) {
            return null;
        }

        if (instance == null) {
            instance = new DatabaseHelper();
        }

        return instance;
    }

    /**
     * Blocks until the shared lock is free or already held by this thread, then logs the resulting
     * hold count, for example 2 after a second nested call.
     */
    public static void lockDatabase() {
        dbLock.lock();

        ExceptionLogger.logError("LOCK:\t" + dbLock.getHoldCount());
    }

    /**
     * Must be called by the thread that holds the lock, because ReentrantLock.unlock throws
     * IllegalMonitorStateException otherwise; each call lowers the hold count by one.
     */
    public static void unlockDatabase() {
        ExceptionLogger.logError("UNLOCK");

        dbLock.unlock();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The finally block releases this lock, so it stays balanced even when a statement fails.
        lockDatabase();

        try {
            int i = 0;
            int count = createStatements.length;
            // Each statement has its own try, so a failing CREATE is printed and skipped while the
            // loop still runs the rest. IF NOT EXISTS turns the pass into a no-op for tables that
            // already exist, which lets onUpgrade reuse this method.
            while (i < count) {
                try {
                    String sql = createStatements[i];
                    // db is declared as SQLiteDatabase, so any non-null db passes instanceof and
                    // the statement goes through NBSSQLiteInstrumentation.execSQL. The same
                    // pattern recurs for every statement below.
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
        } finally {
            unlockDatabase();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 建立缺失的表
        onCreate(db);
        // onCreate ran just above with its own lock and unlock, so every table in createStatements
        // exists before any step below alters it. The lock taken here is released in the finally
        // block.
        lockDatabase();
        try {
            // version starts at the stored version and each matching step increments it, so the
            // chain falls through every later step in order. Example: oldVersion 13 runs
            // upgradeToV13, V14 and V15, then migrateBookAndFolderData. oldVersion 3 runs V3
            // through V10, passes 11 and 12, then runs V13 through V15 and the migration.
            int version = oldVersion;

            if (1 == version) {
                upgradeToV1(db);
                version++;
            }
            if (2 == version) {
                upgradeToV2(db);
                version++;
            }
            if (3 == version) {
                upgradeToV3(db);
                version++;
            }
            if (4 == version) {
                upgradeToV4(db);
                version++;
            }
            if (5 == version) {
                upgradeToV5(db);
                version++;
            }
            if (6 == version) {
                upgradeToV6(db);
                version++;
            }
            if (7 == version) {
                upgradeToV7(db);
                version++;
            }
            if (8 == version) {
                upgradeToV8(db);
                version++;
            }
            if (9 == version) {
                upgradeToV9(db);
                version++;
            }
            if (10 == version) {
                upgradeToV10(db);
                version++;
            }
            // Versions 11 and 12 need no change here; the increment only carries the chain on to
            // step 13.
            if (11 == version) {
                version++;
            }
            if (12 == version) {
                version++;
            }
            if (13 == version) {
                upgradeToV13(db);
                version++;
            }
            if (14 == version) {
                upgradeToV14(db);
                version++;
            }
            if (15 == version) {
                upgradeToV15(db);
                version++;
            }
            // This is the last step, so nothing increments after it. It reads and rewrites
            // bookshelf and folder data with every earlier step's columns already in place.
            if (16 == version) {
                migrateBookAndFolderData(db);
            }
            // This tests the original oldVersion, not the advanced one, and runs after the
            // migration. A database older than 5 therefore has its positions renumbered by time
            // even after the migration assigned them by user order.
            if (oldVersion < 5) {
                normalizeBookPositions(db);
            }
        } finally {
            unlockDatabase();
        }
    }

    /**
     * Each column is added only when columnExists does not find its name in the table's CREATE
     * text. t_favorite is checked with tableExists first, while t_history, sinaUserInfo and
     * t_tabmsg are not. For a missing table, columnExists returns false and the ALTER then fails
     * inside its try.
     */
    private void upgradeToV1(SQLiteDatabase db) {
        if (tableExists(db, "t_favorite") && !columnExists(db, "t_favorite", "bookCoverPageUrl")) {
            try {
                String sql = "ALTER TABLE t_favorite ADD bookCoverPageUrl VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!columnExists(db, "t_history", "isSingleBook")) {
            try {
                String sql = "ALTER TABLE t_history ADD isSingleBook VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!columnExists(db, "t_history", "bookCoverPageUrl")) {
            try {
                String sql = "ALTER TABLE t_history ADD bookCoverPageUrl VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The isSerialDownload check alone gates all five download columns below. Each ALTER has
        // its own try, so a column that already exists fails on its own without blocking the
        // others.
        if (!columnExists(db, "t_history", "isSerialDownload")) {
            try {
                String sql = "ALTER TABLE t_history ADD isSerialDownload VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "ALTER TABLE t_history ADD isDownloadFinish VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "ALTER TABLE t_history ADD bookDownloadUrl VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "ALTER TABLE t_history ADD bookDownloadSize VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "ALTER TABLE t_history ADD bookDownloadPercent VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!columnExists(db, "sinaUserInfo", "accessToken")) {
            try {
                String sql = "ALTER TABLE sinaUserInfo ADD accessToken VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!columnExists(db, "t_tabmsg", "lastFlushTime")) {
            try {
                String sql = "ALTER TABLE t_tabmsg ADD lastFlushTime VARCHAR(200) NULL";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These ALTERs have no columnExists guard. When a column already exists, SQLite rejects the
     * statement, which is caught and printed, and the next statement still runs.
     */
    private void upgradeToV2(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE " + ChapterDao.tableName + " ADD chapterNum VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD chapterNum VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD bookADType1 VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD bookADType2 VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD musicID VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same unguarded pattern as upgradeToV2; the t_favorite statement fails and is printed when
     * that table is absent.
     */
    private void upgradeToV3(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE " + BookMarkDao.tableName + " ADD bookPath VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD bookPath VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE t_favorite ADD bookPath VARCHAR(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upgradeToV4(SQLiteDatabase db) {
        // bookshelf表增加位置、文件夹字段
        if (tableExists(db, BookShelfDao.tableName)) {
            // An ALTER that adds a NOT NULL column needs a default, so every existing row receives
            // position 0, and below folderId 0.
            if (!columnExists(db, BookShelfDao.tableName, "position")) {
                try {
                    String sql = "ALTER TABLE " + BookShelfDao.tableName
                            + " ADD position integer(11) NOT NULL DEFAULT 0";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!columnExists(db, BookShelfDao.tableName, "folderId")) {
                try {
                    String sql = "ALTER TABLE " + BookShelfDao.tableName
                            + " ADD folderId integer(11) NOT NULL DEFAULT 0";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 删除favorite表
        if (tableExists(db, "t_favorite")) {
            try {
                String sql = "DROP TABLE t_favorite";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);

                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 删除myspace表
        if (tableExists(db, "t_myspace")) {
            try {
                String sql = "DROP TABLE t_myspace";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);

                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 清空folder表，并增加folderId字段
        if (tableExists(db, FolderDao.tableName)) {
            try {
                String sql = "DELETE FROM t_folder";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!columnExists(db, FolderDao.tableName, "folderId")) {
                try {
                    String sql = "ALTER TABLE " + FolderDao.tableName
                            + " ADD folderId integer(11) NOT NULL DEFAULT 0";
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sql);
                    } else {
                        NBSSQLiteInstrumentation.execSQL(db, sql);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void upgradeToV5(SQLiteDatabase db) {

        try {
            // onCreate already ran this statement at the start of onUpgrade, so IF NOT EXISTS
            // normally makes it a no-op.
            String sql = "CREATE TABLE IF NOT EXISTS " + SpeakerDao.tableName + "(" + SpeakerDao.createSql + ")";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 书架增加是否可读状态
        try {
            // Existing bookshelf rows receive canRead 0 through the default.
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD canRead integer(2) NOT NULL DEFAULT 0";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upgradeToV6(SQLiteDatabase db) {

        // 创建chapter表
        try {
            String sql = "CREATE TABLE IF NOT EXISTS " + ChapterDao.tableName + "(" + ChapterDao.tableSchema + ")";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 章节增加免费结束时间和是否免费字段
        try {
            // integer(13) only names a declared type; SQLite gives the column INTEGER affinity,
            // and the width does not limit stored values.
            String sql = "ALTER TABLE " + ChapterDao.tableName + " ADD freeEndTime integer(13) NOT NULL DEFAULT 0";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + ChapterDao.tableName + " ADD isFree integer(1) NOT NULL DEFAULT 0";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建操作底部表
        try {
            String sql = "CREATE TABLE IF NOT EXISTS " + OperationBottomDao.tableName + "("
                    + OperationBottomDao.createSql + ")";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 删除t_operation表
        try {
            // Runs without a tableExists check, so when t_operation is absent the error is caught
            // and printed.
            String sql = "DROP TABLE t_operation";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upgradeToV7(SQLiteDatabase db) {

        try {
            // The bookshelf table was already created by onCreate, so this is normally a no-op
            // before the classify column is added.
            String bookShelfCreate = "CREATE TABLE IF NOT EXISTS " + BookShelfDao.tableName + "(" + BookShelfDao.columnDefinitions + ")";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(bookShelfCreate);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, bookShelfCreate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 新增分类字段
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD classify varchar(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upgradeToV8(SQLiteDatabase db) {

        try {
            // defaultTime already carries quotes, so the concatenation yields a complete string
            // literal. Only rows whose time is null or an empty string change.
            String sql = "UPDATE " + BookShelfDao.tableName + " SET time="+ defaultTime +"WHERE time is null or  time=''";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upgradeToV9(SQLiteDatabase db) {

        /**
         * 书籍版权所有人
         */
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD bookCopyrightOwner varchar(200) NULL";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void upgradeToV10(SQLiteDatabase db) {

        /**
         * chapter表增加资源字段
         */
        try {
            // resourceUrl is added as a nullable column, while resourceType uses NOT NULL DEFAULT
            // 0 so that existing chapters read as type 0.
            String sql = "ALTER TABLE " + ChapterDao.tableName + " ADD resourceUrl varchar(200)";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + ChapterDao.tableName + " ADD resourceType integer(1) NOT NULL DEFAULT 0";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE " + ChapterDao.tableName + " ADD md5 varchar(200)";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void upgradeToV13(SQLiteDatabase db) {
    	// 添加自定义书架index字段
    	try {
    		// Existing bookshelf rows receive bookIndex -1 through the default.
    		String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD bookIndex integer(11) NOT NULL DEFAULT -1";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void upgradeToV14(SQLiteDatabase db) {
        
        // Both ALTERs share one try. If adding canBorrow throws, for example because the column
        // exists, isBorrowed is not attempted in this call.
        try {
            String sql = "ALTER TABLE " + BookShelfDao.tableName + " ADD canBorrow integer(2) NOT NULL DEFAULT 0";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
            String sql1="ALTER TABLE " + BookShelfDao.tableName + " ADD isBorrowed integer(2) NOT NULL DEFAULT 0";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql1);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void upgradeToV15(SQLiteDatabase db) {
    	try {
            // onCreate creates this same table, so after the onCreate call in onUpgrade this
            // statement normally does nothing.
            String sql = "CREATE TABLE IF NOT EXISTS " + NativeButtonCache.TABLE_NAME + "(" + NativeButtonCache.TABLE_SCHEMA + ")";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 迁移书架和文件夹数据
     * 1. 获取所有书籍和文件夹
     * 2. 去掉重复书籍
     * 3. 重新分配书籍和文件夹的folderId
     * 4. 重置Position
     * 5. 清空相关表
     * 6. 重新插入数据库
     * @param db
     */
    private void migrateBookAndFolderData(SQLiteDatabase db){
        // One try covers every step, so an exception anywhere stops the remaining steps and is
        // only printed; onUpgrade then carries on.
        try {
            BookShelfDao bookShelfDao = new BookShelfDao();
            FolderDao folderDao = new FolderDao();
            List<BookInfo> bookInfos = bookShelfDao.queryBooksOrderedByUser(db);
            // Duplicates are removed before folder reassignment, so only the first row for each
            // bookId keeps its folder and position.
            bookInfos = removeDuplicateBooks(bookInfos);
            List<FolderInfo> folderInfos = folderDao.queryAllFolders(db);
            // With no books, folder ids and names stay as read, and the bookshelf table is neither
            // cleared nor rewritten.
            if (bookInfos != null && !bookInfos.isEmpty()) {
                assignFolderIds(bookInfos,folderInfos);
                resetPositions(bookInfos);
            }

            // Clears the table and reinserts the deduplicated, renumbered list; this is the step
            // that takes duplicates out of the database.
            if (bookInfos != null && !bookInfos.isEmpty()) {
                String deleteSql = "DELETE FROM " + BookShelfDao.tableName;
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(deleteSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, deleteSql);
                }
                bookShelfDao.insertBookInfos(db, bookInfos);
            }
            // Folders are rewritten whenever any exist. That includes the case with no books,
            // where assignFolderIds did not run and the rows go back unchanged.
            if(folderInfos != null && !folderInfos.isEmpty()){
                String deleteSql = "DELETE FROM " + FolderDao.tableName;
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(deleteSql);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, deleteSql);
                }
                folderDao.insertFolders(db, folderInfos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in a try, so an exception here leaves onUpgrade through its finally block, which
     * still unlocks.
     */
    private void normalizeBookPositions(SQLiteDatabase db) {
        BookShelfDao bookShelfDao = new BookShelfDao();
        // The list arrives newest first by time, so index 0, the newest book, gets position 0.
        List<BookInfo> infos = bookShelfDao.queryBooksByTimeDesc(db);
        if (infos != null && infos.size() > 0) {
            int size = infos.size();
            for (int index = 0; index < size; index++) {
                BookInfo info = infos.get(index);
                info.setPosition(index);

                ChapterInfo chapterInfo = info.getChapterInfo();
                if (chapterInfo != null) {
                    // Halves the stored offset; for example, 1000 becomes 500.
                    chapterInfo.setChapterOffset(chapterInfo.getChapterOffset() / 2);
                    info.setChapterInfo(chapterInfo);
                }

                // A book that has a file path but no id gets the MD5 of that path as its id.
                if (!TextUtils.isEmpty(info.getBookPath()) && TextUtils.isEmpty(info.getBookId())) {
                    info.setBookId(ToolUtils.md5(info.getBookPath()));
                }
            }
            // Every row is deleted and the modified list is reinserted, because the loop above
            // changed objects only in memory.
            bookShelfDao.deleteAll(db);
            bookShelfDao.insertBooksWithUsername(db, infos);
        }
    }

    /**
     * Positions follow list order, so three books get 0, 1 and 2. Called after deduplication, it
     * closes the gaps left by removed duplicates.
     */
    private void resetPositions(List<BookInfo> bookInfos){
        for(int i=0;i<bookInfos.size();i++){
            bookInfos.get(i).setPosition(i);
        }
    }


    /**
     *
     * @param bookInfos  为和文件夹关联的书重新分配folderId
     * @param folderInfos
     */
    private void assignFolderIds(List<BookInfo> bookInfos,List<FolderInfo> folderInfos){
        // With no folders there is nothing to remap, and books keep their folderId.
        if(folderInfos == null || folderInfos.isEmpty()){
            return;
        }
        // Maps each base folder name to the suffix its next duplicate will receive. New ids start
        // above folderInfos.size() * 100: with 3 folders the counter starts at 300, and the first
        // folder with a non-zero id gets 301.
        ArrayMap<String,Integer> folderNameMap = new ArrayMap<>();
        // 新的folderId从文件夹数*100开始自增
        int id = folderInfos.size() * 100;
        /**
         * 重名文件夹的命名规则：
         *
         * xxx  第一次不带后戳
         * xxx_1 第二次_1
         * xxx_2 第三次_2
         *
         * 这样当有重名时，就会自增1
         */
        for(FolderInfo folderInfo: folderInfos){
            // A folder's books are found by user name and old folderId together, so both are
            // captured before anything changes.
            String userName = folderInfo.getUserName();
            int oldFolderId = folderInfo.getFolderId();
            String folderName = folderInfo.getFolderName();
            // An empty name is replaced only in the local key. The folder keeps its empty name
            // unless it is a duplicate, in which case it is stored as the placeholder plus a
            // suffix.
            if(TextUtils.isEmpty(folderName)){
                folderName = "文件夹";
            }
            int folderNamePostfix;
            // Example with three folders all named A: the first keeps A and stores 1; the second
            // becomes A_1 and stores 2; the third becomes A_2 and stores 3.
            if(folderNameMap.get(folderName) == null){
                folderNamePostfix = 1;
                folderNameMap.put(folderName,folderNamePostfix);
            }else{
                folderNamePostfix = folderNameMap.get(folderName);
                folderInfo.setFolderName(folderName + "_" + folderNamePostfix);
                // 重名次数+1
                folderNameMap.put(folderName,++folderNamePostfix);
            }
            // 非0的folderId重新分配
            if(oldFolderId != 0){
                // Folders with id 0 are skipped and keep that id. A non-zero folder uses up a new
                // id even when no book matches it, and then keeps its old id, because setFolderId
                // on the folder runs only inside a match.
                id ++;
                for(BookInfo bookInfo: bookInfos){
                    // TextUtils.equals treats two null user names as equal, so books and folders
                    // without a user still pair up.
                    if(TextUtils.equals(userName,bookInfo.getUserName()) && oldFolderId == bookInfo.getFolderId()){
                        bookInfo.setFolderId(id);
                        folderInfo.setFolderId(id);
                    }
                }
            }
        }

    }

    // 根据bookId去重
    public List<BookInfo> removeDuplicateBooks(List<BookInfo> bookList){
        // Removes later duplicates from the given list in place through the iterator and returns
        // that same list, so the list must support removal. A null or empty list is returned as
        // is.
        List<BookInfo> tempList = bookList;
        if(tempList != null && !tempList.isEmpty()){
            List<String> bookIdList = new ArrayList<>();
            for(Iterator<BookInfo> iterator = tempList.iterator(); iterator.hasNext();){
                String bookId = iterator.next().getBookId();
                // The first occurrence wins. List.contains makes this quadratic in the number of
                // books, and null bookIds are compared too, so only the first book with a null id
                // survives.
                if(bookIdList.contains(bookId)){
                    iterator.remove();
                }else{
                    bookIdList.add(bookId);
                }
            }
        }
        return tempList;
    }

    /**
     * Counts sqlite_master rows of type table that have the trimmed name; it returns false for a
     * null name or when the query throws.
     */
    public boolean tableExists(SQLiteDatabase db, String table) {
        // 判断表是否存在
        boolean exists = false;
        Cursor c = null;
        try {
            if (table != null) {
                String sql = "select count(1) as c from sqlite_master where type ='table' and name =? ";
                String[] args = new String[]{table.trim()};
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, args);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }
                // count(1) always yields one row, so the count alone decides the result.
                if (c.moveToNext()) {
                    if (c.getInt(0) > 0) {
                        exists = true;
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    /**
     * Matches the column name as a substring of the table's stored CREATE statement, so the name
     * counts wherever it appears in that text; for example, searching for Id would match a schema
     * containing bookId. LIKE is case-insensitive for ASCII. A null table gives false, and a null
     * column makes trim throw, which is caught and also gives false.
     */
    public boolean columnExists(SQLiteDatabase db, String table, String column) {

        // 判断列是否存在
        boolean exists = false;
        Cursor c = null;
        try {
            if (table != null) {
                String sql = "select count(1) as c from sqlite_master where type ='table' and name =?"
                        + " and sql like ?";
                String[] args = new String[]{table.trim(), "%" + column.trim() + "%"};
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, args);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }
                if (c.moveToNext()) {
                    if (c.getInt(0) > 0) {
                        exists = true;
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    /**
     * Undoes one beginRead. On API 11 and later it removes one counted reader and never goes below
     * zero; earlier it releases the shared lock, which beginRead must have taken on the same
     * thread.
     */
    public void endRead() {
        if (Build.VERSION.SDK_INT >= 11) {
            synchronized (readers) {
                if (readers.size() > 0) {
                    readers.remove(0);
                }

                ExceptionLogger.logError("DEC READING:\t" + readers.size());
            }

        } else {
            unlockDatabase();

            ExceptionLogger.logError("DEC READING:\t" + dbLock.getHoldCount());
        }
    }

    /**
     * On API 11 and later, reads only register in the counter and take no lock, so they can
     * overlap writes. Before that, reads take the shared lock and are serialized with schema work.
     */
    public void beginRead() {
        if (Build.VERSION.SDK_INT >= 11) {
            synchronized (readers) {
                readers.add(1);

                ExceptionLogger.logError("ADD READING:\t" + readers.size());
            }

        } else {
            lockDatabase();

            ExceptionLogger.logError("ADD READING:\t" + dbLock.getHoldCount());
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The framework returns the same open handle until it is closed, so the set check enables
        // write-ahead logging once per open handle.
        SQLiteDatabase db = super.getWritableDatabase();

        if (!openWritableDatabases.contains(db)) {
            // Below API 11 nothing is enabled and the handle is not recorded, so every call takes
            // this branch and does nothing.
            if (Build.VERSION.SDK_INT >= 11) {
                ExceptionLogger.logError("ENABLE:\t" + dbLock.getHoldCount() + ", " + db.inTransaction());

                db.enableWriteAheadLogging();

                openWritableDatabases.add(db);
            }
        } else {
            ExceptionLogger.logError("ENABLE ignored:\t" + dbLock.getHoldCount() + ", " + db.inTransaction());
        }

        return db;
    }

    /**
     * On API 11 and later this starts an IMMEDIATE transaction, which with write-ahead logging
     * lets other connections keep reading; older releases fall back to an EXCLUSIVE transaction.
     */
    public static void beginTransaction(SQLiteDatabase db) {
        if (Build.VERSION.SDK_INT >= 11) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    /**
     * Closing is skipped, with a log line, while any read is counted or while the calling thread
     * holds the shared lock more than once. getHoldCount reflects only the current thread.
     */
    public void closeDatabase(SQLiteDatabase db) {
        if (db == null) {
            ExceptionLogger.logError("NULL DB");

            return;
        }

        synchronized (readers) {
            if (readers.size() > 0) {
                ExceptionLogger.logError("Not closed: Reading");

                return;
            }
            if (dbLock.getHoldCount() > 1) {
                ExceptionLogger.logError("Not closed: Writing");

                return;
            }

            ExceptionLogger.logError("Close DB, " + dbLock.getHoldCount());

            // Forgetting the handle lets getWritableDatabase enable write-ahead logging again on
            // the next handle it opens.
            if (openWritableDatabases.contains(db)) {
                openWritableDatabases.remove(db);
            }

            db.close();
        }
    }

}
