/*
 * Maps JSON answer strings to model objects through one shared Gson instance. Most methods are a
 * single parse call with the model class, so a model's field names must match the answer's keys.
 * parseResponse and parseUpdateInfo also walk the JSON tree for values the object mapping can't
 * reach. parseBookDirectory and loadDirectoryFromZip work as a pair: the first keeps a successful
 * directory answer on disk, and the second reads that copy back into an existing list object.
 * parseDocTitle stands apart and pulls a title out of XML with a pull parser.
 */
package com.tallatix.android.common.task2;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallatix.android.common.exception.CauseException;
import com.tallatix.android.common.exception.CodeException;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.LoadingLogoInfos;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.SpeakerResponseInfo;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.WeChatPayInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Turns the form-post API's answers into the models. An answer is a JSON object whose keys are the
 * model's field names, with the outcome under "responseInfo" (status 100 is success).
 */
public class ResponseParser {
    /**
     * Every parse call uses this one instance. Gson keeps no per-call state, so it can serve all
     * threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Core of the typed parsers. Malformed JSON throws Gson's JsonSyntaxException, which is a
     * RuntimeException, and keys with no matching field are ignored.
     */
    static <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static ResponseInfo parseResponse(String json) {
        // Throws if the top level of the answer is not an object. A missing "responseInfo" key
        // gives a null element, which Gson maps to a null result rather than an exception.
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        return gson.fromJson(root.get("responseInfo"), ResponseInfo.class);
    }

    /** As parseResponse, but an answer that can't be read gives null. */
    public static ResponseInfo parseResponseOrNull(String json) {
        // Catching RuntimeException covers both Gson's syntax errors and the IllegalStateException
        // that getAsJsonObject throws on an answer that is not an object.
        try {
            return parseResponse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static RegisterLoginInfo parseRegisterLogin(String json) {
        return parse(json, RegisterLoginInfo.class);
    }

    public static LoadingLogoInfos parseLoadingLogos(String json) {
        return parse(json, LoadingLogoInfos.class);
    }

    public static UpdateInfo parseUpdateInfo(String json) {
        // The package address and digest are static on UpdateInfo, which Gson skips.
        UpdateInfo info = parse(json, UpdateInfo.class);
        // These values are filled in only when the mapping succeeded. Because they are static,
        // each call overwrites what the previous update answer set, and a key that is absent or
        // JSON null clears the value to null.
        if (info != null) {
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            UpdateInfo.setSrc(root.has("src") && !root.get("src").isJsonNull() ? root.get("src").getAsString() : null);
            UpdateInfo.setMD5(root.has("MD5") && !root.get("MD5").isJsonNull() ? root.get("MD5").getAsString() : null);
        }
        return info;
    }

    public static ChangePasswordInfo parseChangePassword(String json) {
        return parse(json, ChangePasswordInfo.class);
    }

    public static PushInfoList parsePushInfoList(String json) {
        return parse(json, PushInfoList.class);
    }

    public static BookInfo parseBookInfo(String json) {
        return parse(json, BookInfo.class);
    }

    /**
     * Gives the same result as parseBookInfo, because the summary answer maps to the same model.
     */
    public static BookInfo parseBookSummary(String json) {
        return parseBookInfo(json);
    }

    public static BookInfoList parseBookInfoList(String json) {
        return parse(json, BookInfoList.class);
    }

    public static BookCommentInfo parseBookComment(String json) {
        return parse(json, BookCommentInfo.class);
    }

    public static BookCommentChildInfo parseBookChildComment(String json) {
        return parse(json, BookCommentChildInfo.class);
    }

    public static SpeakerResponseInfo parseSpeakers(String json) {
        return parse(json, SpeakerResponseInfo.class);
    }

    public static TextResponseInfo parseTextResponse(String json) {
        return parse(json, TextResponseInfo.class);
    }

    public static ChapterCanRead parseChapterCanRead(ChapterInfo chapter, String json) {
        return parse(json, ChapterCanRead.class);
    }

    public static SubscribeInfo parseSubscribe(String json) {
        return parse(json, SubscribeInfo.class);
    }

    /**
     * This method and parseSubscribeWithBook both delegate to parseSubscribe, so all three return
     * the same mapping of the same model.
     */
    public static SubscribeInfo parseSubscribeResult(String json) {
        return parseSubscribe(json);
    }

    public static SubscribeInfo parseSubscribeWithBook(String json) {
        return parseSubscribe(json);
    }

    public static WeChatPayInfo parseWeChatPay(String json) {
        return parse(json, WeChatPayInfo.class);
    }

    public static BoundPhoneInfo parseBoundPhone(String json) {
        return parse(json, BoundPhoneInfo.class);
    }

    /**
     * A directory that came back whole (status 100) is also kept, gzipped, in the book's folder
     * as md5("directorys"), where the reader finds it when offline (loadDirectoryFromZip).
     */
    public static BookDirectoryList parseBookDirectory(String json, String bookId, boolean withFreeDirectory,
                                                       boolean hasVip) throws Exception {
        BookDirectoryList list = parse(json, BookDirectoryList.class);
        // Only a status-100 answer is written, so an error answer never replaces an earlier good
        // offline copy. A null list or a missing responseInfo also skips the write.
        if (list != null && list.getRespInfo() != null && list.getRespInfo().getStatus() == 100) {
            try {
                // The JSON text is written as UTF-8 bytes under BOOKS_DIR + bookId + "/". Only a
                // CodeException from the write is caught here; anything else propagates through
                // the throws clause.
                CacheFileUtil.writeBytesToFile(json.getBytes("utf-8"), PathConstants.BOOKS_DIR + bookId + "/",
                        ToolUtils.md5("directorys"), true, false);
            } catch (CodeException e) {
                // Not kept (no room): the answer still goes back.
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Fills list from a directory kept by parseBookDirectory at path.
     */
    public static BookDirectoryList loadDirectoryFromZip(BookDirectoryList list, String path) throws CauseException {
        try {
            // The whole file is read into memory before decoding, so a UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            InputStream in = new GZIPInputStream(new FileInputStream(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            BookDirectoryList kept = parse(out.toString("utf-8"), BookDirectoryList.class);
            // The caller's list object is filled in place and returned, so existing references to
            // it see the loaded data. If the file held JSON null, kept is null, and the resulting
            // NullPointerException becomes a CauseException like any other failure (missing file,
            // bad gzip, bad JSON).
            list.setRespInfo(kept.getRespInfo());
            list.setList(kept.getList());
            return list;
        } catch (Exception e) {
            throw new CauseException(e);
        }
    }

    /**
     * The first title element (dc:title) of an EPUB package document, or null.
     */
    public static String parseDocTitle(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the XML declaration, or use its
        // default.
        parser.setInput(in, null);
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            // Matching by suffix accepts both a plain "title" and a prefixed name such as
            // "dc:title". The first match in document order wins, and nextText returns its text
            // content.
            if (type == XmlPullParser.START_TAG && parser.getName().endsWith("title")) {
                return parser.nextText();
            }
        }
        return null;
    }
}
