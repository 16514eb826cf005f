/*
 * Restores reading history and chapter directories from two XML files in a cache folder under the
 * app storage path into the local database. Each import or restore method opens one file and hands
 * its stream to a private pull parser, which builds a list of BookInfo or ChapterInfo objects. The
 * method then optionally keeps only entries for one book ID and passes the list to a DAO.
 * clearCache runs both full imports before deleting the folder. Parsing is all-or-nothing: any
 * exception discards every entry read so far and yields null.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The only state is the static folder path. The two restore methods are instance methods, while
 * the import methods and clearCache are static.
 */
public class XmlCacheStore {

    // xml文件的本地存放路径
    private static String xmlDir = ToolUtils.getStoragePath()
            + PathConstants.ROOT_DIR + "xml/";

    /**
     * Order matters here: both imports read the XML files, so deleting the folder first would
     * leave nothing to import. The deleted path is the xmlDir folder without its trailing slash.
     */
    public static void clearCache() {
        importHistory();
        importDirectories();
        FileUtil.deleteRecursively(ToolUtils.getStoragePath()
                + PathConstants.ROOT_DIR + "xml");
    }


    /**
     * 创建一个XML解析器
     *
     * @param is 数据输入流
     * @return 解析器
     */
    public static XmlPullParser createParser(InputStream is) {
        // Returns null instead of throwing when the factory or setInput fails. The parse methods
        // then fail on the null parser, and their own catch turns that into a null result.
        XmlPullParser parser = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            // With no charset given, the reader decodes the bytes with the platform default
            // charset.
            InputStreamReader isr = new InputStreamReader(is);
            parser.setInput(isr);
        } catch (Exception e) {
            e.printStackTrace();
            parser = null;
        }
        return parser;
    }

    /**
     * Loads every entry of historys.xml, marks each as single and saves them all with
     * saveBookInfos. Does nothing when the file is absent.
     */
    public static void importHistory() {
        // 用于FileInputStream对象
        InputStream inputStream = null;
        // 读取本地的书签文件
        File historyFile = new File(xmlDir + "/historys.xml");

        if (historyFile.exists()) {
            try {
                // 初始化FileInputStream对象
                inputStream = new FileInputStream(historyFile);

                // 获取有解析的书签信息链表
                List<BookInfo> parseHistory = parseHistory(inputStream);
                // Returning here still runs the finally block, so the stream is closed on this
                // path too.
                if (parseHistory == null) {
                    return;
                }

                List<BookInfo> tmpList = new ArrayList<>();
                // A null list from parseHistory (any parse failure) ends the import above,
                // before this loop is reached.
                for (int i = 0; i < parseHistory.size(); i++) {
                    BookInfo info = parseHistory.get(i);
                    info.setSingle(true);
                    tmpList.add(info);
                }
                // 保存到数据库中
                BookShelfDao dao = new BookShelfDao();
                // Saves the whole list. It is empty when the file holds a historys root with no
                // history entries.
                dao.saveBookInfos(tmpList, false);
            } catch (FileNotFoundException e) {

                // Only FileNotFoundException is caught here. Parse errors never arrive because
                // parseHistory catches them itself, while an unchecked exception from the DAO
                // propagates after the finally block closes the stream.
                e.printStackTrace();
            } finally {
                // 关闭文件流
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 恢复单本书的书签历史
     *
     * @param bookId 书籍ID
     */
    public void restoreBookHistory(String bookId) {
        // 用于FileInputStream对象
        InputStream inputStream = null;
        // 读取本地的书签文件
        File historyFile = new File(xmlDir + "/historys.xml");

        // Uses the same file and parse as importHistory, but keeps only entries whose book ID
        // equals bookId and writes them with upsertBookInfos.
        if (historyFile.exists()) {
            try {
                // 初始化FileInputStream对象
                inputStream = new FileInputStream(historyFile);

                // 获取有解析的书签信息链表
                List<BookInfo> parseHistory = parseHistory(inputStream);
                if (parseHistory == null) {
                    return;
                }

                // 保存到数据库中
                List<BookInfo> tmpList = new ArrayList<>();
                for (int i = 0; i < parseHistory.size(); i++) {
                    // Example: with entries for books "7", "9" and "7" and bookId "7", tmpList
                    // holds the first and third entries in file order. With no match it is empty
                    // and still reaches the DAO.
                    if (parseHistory.get(i).getBookId().equals(bookId)) {
                        BookInfo info = parseHistory.get(i);
                        info.setSingle(true);
                        tmpList.add(info);
                    }
                }
                BookShelfDao dao = new BookShelfDao();
                dao.upsertBookInfos(tmpList, false);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } finally {
                // 关闭文件流
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads directorys.xml and saves every parsed chapter, with no book filter.
     */
    public static void importDirectories() {
        // 用于FileInputStream对象
        InputStream inputStream = null;
        // 读取本地的目录文件
        File directorysFile = new File(xmlDir + "/directorys.xml");

        if (directorysFile.exists()) {
            try {
                // 初始化FileInputStream对象
                inputStream = new FileInputStream(directorysFile);

                // 获取解析后的目录信息链表
                List<ChapterInfo> parseDirectories = parseDirectories(inputStream);

                // 保存到数据库中
                ChapterDao chapterDao = new ChapterDao();
                chapterDao.saveChapters(parseDirectories, false);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } finally {
                // 关闭文件流
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * restore book directories
     *
     * @param bookId 书籍ID
     */
    public void restoreDirectories(String bookId) {
        // 用于FileInputStream对象
        InputStream inputStream = null;
        // 读取本地的目录文件
        File directorysFile = new File(xmlDir + "/directorys.xml");

        // Uses the same file and parse as importDirectories, keeping only chapters whose getBookID
        // equals bookId. Chapters of other books stay in the file and are not written.
        if (directorysFile.exists()) {
            try {
                // 初始化FileInputStream对象
                inputStream = new FileInputStream(directorysFile);

                // 获取解析后的目录信息链表
                List<ChapterInfo> parseDirectories = parseDirectories(inputStream);
                // A null list means the parse failed, so returning skips the DAO call; the finally
                // block still closes the stream.
                if (parseDirectories == null) {
                    return;
                }

                // 保存到数据库中
                List<ChapterInfo> tmpList = new ArrayList<>();
                for (int i = 0; i < parseDirectories.size(); i++) {
                    if (parseDirectories.get(i).getBookID().equals(bookId)) {
                        ChapterInfo info = parseDirectories.get(i);
                        tmpList.add(info);
                    }
                }
                ChapterDao chapterDao = new ChapterDao();
                chapterDao.saveChapters(tmpList, false);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } finally {
                // 关闭文件流
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 解析本地求码书签文件
     *
     * @param is 书签文件InputStream数据流
     * @return 解析后的书签信息
     */
    private static List<BookInfo> parseHistory(InputStream is) {
        // Stays null until the historys root start tag is seen, and the catch resets it to null,
        // so the caller gets either the complete list or null.
        List<BookInfo> historyList = null;
        // Holds the entry being built: each history start tag replaces it, and its end tag appends
        // it to the list.
        BookInfo bookInfo = null;

        try {
            // A null parser makes the next line throw, and the catch below turns that into a null
            // result.
            XmlPullParser parser = createParser(is);

            // 读取XML文件事件
            int eventType = parser.getEventType();
            // Example: for <historys><history><bookId> 12
            // </bookId><totalSize>300</totalSize></history></historys> the loop creates the list,
            // then one BookInfo. It sets the ID to "12" and the total size to 300, and appends the
            // entry at the history end tag, returning a one-element list.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for text and document events, but it is only compared
                // inside the START_TAG and END_TAG cases, where it is set.
                String currentTag = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (currentTag.equals("historys")) {
                            historyList = new ArrayList<>();
                        } else if (currentTag.equals("history")) {
                            bookInfo = new BookInfo();
                        } else if (currentTag.equals("bookId")) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's end tag, so child end tags never reach the END_TAG case. A
                            // child with nested tags makes nextText throw, which voids the whole
                            // list. A field tag seen before any history start tag throws
                            // NullPointerException here and in the branches below.
                            bookInfo.setBookId(parser.nextText().trim());
                        } else if (currentTag.equals("bookName")) {
                            bookInfo.setBookName(parser.nextText().trim());
                        } else if (currentTag.equals("bookAuthor")) {
                            bookInfo.setBookAuthor(parser.nextText().trim());
                        } else if (currentTag.equals("bookCopyrightOwner")) {
                            bookInfo.setBookCopyrightOwner(parser.nextText()
                                    .trim());
                        } else if (currentTag.equals("bookStatus")) {
                            // Boolean.valueOf yields true only for "true", ignoring case. Any
                            // other text, including an empty element, gives false rather than an
                            // error.
                            bookInfo.setBookStatus(Boolean.valueOf(parser
                                    .nextText().trim()));
                        } else if (currentTag.equals("chapterName")) {
                            bookInfo.getChapterInfo().setChapterName(
                                    parser.nextText().trim());
                        } else if (currentTag.equals("chapterId")) {
                            // chapterId fills the chapter number of the book's chapter info.
                            // Integer.valueOf throws NumberFormatException on non-numeric or empty
                            // text, which discards the entire list.
                            bookInfo.getChapterInfo().setChapterNum(
                                    Integer.valueOf(parser.nextText().trim()
                                            .trim()));
                        } else if (currentTag.equals("bookCoverUrl")) {
                            // The URL text goes to withServerAddress untrimmed, unlike the other
                            // fields.
                            bookInfo.setBookCoverPicUrl(ToolUtils
                                    .withServerAddress(parser.nextText()));
                        } else if (currentTag.equals("bookCoverPageUrl")) {
                            bookInfo.setBookCoverPageUrl(ToolUtils
                                    .withServerAddress(parser.nextText()));
                        } else if (currentTag.equals("lineText")) {
                            bookInfo.setLineText(parser.nextText().trim());
                        } else if (currentTag.equals("isSerial")) {
                            bookInfo.setSerial(Boolean.valueOf(parser
                                    .nextText().trim()));
                        } else if (currentTag.equals("time")) {
                            bookInfo.setTimeStamp(parser.nextText().trim());
                        } else if (currentTag.equals("totalSize")) {
                            bookInfo.setBookTotalSize(Integer.valueOf(parser
                                    .nextText().trim()));
                        } else if (currentTag.equals("chapterTotalSize")) {
                            bookInfo.setChapterTotalSize(Integer.valueOf(parser
                                    .nextText().trim()));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A history end tag with no enclosing historys start tag finds historyList
                        // null and throws, which again gives a null result.
                        if (currentTag.equals("history")) {
                            historyList.add(bookInfo);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            historyList = null;
        }
        return historyList;
    }

    /**
     * 解析本地目录文件
     *
     * @param is 目录文件InputStream数据流
     * @return 解析后的目录信息
     */
    private static List<ChapterInfo> parseDirectories(InputStream is) {
        // Follows the same all-or-nothing scheme as parseHistory: the list is null until the
        // directorys root start tag and null again after any exception.
        List<ChapterInfo> historyList = null;
        // Holds the ChapterInfo being built: each directory start tag replaces it, and its end tag
        // appends it to the list.
        ChapterInfo bookInfo = null;

        try {
            XmlPullParser parser = createParser(is);

            // 读取XML文件事件
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String currentTag = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (currentTag.equals("directorys")) {
                            historyList = new ArrayList<>();
                        } else if (currentTag.equals("directory")) {
                            bookInfo = new ChapterInfo();
                        } else if (currentTag.equals("bookId")) {
                            bookInfo.setBookID(parser.nextText().trim());
                        } else if (currentTag.equals("chapterId")) {
                            // chapterId becomes the chapter number and chapterAbsoluteOffset below
                            // becomes the book offset. Non-integer text in either throws and turns
                            // the result into null.
                            bookInfo.setChapterNum((Integer.valueOf(parser
                                    .nextText().trim())));
                        } else if (currentTag.equals("chapterName")) {
                            bookInfo.setChapterName(parser.nextText().trim());
                        } else if (currentTag.equals("chapterAbsoluteOffset")) {
                            bookInfo.setBookOffset(Integer.valueOf(parser
                                    .nextText().trim()));
                        } else if (currentTag.equals("chapterUrl")) {
                            // As in parseHistory, the URL text is not trimmed before
                            // withServerAddress.
                            bookInfo.setChapterUrl(ToolUtils
                                    .withServerAddress(parser.nextText()));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A directory end tag outside a directorys root finds historyList null and
                        // throws, so the result is null.
                        if (currentTag.equals("directory")) {
                            historyList.add(bookInfo);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            historyList = null;
        }
        return historyList;
    }


}
