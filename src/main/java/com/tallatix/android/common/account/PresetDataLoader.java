/*
 * Seeds the app's preset data from APK assets. A bundled resource archive is copied to storage and
 * unpacked. XML assets for tabs, chapter directories and bookshelf entries, plus a JSON hot-word
 * asset, are parsed and handed to the tab cache, cache files and DAOs. initPresetData runs its
 * loads once, gated by a preference flag it sets afterwards; initForVersion runs its loads only
 * while no version name is stored, with packageSuffix choosing a build_in subfolder. Most failures
 * are printed and swallowed, so a bad asset leaves partial or empty data rather than an exception.
 */
package com.tallatix.android.common.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.SearchHotDao;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.customControls.TagListView.Tag;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 初始换默认数据
 */
@NBSInstrumented
public class PresetDataLoader {
    /*内置文件夹目录*/
    public static String BUILD_IN_DIR = "build_in";
    /**内置资源压缩包*/
    private static String buildInResZip = "build_in_res.zip";

    /**初始化的tab配置信息文件*/
    private static String tabInfoPath = BUILD_IN_DIR + "/tabInfo.xml";

    /**书架配置信息文件*/
    private static String bookshelfFile = "bookshelf.xml";

    /**目录配置信息文件*/
    private static String chapterFile = "directorys.xml";

    /**字体配置信息文件*/
    private static String fontsPath = BUILD_IN_DIR + "/fonts.xml";

    /**热门词信息文件*/
    private static String hotWordFile = "hot.txt";

    /**
     * 加载初始化的资源信息, 仅限应用第一次运行应用时执行
     *
     */
    public static void initPresetData() {
        // The default of false means a fresh install, with no flag yet stored, takes the load
        // path.
        boolean isLoadBuildIn = PreferenceUtils.getAppFlagBoolean("isInitPresetData", false);
        if (!isLoadBuildIn) {
            // An empty suffix makes the archive path build_in/build_in_res.zip, with no variant
            // folder.
            extractBuildInRes("");
            // 加载Tab配置
            loadTabInfo();
            loadHotWords();
            // The flag is set even if a load failed, because each loader catches its own
            // exceptions, so presets are not retried on a later start.
            PreferenceUtils.setAppFlagBoolean("isInitPresetData", true);
        }
    }

    /**
     * 加载内置资源、目录与书架信息, 仅在未记录版本名时执行
     *
     */
    public static void initForVersion(String packageSuffix) {
        String currentVersionName = PreferenceUtils.getAppFlagStringOrEmpty("versionName");
        // The second preference is read only when versionName is empty. For example, versionName
        // "" and APPVersionName "" runs the loads, while versionName "2.1" skips them without
        // checking APPVersionName.
        if (TextUtils.isEmpty(!TextUtils.isEmpty(currentVersionName) ? currentVersionName : PreferenceUtils.getAppFlagStringOrEmpty("APPVersionName"))) {
            // The suffix picks the asset folder for all three steps: a suffix "_x" reads
            // build_in_x/build_in_res.zip, build_in_x/directorys.xml and build_in_x/bookshelf.xml.
            extractBuildInRes(packageSuffix);
            loadChapterDirectory(packageSuffix);
            loadBookshelf(packageSuffix);
        }
    }

    /**
     * 解压缩assets文件夹下的build_in_res.zip
     *
     */
    private static void extractBuildInRes(String packageSuffix) {
        String rootPath = ToolUtils.getStoragePath();
        // The archive is first copied out of the APK assets into the app's root folder on storage,
        // so the unpack steps below work on a real file path.
        FileUtil.copyAssetDirectory(BUILD_IN_DIR + packageSuffix + "/" + buildInResZip, rootPath + PathConstants.ROOT_DIR); // copy apk的assets下的图书资源文件到手机
        // Both unpack calls take the copied archive under the root folder, not the asset path.
        FileUtil.unzip(rootPath + PathConstants.ROOT_DIR + buildInResZip, rootPath + PathConstants.ROOT_DIR);
        FileUtil.extractZipFile(rootPath + PathConstants.ROOT_DIR + buildInResZip);
    }

    /**
     * 初始化默认Tab配置信息,Tab配置信息
     */
    public static void loadTabInfo() {
        // The tab asset path is fixed under build_in and ignores any package suffix.
        InputStream is = null;
        try {
            is = ApplicationData.instance.getAssets().open(tabInfoPath);
            // 解析Tab数据
            RegisterLoginInfo mRegisterLoginInfo = parseTabInfo(is);
            // 保存Tab数据
            TabCache tabCache = TabCache.getInstance();
            // The tab cache is cleared before the parsed tabs are saved.
            tabCache.clearTabs();
            CacheFileUtil.saveTabs(mRegisterLoginInfo.getTabInfoList());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化Apk内置目录
     *
     */
    private static void loadChapterDirectory(String packageSuffix) {
        InputStream is = null;
        try {
            is = ApplicationData.instance.getAssets().open(BUILD_IN_DIR + packageSuffix + "/" + chapterFile);
            // A parse failure partway through still returns the chapters completed before it, and
            // those are saved.
            List<ChapterInfo> chapters = parseChapters(is);
            // 存入数据库中
            ChapterDao chapterDao = new ChapterDao();
            chapterDao.saveChaptersForCurrentUser(chapters, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 载入热门词信息
     */
    private static void loadHotWords() {
        InputStream is = null;
        try {
            is = ApplicationData.instance.getAssets().open(hotWordFile);
            List<Tag> hotWords = parseHotWords(is);
            //保存Tag数据
            SearchHotDao searchHotDao = new SearchHotDao();
            searchHotDao.saveTags(hotWords);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析热门词信息
     */
    private static List<TagListView.Tag> parseHotWords(InputStream is) throws Exception {
        // The whole asset is buffered in memory in 1 KB reads, because the JSON parser needs the
        // complete text.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        // toString() decodes the bytes with the platform default charset.
        JSONObject jSONObject = NBSJSONObjectInstrumentation.init(baos.toString());
        Gson gson = new Gson();
        // The top-level "data" value is taken as text and deserialized into SearchHotTips; a
        // missing key throws, and loadHotWords catches it.
        String data = jSONObject.getString("data");
        // gson is never null here, so the instrumented fromJson branch is the one taken.
        SearchHotTips searchHotTips = !(gson instanceof Gson) ? gson.fromJson(data, SearchHotTips.class)
                : NBSGsonInstrumentation.fromJson(gson, data, SearchHotTips.class);
        return buildHotWordTags(searchHotTips);
    }

    /**
     * Builds tags from slash-separated hot words, giving type 4 to each hot word that also appears
     * among the highlight words. Example: highlight "A/B" and hot "A/C/D" give tags A (type 4), C
     * and D in that order. A null argument returns an empty list.
     */
    public static List<Tag> buildHotWordTags(SearchHotTips searchHotTips) {
        List<Tag> tags = new ArrayList<Tag>();
        if (searchHotTips != null) {
            String[] highlightWords = new String[]{};
            // getHighlightWord() must be non-null here. A value without a slash still counts as
            // one highlight word when it is non-empty.
            if (searchHotTips.getHighlightWord().indexOf("/") != -1) {
                highlightWords = searchHotTips.getHighlightWord().split("/");
            } else if (!TextUtils.isEmpty(searchHotTips.getHighlightWord())) {
                highlightWords = new String[]{searchHotTips.getHighlightWord()};
            }

            String[] hotWords = new String[]{};
            // Hot words are split only when the text contains a slash; otherwise hotWords stays
            // empty and no tags are made.
            if (searchHotTips.getHotWord().indexOf("/") != -1) {
                hotWords = searchHotTips.getHotWord().split("/");
            }
            // Matching uses the exact, case-sensitive strings produced by the split.
            List<String> hightWordList = Arrays.asList(highlightWords);
            for (String item : hotWords) {
                Tag tag = new Tag(item);
                if (hightWordList.contains(item)) {
                    tag.setType(4);
                }
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * 初始化书架信息
     *
     */
    private static void loadBookshelf(String packageSuffix) {
        InputStream is = null;
        try {
            is = ApplicationData.instance.getAssets().open(BUILD_IN_DIR + packageSuffix + "/" + bookshelfFile);

            BookShelfInfo bookShelfInfo = parseBookshelf(is);
            // The history list holds the bookshelf entries in file order.
            List<BookInfo> history = bookShelfInfo.getHistoryList();

            BookShelfDao bookShelfDao = new BookShelfDao();
            //将本地书架上的顺序读出来
            List<BookInfo> localBooks = bookShelfDao.queryBooksByPosition();
            // A null or empty local shelf takes the else branch, which writes the preset list as
            // is.
            if (localBooks != null && localBooks.size() > 0) {
                //本地有数据,则更新书架顺序
                if (history.size() > 0) {
                    // Walking backwards and inserting at index 0 keeps the preset order at the
                    // front. For example, history [A,B] and local [C] become [B,C] and then
                    // [A,B,C]. contains() relies on BookInfo equality, so presets already on the
                    // shelf are not duplicated.
                    for (int i = (history.size() - 1); i >= 0; --i) {
                        BookInfo bookInfo = history.get(i);
                        if (!localBooks.contains(bookInfo)) {
                            bookInfo.setTimeStamp(ToolUtils.getCurrentDateTime());
                            localBooks.add(0, bookInfo);
                        }
                    }
                    // Every book, old or new, is stamped with the current time and renumbered
                    // 0..n-1 in list order, so positions stay contiguous after the inserts.
                    for (int j = 0; j < localBooks.size(); ++j) {
                        BookInfo item = localBooks.get(j);
                        item.setTimeStamp(ToolUtils.getCurrentDateTime());
                        item.setPosition(j);
                    }
                    bookShelfDao.upsertBookInfos(localBooks, true);
                }
            } else {
                //本地无数据
                for (int j = 0; j < history.size(); ++j) {
                    BookInfo item = history.get(j);
                    item.setTimeStamp(ToolUtils.getCurrentDateTime());
                    item.setPosition(j);
                }
                bookShelfDao.upsertBookInfos(history, false);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建XML解析器
     *
     * @return XML解析器
     */
    private static XmlPullParser createXmlParser(InputStream is) {
        // Returns null when setup fails. The parse methods then fail on their first nextTag call,
        // which their catch-all blocks absorb, and they return empty results.
        XmlPullParser xmlPullParser = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            xmlPullParser = factory.newPullParser();
            // The reader uses the platform default charset.
            xmlPullParser.setInput(new InputStreamReader(is));
        } catch (Exception e) {
            e.printStackTrace();
            xmlPullParser = null;
        }
        return xmlPullParser;
    }

    /**
     * 解析Tab配置信息
     *
     * @return RegisterLoginInfo
     */
    private static RegisterLoginInfo parseTabInfo(InputStream is) {
        RegisterLoginInfo info = new RegisterLoginInfo();
        ArrayList<TabInfo> tabInfoList = new ArrayList<TabInfo>();
        try {
            XmlPullParser parser = createXmlParser(is);
            // The first nextTag moves to the root element, and require() throws if its name
            // differs.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "tadu");
            //读到标签<item>
            parser.nextTag();

            // Because of the extra nextTag above, items are expected one level below the root,
            // inside a container element. The loop ends at that container's end tag.
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                TabInfo tabInfo = new TabInfo();

                parser.require(XmlPullParser.START_TAG, null, null);
                // nextText() reads an element's text and leaves the parser on that element's end
                // tag, so the next nextTag reaches the following sibling or the item's end tag.
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String pName = parser.getName();
                    String value = new String(parser.nextText());
                    if (pName.equals("title")) {
                        tabInfo.setTitle(value.trim());
                        // The id and refresh defaults are set only when a title element is
                        // present.
                        tabInfo.setId(-1);
                        tabInfo.setFlushPage(false);
                    } else if (pName.equals("itemUrl")) {
                        // The placeholder token in the URL is replaced with the platform version
                        // string.
                        value = value.trim().replace("taduVersionInfo", ToolUtils.getPlatformVersionString());
                        tabInfo.setTabUrl(value);
                    } else if (pName.equals("itemBg")) {
                        tabInfo.setIconUrl(value.trim());
                    } else if (pName.equals("itemBgH")) {
                        tabInfo.setSelectedIconUrl(value.trim());
                    }
                }
                tabInfoList.add(tabInfo);
            }
            // The list is attached only if the whole file parses; after an exception the returned
            // info has no list set.
            info.setTabInfoList(tabInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 解析chapters信息
     */
    private static List<ChapterInfo> parseChapters(InputStream is) {
        ArrayList<ChapterInfo> charpterInfoList = new ArrayList<ChapterInfo>();
        try {
            XmlPullParser parser = createXmlParser(is);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "directorys");
            // Unlike the tab and bookshelf files, chapter items sit directly under the root
            // element.
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                ChapterInfo chapterInfo = new ChapterInfo();

                parser.require(XmlPullParser.START_TAG, null, null);
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String pName = parser.getName();
                    String value = new String(parser.nextText());
                    if (pName.equals("bookId")) {
                        chapterInfo.setBookID(value.trim());
                    } else if (pName.equals("chapterId")) {
                        chapterInfo.setChapterId(value.trim());
                    } else if (pName.equals("chapterNum")) {
                        // A non-numeric value throws NumberFormatException. The outer catch then
                        // ends parsing, and the chapter being read is not added.
                        chapterInfo.setChapterNum(Integer.valueOf(value.trim()));
                    } else if (pName.equals("chapterName")) {
                        chapterInfo.setChapterName(value.trim());
                    } else if (pName.equals("chapterSize")) {
                        chapterInfo.setSize(Integer.valueOf(value.trim()));
                    } else if (pName.equals("chapterAbsoluteOffset")) {
                        chapterInfo.setBookOffset(Integer.valueOf(value.trim()));
                    } else if (pName.equals("chapterUrl")) {
                        chapterInfo.setChapterUrl(value.trim());
                    }
                }
                charpterInfoList.add(chapterInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charpterInfoList;
    }

    /**
     * 解析书架信息
     *
     * @return BookShelfInfo
     */
    private static BookShelfInfo parseBookshelf(InputStream is) {
        BookShelfInfo info = new BookShelfInfo();
        ArrayList<BookInfo> historyInfoList = new ArrayList<BookInfo>();
        try {
            XmlPullParser parser = createXmlParser(is);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "bookshelf");
            // 读到标签<item>
            parser.nextTag();

            while (parser.nextTag() != XmlPullParser.END_TAG) {
                BookInfo historyInfo = new BookInfo();
                parser.require(XmlPullParser.START_TAG, null, null);
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String pName = parser.getName();
                    String value = parser.nextText();
                    if (pName.equals("bookId")) {
                        historyInfo.setBookId(value.trim());
                    } else if (pName.equals("bookName")) {
                        historyInfo.setBookName(value.trim());
                    } else if (pName.equals("bookAuthor")) {
                        historyInfo.setBookAuthor(value.trim());
                    } else if (pName.equals("bookCopyrightOwner")) {
                        historyInfo.setBookCopyrightOwner(value.trim());
                    } else if (pName.equals("bookCoverUrl")) {
                        historyInfo.setBookCoverPicUrl(value.trim());
                    } else if (pName.equals("bookStatus")) {
                        // Boolean.valueOf returns true only for "true", in any case; any other
                        // text gives false.
                        historyInfo.setBookStatus(Boolean.valueOf(value.trim()));
                    } else if (pName.equals("isSerial")) {
                        historyInfo.setSerial(Boolean.valueOf(value.trim()));
                    } else if (pName.equals("chapterName")) {
                        // The chapter fields are written into the ChapterInfo that
                        // getChapterInfo() returns on each new BookInfo.
                        historyInfo.getChapterInfo().setChapterName(value.trim());
                    } else if (pName.equals("chapterId")) {
                        historyInfo.getChapterInfo().setChapterId(value.trim());
                    } else if (pName.equals("chapterNum")) {

                    } else if (pName.equals("lineText")) {
                        // The lineText element's own text is not used; the field is always stored
                        // as an empty string.
                        historyInfo.setLineText("");
                    } else if (pName.equals("totalSize")) {
                        historyInfo.setBookTotalSize(Integer.valueOf(value.trim()));
                    } else if (pName.equals("chapterTotalSize")) {
                        historyInfo.setChapterTotalSize(Integer.valueOf(value.trim()));
                    } else if (pName.equals("bookCoverPageUrl")) {
                        // The same version placeholder replacement as the tab URLs is applied to
                        // the cover page URL.
                        value = value.trim().replace("taduVersionInfo", ToolUtils.getPlatformVersionString());
                        historyInfo.setBookCoverPageUrl(value);
                    }else if(pName.equals("adType1")){
                        historyInfo.setADType1(value.trim());
                    }else if(pName.equals("adType2")){
                        historyInfo.setADType2(value.trim());
                    }
                }
                historyInfoList.add(historyInfo);
            }
            // As with tabs, an exception before this point leaves the history list unset on the
            // returned info.
            info.setHistoryList(historyInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
