/*
 * Builds a version 16 database named tadu from the DAOs' own table definitions and a few rows,
 * closes it, and then reads it back through the current DAOs. The assertions check the shelf
 * migration: a repeated book is dropped and folder ids are renumbered in step with their books.
 * Chapter and bookmark rows must survive the upgrade.
 */
package com.tallatix.android.common.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.FolderInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A version 16 database opened by the current helper keeps its rows; the shelf migration drops
 * repeated books and gives each folder a new id that its books follow.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void setUp() {
        FreshApp.signIn("reader1");
    }

    /**
     * The four placeholders fill bookId, bookName, position and folderId, in that order. Every
     * other column is fixed.
     */
    private static final String SHELF_ROW = "INSERT INTO t_history(bookId,bookName,chapterId,chapterNum,offset,"
            + "chapterAbsoluteOffset,time,totalSize,chapterTotalSize,username,position,folderId,canRead) "
            + "VALUES (?,?,'3','c3',10,20,'2020-01-01 10:00:00',0,9,'reader1',?,?,1)";

    @Test
    public void upgradeFromVersion16KeepsRowsAndRenumbersFolders() {
        // onUpgrade does nothing because this helper only creates the old schema. The same
        // database name at version 16 lets the app's own helper treat the file as old.
        SQLiteOpenHelper old = new SQLiteOpenHelper(ApplicationData.instance, "tadu", null, 16) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + ChapterDao.tableName + "(" + ChapterDao.tableSchema + ")");
                db.execSQL("CREATE TABLE " + BookShelfDao.tableName + "(" + BookShelfDao.columnDefinitions + ")");
                db.execSQL("CREATE TABLE " + FolderDao.tableName + "(" + FolderDao.createTableSql + ")");
                db.execSQL("CREATE TABLE " + BookMarkDao.tableName + "(" + BookMarkDao.tableSchema + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening a new file at version 16 runs the onCreate above.
        SQLiteDatabase db = old.getWritableDatabase();
        // Book 1001 appears twice, at positions 0 and 1, both in folder 5. Book 1002 has folderId
        // 0.
        db.execSQL(SHELF_ROW, new Object[]{"1001", "Twice", 0, 5});
        db.execSQL(SHELF_ROW, new Object[]{"1001", "Twice", 1, 5});
        db.execSQL(SHELF_ROW, new Object[]{"1002", "Loose", 2, 0});
        db.execSQL("INSERT INTO t_folder(folderName,folderId,username) VALUES ('Old',5,'reader1')");
        db.execSQL("INSERT INTO t_directory(bookId,chapterId,chapterNum,chapterName,chapterAbsoluteOffset,username)"
                + " VALUES ('1001','1','c1','One',0,'reader1')");
        db.execSQL("INSERT INTO t_bookmark(bookId,chapterId,offset,username) VALUES ('1001','1',40,'reader1')");
        // Closing releases the file, so the next open goes through the current helper.
        old.close();

        // No upgrade call is made here: these DAO reads are the first opens after the old helper
        // closed.
        List<BookInfo> books = new BookShelfDao().queryBooksByPosition();
        // Two books, not three, because the repeated 1001 was dropped. Its folder id 5 has become
        // 101, the same id the folder now carries.
        assertEquals(2, books.size());
        assertEquals("1001", books.get(0).getBookId());
        assertEquals(101, books.get(0).getFolderId());
        assertEquals(0, books.get(1).getFolderId());
        List<FolderInfo> folders = new FolderDao().queryAllFolders();
        assertEquals(1, folders.size());
        assertEquals(101, folders.get(0).getFolderId());
        assertEquals("Old", folders.get(0).getFolderName());
        assertEquals(1, new ChapterDao().getChapters("1001").size());
        // The bookmark inserted with offset 40 reads back as 20, the same halving on read that
        // ShelfDaoTest shows.
        assertEquals(20, new BookMarkDao().getBookMarksByBookId("1001").get(0).getOffset());
    }
}
