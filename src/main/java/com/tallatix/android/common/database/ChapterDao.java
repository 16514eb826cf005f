/*
 * Stores and reads a book's chapter directory rows in the t_directory SQLite table, and each query
 * matches either the given user's rows or rows stored under DatabaseHelper.defaultUserName.
 * Writers take the global DatabaseHelper lock, open the writable database and run their statements
 * inside one transaction, then release the database and unlock in nested finally blocks. Readers
 * wrap their query in beginRead and endRead instead. The two save methods first call
 * queryExistingChapterIds to split the input into rows to update and rows to insert. Exceptions
 * are logged rather than thrown; methods that return a value report them as false, null or a
 * possibly partial set.
 */
package com.tallatix.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 章节数据库处理模块
 */
@NBSInstrumented
public class ChapterDao {

	/**
	 * Every statement below uses this name; it is a mutable static, so changing it redirects the
	 * queries of every instance.
	 */
	public static String tableName = "t_directory";

	/**
	 * chapterId and chapterNum are declared varchar, which is why readers parse them back with
	 * Integer.valueOf; freeEndTime, isFree and resourceType default to 0 for any row inserted
	 * without them.
	 */
	public static String tableSchema = "_id integer primary key autoincrement,bookId varchar(200),chapterId varchar(200),chapterNum varchar(200),chapterName varchar(200),chapterAbsoluteOffset integer(11),chapterUrl varchar(200),freeEndTime integer(13) NOT NULL DEFAULT 0,isFree integer(1) NOT NULL DEFAULT 0,resourceUrl varchar(200),resourceType integer(1) NOT NULL DEFAULT 0,md5 varchar(200),timestamp varchar(200),username varchar(200)";

	/**
	 * 保存章节信息，如果章节已经存在，则更新
	 * 
	 * @param datas
	 * @param update
	 * @return
	 */
	public boolean saveChapters(List<ChapterInfo> datas, boolean update) {
		// The lock is taken before the empty check, so the early return must release it itself;
		// every later exit unlocks in the outermost finally.
		DatabaseHelper.lockDatabase();
		if (null == datas || datas.size() == 0) {
			DatabaseHelper.unlockDatabase();
			return false;
		}
		SQLiteDatabase db = null;
		try {
			try {
				// The username is read before the login check; when logged out it is replaced by
				// the default user name, so anonymous chapters are stored under that shared name.
				String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
				if (!ApplicationData.instance.getUserManager().isLoggedIn())
					userName = DatabaseHelper.defaultUserName;
				db = DatabaseHelper.getInstance().getWritableDatabase();
				// This runs outside the transaction; an exception here jumps to the outer catch
				// and the method returns false without writing anything.
				Set<Integer> addIDSet = queryExistingChapterIds(db, userName, datas);
				// 插入或更新章节信息
				DatabaseHelper.beginTransaction(db);
				boolean result = true;
				try {
					for (int i = 0; i < datas.size(); i++) {
						ChapterInfo data = datas.get(i);
						// The set holds values of the chapterId column, which the INSERT below
						// fills with getChapterNum(), so this tests whether the chapter is already
						// stored. Example: stored {1,2} and input chapter numbers 2 and 3; chapter
						// 2 is updated only when update is true, and chapter 3 is inserted.
						if (addIDSet.contains(data.getChapterNum())) {
							if (update) {
								// The order must match the placeholders: the chapterNum column
								// gets getChapterId(), and the WHERE chapterId=? gets
								// getChapterNum(), the same crossed mapping the INSERT uses.
								Object[] values = new Object[] { data.getChapterName(), data.getBookOffset(),
										data.getChapterUrl(), ToolUtils.getCurrentDateTime(), data.getChapterId(),
										data.getFreeEndTime(), data.getIsFree(), data.getResourceUrl(),
										data.getResourceType(), data.getMd5(), data.getBookID(), data.getChapterNum(),
										userName };
								// The WHERE also matches default-user rows, so a logged-in save
								// can overwrite a chapter first stored anonymously, and that row
								// keeps its original username.
								db.execSQL("UPDATE " + tableName
										+ " SET chapterName=?,chapterAbsoluteOffset=?,chapterUrl=?,timestamp=?,chapterNum=?,freeEndTime=?,isFree=?,resourceUrl=?,resourceType=?,md5=? WHERE bookId=? and chapterId=? and (username=? or username='"
										+ DatabaseHelper.defaultUserName + "')", values);
							}
						} else {
							Object[] values = new Object[] { data.getBookID(), data.getChapterNum(), data.getChapterId(),
									data.getChapterName(), data.getBookOffset(), data.getChapterUrl(),
									ToolUtils.getCurrentDateTime(), userName, data.getFreeEndTime(), data.getIsFree(),
									data.getResourceUrl(), data.getResourceType(), data.getMd5() };
							db.execSQL(
									"INSERT INTO "
											+ tableName
											+ "(bookId, chapterId,chapterNum,chapterName,chapterAbsoluteOffset,chapterUrl,timestamp,username,freeEndTime,isFree,resourceUrl,resourceType,md5) VALUES (?, ?, ?, ?, ?, ?, ?, ?,?,?, ?,?,?)",
									values);
						}
					}
					// This is reached only after every row ran; an exception in the loop leaves
					// the transaction unmarked, so endTransaction rolls back every row of this
					// call and result becomes false.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
					result = false;
				} finally {
					db.endTransaction();
				}
				// Returning here still runs releaseDatabase and then unlockDatabase through the
				// enclosing finally blocks before the caller gets the result.
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			} finally {
				releaseDatabase(db);
			}
		} finally {
			DatabaseHelper.unlockDatabase();
		}
		// Reached only after the outer catch has handled an exception.
		return false;
	}

	/**
	 * 批量插入章节信息
	 */
	public boolean insertBatchChapters(List<BatchDownloadListResultInfo> datas, boolean update, String bookid,
			String chaptersLink) {
		// As in saveChapters, the empty-input path must unlock before returning.
		DatabaseHelper.lockDatabase();
		if (null == datas || datas.size() == 0) {
			DatabaseHelper.unlockDatabase();
			return false;
		}
		SQLiteDatabase db = null;
		try {
			try {
				String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
				if (!ApplicationData.instance.getUserManager().isLoggedIn())
					userName = DatabaseHelper.defaultUserName;
				db = DatabaseHelper.getInstance().getWritableDatabase();
				// No existence check is made, so each element becomes a new row even if the same
				// chapter is already stored.
				DatabaseHelper.beginTransaction(db);
				boolean result = true;
				try {
					// The statement is compiled once and rebound for each element; all 13 indexes
					// are set on every pass, so no value carries over from the previous element.
					SQLiteStatement stat = db
							.compileStatement("INSERT INTO "
									+ tableName
									+ "(bookId, chapterId,chapterNum,chapterName,chapterAbsoluteOffset,chapterUrl,timestamp,username,freeEndTime,isFree,resourceUrl,resourceType,md5) VALUES (?, ?, ?, ?, ?, ?, ?, ?,?,?, ?,?,?)");
					for (int i = 0; i < datas.size(); i++) {
						BatchDownloadListResultInfo data = datas.get(i);
						// Every row gets the bookid argument rather than a per-element book id.
						// Index 2 is the chapterId column and receives getChapterNum(), matching
						// the save methods.
						stat.bindString(1, bookid);
						stat.bindLong(2, data.getChapterNum());
						stat.bindString(3, data.getChapterId());
						// bindString rejects null, so a null id, name, URL, resource URL or md5
						// throws, rolls back the whole batch and returns false.
						stat.bindString(4, data.getChapterName());
						stat.bindLong(5, data.getChapterAbsoluteOffset());
						stat.bindString(6, data.getChapterUrl(chaptersLink));
						stat.bindString(7, ToolUtils.getCurrentDateTime());
						stat.bindString(8, userName);
						stat.bindLong(9, data.getFreeEndTime());
						stat.bindLong(10, data.getIsFree());
						stat.bindString(11, data.getResourceUrl());
						stat.bindLong(12, data.getResourceType());
						stat.bindString(13, data.getMd5());
						stat.executeInsert();
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
					result = false;
				} finally {
					db.endTransaction();
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			} finally {
				releaseDatabase(db);
			}
		} finally {
			DatabaseHelper.unlockDatabase();
		}
		return false;
	}

	/**
	 * 以默认用户保存章节信息，如果章节已经存在，则更新
	 */
	public boolean saveChaptersForCurrentUser(List<ChapterInfo> datas, boolean update) {
		DatabaseHelper.lockDatabase();
		if (null == datas || datas.size() == 0) {
			DatabaseHelper.unlockDatabase();
			return false;
		}
		SQLiteDatabase db = null;
		try {
			try {
				// Unlike saveChapters, rows are always matched and written under the default user
				// name, whatever the login state.
				String userName = DatabaseHelper.defaultUserName;
				db = DatabaseHelper.getInstance().getWritableDatabase();
				Set<Integer> addIDSet = queryExistingChapterIds(db, userName, datas);
				// 插入或更新章节信息
				DatabaseHelper.beginTransaction(db);
				boolean result = true;
				try {
					for (int i = 0; i < datas.size(); i++) {
						ChapterInfo data = datas.get(i);
						if (addIDSet.contains(data.getChapterNum())) {
							if (update) {
								// Binding the default name to username=? makes both alternatives
								// of the WHERE test the same name.
								Object[] values = new Object[] { data.getChapterName(), data.getBookOffset(),
										data.getChapterUrl(), ToolUtils.getCurrentDateTime(), data.getChapterId(),
										data.getFreeEndTime(), data.getIsFree(), data.getResourceUrl(),
										data.getResourceType(), data.getMd5(), data.getBookID(), data.getChapterNum(),
										userName };
								db.execSQL("UPDATE " + tableName
										+ " SET chapterName=?,chapterAbsoluteOffset=?,chapterUrl=?,timestamp=?,chapterNum=?,freeEndTime=?,isFree=?,resourceUrl=?,resourceType=?,md5=? WHERE bookId=? and chapterId=? and (username=? or username='"
										+ DatabaseHelper.defaultUserName + "')", values);
							}
						} else {
							Object[] values = new Object[] { data.getBookID(), data.getChapterNum(), data.getChapterId(),
									data.getChapterName(), data.getBookOffset(), data.getChapterUrl(),
									ToolUtils.getCurrentDateTime(), userName, data.getFreeEndTime(), data.getIsFree(),
									data.getResourceUrl(), data.getResourceType(), data.getMd5() };
							db.execSQL(
									"INSERT INTO "
											+ tableName
											+ "(bookId, chapterId,chapterNum,chapterName,chapterAbsoluteOffset,chapterUrl,timestamp,username,freeEndTime,isFree,resourceUrl,resourceType,md5) VALUES (?, ?, ?, ?, ?, ?, ?, ?,?,?, ?,?,?)",
									values);
						}
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionLogger.logException(e);
					result = false;
				} finally {
					db.endTransaction();
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			} finally {
				releaseDatabase(db);
			}
		} finally {
			DatabaseHelper.unlockDatabase();
		}
		return false;
	}

	/**
	 * 判断本地是否存在该章节
	 * 
	 * @param bookId
	 * @param chapterId
	 * @param userName
	 * @return
	 */
	public boolean hasChapter(String bookId, int chapterId, String userName) {
		// Reads use the instance's beginRead/endRead pair rather than the static write lock;
		// endRead runs in finally on every path.
		DatabaseHelper.getInstance().beginRead();
		try {
			String sql = "SELECT count(*) FROM " + tableName
					+ " where bookId=? and chapterId=? and (username=? or username='" + DatabaseHelper.defaultUserName
					+ "')";
			// chapterId is bound as text and compared with the chapterId column, which the save
			// methods fill with chapter numbers.
			String[] selectionArgs = { bookId, chapterId + "", userName };
			Cursor cursor = null;
			SQLiteDatabase db = null;
			// If opening or querying fails, cursor stays null and the method falls through to
			// return false.
			try {
				db = DatabaseHelper.getInstance().getReadableDatabase();
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.rawQuery(sql, selectionArgs);
				} else {
					cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			}
			try {
				if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					long temp = cursor.getLong(0);
					cursor.close();
					if (temp > 0) {
						return true;
					}
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionLogger.logException(e);
		} finally {
			DatabaseHelper.getInstance().endRead();
		}
		return false;

	}

	/**
	 * 获取本地章节ID列表
	 * 
	 * @param bookId
	 * @param userName
	 * @return
	 */
	public Set<Integer> getChapterIds(String bookId, String userName) {
		// An empty set is returned when nothing matches or the query fails; rows are added until
		// any exception, so a failing read can give a partial set.
		Set<Integer> result = new HashSet<Integer>();
		DatabaseHelper.getInstance().beginRead();
		try {
			String sql = "SELECT chapterId FROM " + tableName + " where bookId=? and (username=? or username='"
					+ DatabaseHelper.defaultUserName + "')";
			String[] selectionArgs = { bookId, userName };
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = DatabaseHelper.getInstance().getReadableDatabase();
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.rawQuery(sql, selectionArgs);
				} else {
					cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				ExceptionLogger.logException(e1);
			}
			try {
				if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// A do-while loop works here because getCount() > 0 guarantees that
					// moveToFirst found a row.
					do {
						result.add(cursor.getInt(0));
					} while (cursor.moveToNext());
					cursor.close();
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				ExceptionLogger.logException(e2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionLogger.logException(e);
		} finally {
			DatabaseHelper.getInstance().endRead();
		}
		return result;
	}

	/**
	 * 获取单章信息
	 * 
	 * @param bookId
	 * @param chapterId
	 * @return
	 */
	public ChapterInfo getChapter(String bookId, int chapterId) {
		// Chapter 0 is answered by ChapterInfo.getBookCover() without touching the database or the
		// read lock.
		if (chapterId == 0) {
			return ChapterInfo.getBookCover();
		}
		DatabaseHelper.getInstance().beginRead();
		try {
			// The stored username is used whatever the login state, unlike saveChapters, which
			// switches to the default name when logged out; default-user rows still match through
			// the OR clause.
			String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
			String sql = "SELECT chapterId,chapterNum,chapterName,chapterAbsoluteOffset,chapterUrl,freeEndTime,isFree,resourceUrl,resourceType,md5,timestamp FROM "
					+ tableName + " where bookId=? and chapterId=? and (username=? or username='"
					+ DatabaseHelper.defaultUserName + "')";
			String[] selectionArgs = { bookId, chapterId + "", userName };
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = DatabaseHelper.getInstance().getReadableDatabase();
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.rawQuery(sql, selectionArgs);
				} else {
					cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				ExceptionLogger.logException(e1);
			}
			try {
				if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					ChapterInfo result = new ChapterInfo();
					result.setBookID(bookId);
					// Column 0 is chapterId, which holds the chapter number, so it fills
					// chapterNum and column 1 fills chapterId; a non-numeric value makes
					// Integer.valueOf throw, which is logged and ends in a null return.
					result.setChapterNum(Integer.valueOf(cursor.getString(0).trim()));
					result.setChapterId(cursor.getString(1));
					result.setChapterName(cursor.getString(2));
					// The offset column is integer in the schema but read as a string and parsed;
					// a NULL offset makes Integer.valueOf throw.
					result.setBookOffset(Integer.valueOf(cursor.getString(3)));
					result.setChapterUrl(cursor.getString(4));
					result.setFreeEndTime(cursor.getLong(5));
					result.setIsFree(cursor.getInt(6));
					result.setResourceUrl(cursor.getString(7));
					result.setResourceType(cursor.getInt(8));
					result.setMd5(cursor.getString(9));
					cursor.close();
					return result;
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				ExceptionLogger.logException(e2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionLogger.logException(e);
		} finally {
			DatabaseHelper.getInstance().endRead();
		}
		// null means no matching row or a failure.
		return null;
	}

	/**
	 * 获取章节列表
	 * 
	 * @param bookId
	 * @return
	 */
	public List<ChapterInfo> getChapters(String bookId) {
		DatabaseHelper.getInstance().beginRead();
		// This stays null when no rows match, so callers get null rather than an empty list.
		List<ChapterInfo> result = null;
		try {
			String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
			String sql = "SELECT chapterId,chapterNum,chapterName,chapterAbsoluteOffset,chapterUrl,freeEndTime,isFree,resourceUrl,resourceType,md5,timestamp FROM "
					+ tableName + " where bookId=? and (username=? or username='" + DatabaseHelper.defaultUserName
					+ "')";
			String[] selectionArgs = { bookId, userName };
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = DatabaseHelper.getInstance().getReadableDatabase();
				if (!(db instanceof SQLiteDatabase)) {
					cursor = db.rawQuery(sql, selectionArgs);
				} else {
					cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				ExceptionLogger.logException(e1);
			}
			try {
				if (null != cursor && cursor.getCount() > 0) {
					result = new ArrayList<ChapterInfo>();
					// moveToNext from the starting position before the first row visits every row,
					// including the first.
					while (cursor.moveToNext()) {
						ChapterInfo chapter = new ChapterInfo();
						chapter.setBookID(bookId);
						chapter.setChapterNum(Integer.valueOf(cursor.getString(0).trim()));
						chapter.setChapterId(cursor.getString(1));
						chapter.setChapterName(cursor.getString(2));
						chapter.setBookOffset(Integer.valueOf(cursor.getString(3)));
						chapter.setChapterUrl(cursor.getString(4));
						chapter.setFreeEndTime(cursor.getLong(5));
						chapter.setIsFree(cursor.getInt(6));
						chapter.setResourceUrl(cursor.getString(7));
						chapter.setResourceType(cursor.getInt(8));
						chapter.setMd5(cursor.getString(9));
						result.add(chapter);
					}
					cursor.close();
					return result;
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e2) {
				// A parse failure partway through leaves result holding the chapters built so far,
				// and that partial list is returned.
				e2.printStackTrace();
				ExceptionLogger.logException(e2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionLogger.logException(e);
		} finally {
			DatabaseHelper.getInstance().endRead();
		}
		return result;
	}

	/**
	 * 删除一本书
	 * 
	 * @param bookId
	 */
	public void deleteBook(String bookId) {
		DatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			try {
				// The stored username is used with no login check; the OR clause also deletes the
				// book's default-user rows.
				String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
				String sql = "DELETE FROM " + tableName + " WHERE bookId=? and (username=? or username='"
						+ DatabaseHelper.defaultUserName + "')";
				Object[] values = new Object[] { bookId, userName };
				db = DatabaseHelper.getInstance().getWritableDatabase();
				DatabaseHelper.beginTransaction(db);
				try {
					db.execSQL(sql, values);
					db.setTransactionSuccessful();
				} catch (Exception e1) {
					e1.printStackTrace();
					ExceptionLogger.logException(e1);
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			} finally {
				releaseDatabase(db);
			}
		} finally {
			DatabaseHelper.unlockDatabase();
		}
	}

	/**
	 * 删除多本书的章节
	 * 
	 * @param bookIds
	 */
	public void deleteBooks(String bookIds) {
		DatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			try {
				String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
				// Example: "'12', '34'" gives ids [12, 34], placeholders "?,?" and values {12, 34,
				// userName}.
				List<String> ids = splitBookIds(bookIds);
				StringBuilder placeholders = new StringBuilder();
				// There is one slot per id plus a last slot for the username, in the order the
				// placeholders appear in the SQL.
				Object[] values = new Object[ids.size() + 1];
				for (int i = 0; i < ids.size(); i++) {
					if (i > 0)
						placeholders.append(",");
					placeholders.append("?");
					values[i] = ids.get(i);
				}
				values[ids.size()] = userName;
				// 书籍ID与用户名均以参数绑定
				String sNewSQL = "DELETE FROM " + tableName + " WHERE bookId in (" + placeholders.toString()
						+ ") and (username=? or username='" + DatabaseHelper.defaultUserName + "')";
				db = DatabaseHelper.getInstance().getWritableDatabase();
				try {
					// beginTransaction is inside this try, so the finally's endTransaction pairs
					// with it.
					DatabaseHelper.beginTransaction(db);
					db.execSQL(sNewSQL, values);
					db.setTransactionSuccessful();
				} catch (Exception e1) {
					e1.printStackTrace();
					ExceptionLogger.logException(e1);
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			} finally {
				releaseDatabase(db);
			}
		} finally {
			DatabaseHelper.unlockDatabase();
		}
	}

	/**
	 * 删除当前用户的所有章节
	 */
	public void deleteAllChapters() {
		DatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			try {
				String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
				// Removes every chapter row of the current user and every default-user row, across
				// all books.
				String sql = "DELETE FROM " + tableName + " WHERE (username=? or username='"
						+ DatabaseHelper.defaultUserName + "')";
				Object[] values = new Object[] { userName };
				db = DatabaseHelper.getInstance().getWritableDatabase();
				DatabaseHelper.beginTransaction(db);
				try {
					db.execSQL(sql, values);
					db.setTransactionSuccessful();
				} catch (Exception e1) {
					e1.printStackTrace();
					ExceptionLogger.logException(e1);
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			} finally {
				releaseDatabase(db);
			}
		} finally {
			DatabaseHelper.unlockDatabase();
		}
	}

	/**
	 * 删除一章
	 * 
	 * @param bookId
	 * @param chapterId
	 */
	public void deleteChapter(String bookId, int chapterId) {
		DatabaseHelper.lockDatabase();
		SQLiteDatabase db = null;
		try {
			try {
				String userName = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
				String sql = "DELETE FROM " + tableName + " WHERE bookId=? and  chapterId=? and (username=? or username='"
						+ DatabaseHelper.defaultUserName + "')";
				// chapterId is bound as an Integer here but as a string in hasChapter; SQLite
				// applies the varchar column's text affinity to the bound number, so 5 matches a
				// stored '5'.
				Object[] values = new Object[] { bookId, chapterId, userName };
				db = DatabaseHelper.getInstance().getWritableDatabase();
				DatabaseHelper.beginTransaction(db);
				try {
					db.execSQL(sql, values);
					db.setTransactionSuccessful();
				} catch (Exception e1) {
					e1.printStackTrace();
					ExceptionLogger.logException(e1);
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionLogger.logException(e);
			} finally {
				releaseDatabase(db);
			}
		} finally {
			DatabaseHelper.unlockDatabase();
		}
	}

	/**
	 * 释放数据库
	 * 
	 * @param db
	 */
	public void releaseDatabase(SQLiteDatabase db) {
		// Each write method calls this from its finally after endTransaction; what closing means
		// is up to DatabaseHelper.closeDatabase.
		DatabaseHelper.getInstance().closeDatabase(db);
	}

	/**
	 * Splits on commas, trims each part and removes one pair of matching single or double quotes,
	 * turning doubled inner quotes back into single ones. Example: "'a', \"b\" , c, 'it''s'" gives
	 * [a, b, c, it's]. null gives an empty list, and an empty string gives one empty id.
	 */
	private static List<String> splitBookIds(String bookIds) {
		List<String> ids = new ArrayList<String>();
		if (bookIds == null) {
			return ids;
		}
		for (String part : bookIds.split(",")) {
			String id = part.trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1).replace("''", "'");
			} else if (id.length() >= 2 && id.startsWith("\"") && id.endsWith("\"")) {
				id = id.substring(1, id.length() - 1).replace("\"\"", "\"");
			}
			ids.add(id);
		}
		return ids;
	}

	/**
	 * 根据章节号查询已下载的章节
	 * 
	 * @param db
	 * @param userNameInner
	 * @param datas
	 * @return
	 */
	private Set<Integer> queryExistingChapterIds(SQLiteDatabase db, String userNameInner, List<ChapterInfo> datas) {
		// Builds an IN list of quoted chapter numbers; for example, chapters 3 and 4 give
		// chapterId in ('3','4'). The numbers are written into the SQL, while the book id and
		// username are bound.
		Set<Integer> chapterIDs = new HashSet<Integer>();
		String sql = "SELECT chapterId FROM " + tableName + " where bookId=? and chapterId in (%s) and (username=? or username='"
				+ DatabaseHelper.defaultUserName + "')";
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < datas.size(); i++) {
			ChapterInfo info = datas.get(i);
			values.append("'");
			values.append(info.getChapterNum());
			values.append("'");
			if (i != datas.size() - 1)
				values.append(",");
		}
		String sNewSQL = String.format(sql, values.toString());
		// datas.get(0) needs a non-empty list, which both callers check first. Only the first
		// element's book id is used, so elements of other books are not found and take the insert
		// path.
		String[] selectionArgs = { datas.get(0).getBookID(), userNameInner };
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sNewSQL, selectionArgs);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sNewSQL, selectionArgs);
		}
		if (null != cursor && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				// getInt parses the stored text back into the Integer values that callers compare
				// with getChapterNum().
				chapterIDs.add(cursor.getInt(0));
			} while (cursor.moveToNext());
		}
		// The cursor is closed on the normal path; an exception from rawQuery propagates to the
		// caller's outer catch.
		if (null != cursor) {
			cursor.close();
		}
		return chapterIDs;
	}
}
