/*
 * Loads the preset data bundled in the app's assets. A zip is copied to the storage root under
 * ROOT_DIR and unzipped there, and the XML files it unpacks are read with a pull parser into tab,
 * chapter and reading-history objects. initPresetData handles the tab list once, guarded by a
 * preference flag. importPresetData extracts again on every call and stores chapters through
 * ChapterDao and history through BookShelfDao, merging the history into the current shelf. Both
 * entry points delete the extracted xml folder at the end, so every read depends on the extraction
 * done earlier in the same call.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.TabInfo;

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

public class SingleBookPresetDataLoader {

    /**
     * Asset folder that holds the archive; extractPresetZip joins it with presetZipName to form
     * the asset path, while the copy lands under the bare archive name.
     */
    private static String presetDir = "preset/";
    private static String presetZipName = "preset.zip";
    /**
     * These paths are relative to the storage root plus ROOT_DIR, that is, inside the xml folder
     * the archive unpacks, and they are joined to that root each time a file is opened.
     */
    private static String tabInfoFile = "xml/tabInfo.xml";
    private static String historyFile = "xml/historys.xml";
    private static String directoryFile = "xml/directorys.xml";
    private static String fontFile = "xml/fonts.xml";

    public static void initPresetData() {
        // The flag is set only after extraction and tab loading, so an exception thrown before it
        // makes the next launch retry the whole import.
        if (!PreferenceUtils.getAppFlagBoolean("isInitPresetData", false)) {
            // Must run before loadTabInfo, which returns without doing anything when tabInfo.xml
            // is not on disk.
            extractPresetZip();

            loadTabInfo();

            PreferenceUtils.setAppFlagBoolean("isInitPresetData", true);
            // The extracted xml folder is removed once the flag is set; loadTabInfo needs it, so
            // running it again later finds no file and does nothing.
            FileUtil.deleteRecursively(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + "xml");
        }
    }

    /**
     * Imports chapter directories and then reading history from the archive. The xml folder is
     * deleted at the end of every call, so the fresh extraction here is what puts the files on
     * disk for the two loaders.
     */
    public static void importPresetData() {
        // Unlike initPresetData this has no one-time flag and re-extracts the archive on every
        // call.
        extractPresetZip();

        // Each loader opens its own file and quietly skips it when absent, so an archive holding
        // only one of the two files imports just that one.
        loadDirectorys();
        loadHistorys();

        // Only the xml folder is removed; anything else the archive unpacked into ROOT_DIR stays.
        // A runtime exception escaping loadHistorys skips this delete.
        FileUtil.deleteRecursively(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + "xml");
    }

    /**
     * 解压预制数据文件
     */
    private static void extractPresetZip() {
        String storageDir = ToolUtils.getStoragePath();
        // The zip is copied out of the assets first because unzip reads from a file path; the copy
        // is deleted once its contents are extracted.
        FileUtil.copyAssetDirectory(presetDir + presetZipName, storageDir + PathConstants.ROOT_DIR);
        // unzip writes into ROOT_DIR itself, so entries under xml/ in the archive end up exactly
        // where tabInfoFile, historyFile and directoryFile point.
        FileUtil.unzip(storageDir + PathConstants.ROOT_DIR + presetZipName, storageDir + PathConstants.ROOT_DIR);
        FileUtil.deleteRecursively(storageDir + PathConstants.ROOT_DIR + presetZipName);
    }

    /**
     * TAB XML文件转换成预制对象
     */
    public static void loadTabInfo() {
        // When the file is missing, the cached tabs are left as they are.
        File file = new File(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + tabInfoFile);
        if (file.exists()) {
            InputStream fileInputStream = null;
            try {
                // parseTabInfo swallows parse errors and returns a partly filled result, so a
                // damaged file can still clear the cached tabs and save an empty or short list.
                fileInputStream = new FileInputStream(new File(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + tabInfoFile));
                // parseTabInfo never returns null: it always returns the RegisterLoginInfo it
                // created, however far parsing got.
                RegisterLoginInfo resultInfo = parseTabInfo(fileInputStream);

                // 保存TAB信息到文件
                TabCache.getInstance().clearTabs();
                // Only the main tab list is saved; this method does not store the second list
                // parsed into resultInfo. If parsing failed inside the first group, setTabInfoList
                // was never called and saveTabs receives whatever RegisterLoginInfo holds by
                // default.
                CacheFileUtil.saveTabs(resultInfo.getTabInfoList());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally on every path; a failing close is only printed.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Imports the preset chapter directory for the current user; any parse or save error is
     * printed and dropped.
     */
    private static void loadDirectorys() {
        File file = new File(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + directoryFile);
        if (file.exists()) {
            InputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + directoryFile));
                // parseChapterInfos returns an empty or partial list instead of failing, and that
                // list is still passed to saveChaptersForCurrentUser.
                List<ChapterInfo> directorys = parseChapterInfos(fileInputStream);
                ChapterDao chapterDao = new ChapterDao();
                chapterDao.saveChaptersForCurrentUser(directorys, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Merges the preset reading history into the shelf held by BookShelfDao. Only
     * FileNotFoundException is caught, so an exception from the DAO or the merge propagates to
     * importPresetData, which then skips deleting the xml folder.
     */
    private static void loadHistorys() {
        File file = new File(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + historyFile);
        if (file.exists()) {
            InputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + historyFile));
                BookShelfInfo resultInfo = parseBookShelf(fileInputStream);

                // 处理预制导入数据与当前数据合并逻辑
                BookShelfDao bookShelfDao = new BookShelfDao();
                // queryBooksByPosition gives the current shelf, and the merge below inserts into
                // this returned list directly.
                List<BookInfo> bookInfos = bookShelfDao.queryBooksByPosition();
                // If parseBookShelf failed, setHistoryList was never called and this is whatever
                // BookShelfInfo holds by default.
                List<BookInfo> historyInfos = resultInfo.getHistoryList();

                // An empty shelf takes the imported history in file order, with positions 0..n-1;
                // a non-empty shelf is merged instead.
                if (bookInfos == null
                        || bookInfos.size() <= 0) {
                    for(int index = 0; index < historyInfos.size(); index++) {
                        BookInfo bookInfo = historyInfos.get(index);
                        bookInfo.setPosition(index);
                    }
                    bookShelfDao.upsertBookInfos(historyInfos, false);
                } else {
                    if (historyInfos.size() > 0) {
                        // Walking the history backwards while inserting at index 0 keeps the file
                        // order at the front: history [A,B] onto shelf [C] gives [A,B,C]. Books
                        // already on the shelf, judged by BookInfo.equals, keep their place.
                        for (int index = historyInfos.size() - 1; index >= 0; index--) {
                            BookInfo bookInfo = historyInfos.get(index);
                            if (!bookInfos.contains(bookInfo)) {
                                bookInfos.add(0, bookInfo);
                            }
                        }
                        // Positions are renumbered over the whole merged list so the shelf order
                        // has no gaps or duplicates after the front insertions.
                        for (int index = 0; index < bookInfos.size(); index++) {
                            BookInfo bookInfo = bookInfos.get(index);
                            // Example: shelf [C at position 0] and history [A,B] give [A,B,C] with
                            // positions 0,1,2. C moves from 0 to 2, and every existing book is
                            // written back with its new position.
                            bookInfo.setPosition(index);
                        }
                        // Only the merged path passes true to upsertBookInfos; an empty history
                        // leaves the shelf untouched.
                        bookShelfDao.upsertBookInfos(bookInfos, true);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 预制tabInfo的解析器
     */
    private static RegisterLoginInfo parseTabInfo(InputStream in) {
        XmlPullParser pullParser;
        RegisterLoginInfo resultInfo = new RegisterLoginInfo();
        List<TabInfo> tabInfos = new ArrayList<>();
        List<TabInfo> myTaduInfos = new ArrayList<>();
        try {
            // A null parser from createXmlParser makes the next call throw NullPointerException,
            // which the catch turns into a result with neither list set.
            pullParser = createXmlParser(in);
            // The file must have a "tadu" root holding two group elements: the first group becomes
            // the main tab list, the second the "my" tab list.
            pullParser.nextTag();
            // require throws unless the first tag is a start tag named tadu, in any namespace,
            // which ends the parse with nothing set.
            pullParser.require(XmlPullParser.START_TAG, null, "tadu");
            // 正常tab
            pullParser.nextTag();
            // Each child of a group is one tab; its inner elements are read by name and unknown
            // names are skipped. Any element holding child elements instead of text ends the parse
            // through the catch below.
            while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                // Each pass reads one tab element; the outer loop stops at the group's end tag.
                TabInfo currentTabInfo = new TabInfo();
                // A null namespace and a null name make require accept any start tag, so the tab
                // element's own name is not checked.
                pullParser.require(XmlPullParser.START_TAG, null, null);
                while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                    pullParser.require(XmlPullParser.START_TAG, null, null);
                    String tag = pullParser.getName();
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the next nextTag reaches the following sibling or the tab's end tag. Each
                    // value is trimmed before use, so whitespace around it in the file is dropped.
                    String value = new String(pullParser.nextText());
                    if (tag.equals("title")) {
                        currentTabInfo.setTitle(value.trim());
                        // Preset tabs get id -1 and no page refresh; this is set alongside the
                        // title, so a tab without a title keeps the TabInfo defaults.
                        currentTabInfo.setId(-1);
                        currentTabInfo.setFlushPage(false);
                    } else if (tag.equals("itemUrl")) {
                        currentTabInfo.setTabUrl(value.trim());
                    } else if (tag.equals("itemBg")) {
                        currentTabInfo.setIconUrl(value.trim());
                    } else if (tag.equals("itemBgH")) {
                        currentTabInfo.setSelectedIconUrl(value.trim());
                    }
                }
                // A tab is added even when none of the four known elements appeared in it.
                tabInfos.add(currentTabInfo);
            }
            // The main list is set before the second group is read, so an error there still keeps
            // it.
            resultInfo.setTabInfoList(tabInfos);

            // 第二组tab
            pullParser.nextTag();
            // The nextTag before this loop moves from the first group's end tag to the second
            // group's start tag. A file with only one group reaches the root's end tag there
            // instead, and this nextTag then hits the end of the document and throws.
            while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                TabInfo currentTabInfo = new TabInfo();
                pullParser.require(XmlPullParser.START_TAG, null, null);
                while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                    pullParser.require(XmlPullParser.START_TAG, null, null);
                    String tag = pullParser.getName();
                    String value = new String(pullParser.nextText());
                    if (tag.equals("title")) {
                        currentTabInfo.setTitle(value.trim());
                        currentTabInfo.setId(-1);
                        currentTabInfo.setFlushPage(false);
                    } else if (tag.equals("itemUrl")) {
                        currentTabInfo.setTabUrl(value.trim());
                    } else if (tag.equals("itemBg")) {
                        currentTabInfo.setIconUrl(value.trim());
                    } else if (tag.equals("itemBgH")) {
                        currentTabInfo.setSelectedIconUrl(value.trim());
                    }
                }
                // The second group is read exactly like the first but collected into myTaduInfos.
                myTaduInfos.add(currentTabInfo);
            }

            // If parsing fails before this point the second list is never set on the result.
            resultInfo.setMyTaduInfoList(myTaduInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * On any error the chapters parsed so far are returned, so a bad number in one entry drops
     * that chapter and every later one.
     */
    private static List<ChapterInfo> parseChapterInfos(InputStream in) {
        XmlPullParser pullParser;
        List<ChapterInfo> currentChapterInfos = new ArrayList<>();
        try {
            pullParser = createXmlParser(in);
            pullParser.nextTag();
            // The root must be directorys. Each child is one chapter, and its inner elements are
            // read by name as in parseTabInfo, with unknown names skipped.
            pullParser.require(XmlPullParser.START_TAG, null, "directorys");

            while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                ChapterInfo currentChapterInfo = new ChapterInfo();
                pullParser.require(XmlPullParser.START_TAG, null, null);
                while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                    pullParser.require(XmlPullParser.START_TAG, null, null);
                    String tag = pullParser.getName();
                    String value = new String(pullParser.nextText());
                    if (tag.equals("bookId")) {
                        currentChapterInfo.setBookID(value.trim());
                    } else if (tag.equals("chapterId")) {
                        // In single-book builds the chapterId value is stored as the chapter
                        // number and the chapterNum element is ignored; otherwise both are kept
                        // separately. A non-numeric value here stops parsing.
                        if (ToolUtils.isSingleBook()) {
                            currentChapterInfo.setChapterNum(Integer.valueOf(value.trim()));
                        } else {
                            currentChapterInfo.setChapterId(value.trim());
                        }
                    } else if (tag.equals("chapterNum")) {
                        if (!ToolUtils.isSingleBook()) {
                            // This check keeps chapterNum from overwriting the value taken from
                            // chapterId in single-book builds, whatever order the two elements
                            // come in.
                            currentChapterInfo.setChapterNum(Integer.valueOf(value.trim()));
                        }
                    } else if (tag.equals("chapterName")) {
                        currentChapterInfo.setChapterName(value.trim());
                    } else if (tag.equals("chapterSize")) {
                        // Example: ' 2048 ' is trimmed and gives 2048, while '2k' throws
                        // NumberFormatException.
                        currentChapterInfo.setSize(Integer.valueOf(value.trim()));
                    } else if (tag.equals("chapterAbsoluteOffset")) {
                        currentChapterInfo.setBookOffset(Integer.valueOf(value.trim()));
                    } else if (tag.equals("chapterUrl")) {
                        currentChapterInfo.setChapterUrl(value.trim());
                    }
                }
                // A chapter is added once its end tag is reached; any elements it lacks keep
                // ChapterInfo's defaults.
                currentChapterInfos.add(currentChapterInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentChapterInfos;
    }

    /**
     * 预制历史阅读书籍的解析器
     */
    private static BookShelfInfo parseBookShelf(InputStream in) {
        XmlPullParser pullParser;
        BookShelfInfo resultInfo = new BookShelfInfo();
        List<BookInfo> bookInfos = new ArrayList<>();
        try {
            pullParser = createXmlParser(in);
            pullParser.nextTag();
            // The root must be historys; any other root ends the parse at once, before the history
            // list is set.
            pullParser.require(XmlPullParser.START_TAG, null, "historys");

            // 图书 历史阅读书籍
            while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                BookInfo currentBookInfo = new BookInfo();
                pullParser.require(XmlPullParser.START_TAG, null, null);
                while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                    pullParser.require(XmlPullParser.START_TAG, null, null);
                    String tag = pullParser.getName();
                    String value = new String(pullParser.nextText());
                    if (tag.equals("bookId")) {
                        currentBookInfo.setBookId(value.trim());
                    } else if (tag.equals("bookName")) {
                        currentBookInfo.setBookName(value.trim());
                    } else if (tag.equals("bookAuthor")) {
                        currentBookInfo.setBookAuthor(value.trim());
                    } else if (tag.equals("bookCopyrightOwner")) {
                        currentBookInfo.setBookCopyrightOwner(value.trim());
                    } else if (tag.equals("bookCoverUrl")) {
                        currentBookInfo.setBookCoverPicUrl(value.trim());
                    } else if (tag.equals("bookStatus")) {
                        // Boolean.valueOf gives true only for "true", ignoring case; any other
                        // text, including an empty value, gives false.
                        currentBookInfo.setBookStatus(Boolean.valueOf(value.trim()));
                    } else if (tag.equals("isSerial")) {
                        currentBookInfo.setSerial(Boolean.valueOf(value.trim()));
                    } else if (tag.equals("chapterName")) {
                        // The chapter fields go into the ChapterInfo the BookInfo already holds;
                        // if getChapterInfo gives null, this throws and the catch ends the parse.
                        currentBookInfo.getChapterInfo().setChapterName(value.trim());
                    } else if (tag.equals("chapterId")) {
                        currentBookInfo.getChapterInfo().setChapterId(value.trim());
                    } else if (tag.equals("chapterNum")) {
                        // The file's chapterNum value is not used: every imported history entry
                        // starts at chapter 1.
                        currentBookInfo.getChapterInfo().setChapterNum(1);
                    } else if (tag.equals("lineText")) {
                        // The file's lineText value is not used; the line text is always reset to
                        // an empty string.
                        currentBookInfo.setLineText("");
                    } else if (tag.equals("totalSize")) {
                        // Example: ' 1200 ' gives 1200, while '12.5' or an empty value throws and
                        // ends the parse.
                        currentBookInfo.setBookTotalSize(Integer.valueOf(value.trim()));
                    } else if (tag.equals("chapterTotalSize")) {
                        currentBookInfo.setChapterTotalSize(Integer.valueOf(value.trim()));
                    } else if (tag.equals("bookCoverPageUrl")) {
                        String taduVersionInfo = ToolUtils.getPlatformVersionString();
                        // The literal placeholder "taduVersionInfo" in the cover page URL is
                        // replaced with the platform version string at import time.
                        String newValue = value.trim().replace("taduVersionInfo", taduVersionInfo);
                        currentBookInfo.setBookCoverPageUrl(newValue);
                    } else if (tag.equals("adType1")) {
                        currentBookInfo.setADType1(value.trim());
                    } else if (tag.equals("adType2")) {
                        currentBookInfo.setADType2(value.trim());
                    }
                }

                // Each book is added at its end tag, so books keep file order, which loadHistorys
                // relies on.
                bookInfos.add(currentBookInfo);
            }

            // The list is set only after every book is read, so an error anywhere leaves it unset;
            // parseChapterInfos instead keeps the entries parsed before the error.
            resultInfo.setHistoryList(bookInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * Returns null when the parser cannot be made; callers then fail on their first call and end
     * in their own catch.
     */
    private static XmlPullParser createXmlParser(InputStream in) {
        XmlPullParser pullParser = null;
        try {
            // XmlPullParserFactory.newInstance gives the platform's pull parser, and namespace
            // processing is not turned on. The callers pass null namespaces to require, which
            // match any.
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            // The reader uses the platform default charset, so the preset XML files have to be
            // saved in that encoding.
            pullParser.setInput(new InputStreamReader(in));
        } catch (Exception e) {
            e.printStackTrace();
            // Setting null here also covers a parser that was made but whose setInput failed, so
            // callers never get a parser without input.
            pullParser = null;
        }

        return pullParser;
    }
}
