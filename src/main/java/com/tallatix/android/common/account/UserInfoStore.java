/*
 * Keeps the signed-in account's details in two places at once, a private SharedPreferences file
 * and an XML file located through CacheFileUtil, and caches the last loaded UserInfo in memory.
 * Saving writes the preferences first and then the XML file. getUserInfo reads the preferences
 * first and falls back to the XML only when no username came back, while loadUserInfo uses the
 * opposite order. Text fields are Base64-encoded in both stores and the password is also
 * AES-encrypted, so every reader must undo the same steps. Login and account-change flags sit
 * beside the cache, and a group of alias methods forwards to the main ones.
 */
package com.tallatix.android.common.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import com.tallatix.android.AppConfig;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.CodeException;
import com.FileSaver;
import com.tallatix.android.common.util.AesUtil;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.UserInfo;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * 用户注册信息存/取器<br>
 * 用户的注册信息主要保存在/data/data/[package]/shared_prefs/file里<br>
 * 采用xml文件和preferences方式同时存取<br>
 * xml文件名为register.base,shared_prefs保存文件以USERINFO开始<br>
 * 保存时同时写xml和shared_prefs<br>
 * 读取时先读shared_prefs,若未读到用户名，则从xml读取<br>
 */
public class UserInfoStore {

    /**
     * Main XML store; readXmlFile, writeXmlFile and getUserInfo resolve it inside the same
     * CacheFileUtil folder, so the suffix from AppConfig must match between writes and reads.
     */
    private static final String baseRegisterFile = "register.base" + AppConfig.getFileSuffix();

    /**
     * 保存sessionid的 xml
     */
    public static final String sessionFile = "session.base" + AppConfig.getFileSuffix();

    /**
     * Older XML file name; migrateLegacyRegister copies its contents into the current stores and
     * then deletes it.
     */
    private static final String registerXmlFile = "register.xml" + AppConfig.getFileSuffix();

    /**
     * Held in memory only; setLoginState changes just this field, while saveLoginState also writes
     * the app-wide preference flags.
     */
    private boolean loginState = false;// 用户是否登录上

    /**
     * Set through setUserChanged and its aliases and read by isUserChanged; nothing in this class
     * clears it on its own.
     */
    private boolean userChanged = false;// 账号已变更（登录、绑定）

    /**
     * Cache shared by every read and write method; getUserInfo reloads it while it is null or has
     * an empty username, and saveUserInfo and loadUserInfo replace it.
     */
    private UserInfo userInfo = null; // 用户注册信息

    /**
     * SharedPreferences file opened in MODE_PRIVATE by both writePreferences and readPreferences.
     */
    private String userInfoPrefsName = "USERINFO" + AppConfig.getFileSuffix(); // 用户注册信息保存文件名

    /**
     * Used to turn Base64 output back into strings and as the XML declaration encoding; the raw
     * bytes being encoded come from getBytes() with the platform default charset.
     */
    private String charset = "utf-8"; // 编码

    private final String rootTag = "root";

    /**
     * These key strings serve both as preference keys and as XML element names, so renaming one
     * makes already-saved data unreadable in both stores.
     */
    private final String usernameKey = "username";

    private final String passwordKey = "password";

    private final String serialNumberKey = "serialnumber";

    private final String nicknameKey = "nickname";

    private final String accountUrlKey = "myaccount";

    private final String sessionIdKey = "sessionId";

    private final String isAndroid40UserKey = "isAndroid40User";

    private final String expireTimeKey = "expireTime";

    private final String borrowCardEndTimeKey = "borrowCardEndTime";

    private final String borrowedCountKey = "borrowedCount";

    private final String canShowBorrowCardKey = "canShowBorrowCard";

    private final String isCanBorrowBookUserKey = "isCanBorrowBookUser";

    public UserInfoStore() {
    }

    /**
     * 获得保存在Preferences里面的注册信息
     *
     * @return
     */
    public UserInfo getUserInfo() {

        // When the user store is switched off in AppConfig, a new blank UserInfo is returned on
        // every call and the cache is left untouched.
        if (AppConfig.isUserInfoDisabled()) {
            return new UserInfo();
        }

        try {
            // A cached object with an empty username counts as absent, so while no one is logged
            // in the stores are read again on every call.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUsername())) {
                userInfo = readPreferences();
                if (userInfo == null || TextUtils.isEmpty(userInfo.getUsername())) {
                    // The XML store is consulted only when the preferences gave no username; its
                    // password is decoded without the app-version test that readPreferences
                    // applies.
                    userInfo = readXmlFile(baseRegisterFile, true);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller gets whatever the cache held at that
            // moment, which can still be null if nothing had been loaded.
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * 先从xml读取，用户名或密码为空时再读取Preferences
     */
    public UserInfo loadUserInfo() {
        try {
            // Unlike getUserInfo, this always reads from disk and overwrites the cache, starting
            // with the XML file.
            userInfo = readXmlFile(baseRegisterFile, true);

            // Falls back to preferences when either username or password is empty; the XML result
            // is then replaced as a whole, not merged field by field.
            if (userInfo == null
                    || userInfo.getUsername() == null || "".equals(userInfo.getUsername())
                    || userInfo.getPassword() == null || "".equals(userInfo.getPassword())) {

                userInfo = readPreferences();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * 设置{@link UserInfo}
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * xml和preferences都是utf-8
     *
     * @return 自定义成员charset
     */
    public String getCharset() {
        return charset;
    }

    /**
     * 用户名不为空即视为已登录
     *
     * @return
     */
    public boolean isUserLoggedIn() {
        // 获取用户信息
        UserInfo user = getUserInfo();

        // Logged in here means only that a username is stored, independent of the loginState
        // field.
        return user.getUsername() != null && !"".equals(user.getUsername());
    }

    /**
     * 是否处于登录状态
     *
     * @return
     */
    public boolean isLoginState() {
        return loginState;
    }

    /**
     * 设置登录状态
     *
     * @param loginState 登录是否成功
     */
    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    /**
     * 设置登录状态，并同步写入isLoginState和guidToLogin标志
     */
    public void saveLoginState(boolean loginState) {
        this.loginState = loginState;
        // The two preference flags are always written as opposites: logging in clears guidToLogin
        // and sets isLoginState, logging out does the reverse.
        if (loginState) {
            PreferenceUtils.setAppFlagBoolean("guidToLogin", false);
            PreferenceUtils.setAppFlagBoolean("isLoginState", true);
        } else {
            PreferenceUtils.setAppFlagBoolean("guidToLogin", true);
            PreferenceUtils.setAppFlagBoolean("isLoginState", false);
        }
    }

    /**
     * 获取当前用户的sessionId
     *
     * @return
     */
    public String getSessionId() {
        String sessionId = "";
        try {
            // getUserInfo assigns userInfo as a side effect, which is why its return value is not
            // used here.
            if (userInfo == null) {
                getUserInfo();
            }
            // If the cache is still null after loading, the NullPointerException is caught below
            // and the method returns the empty string.
            sessionId = userInfo.getSessionId();
        } catch (NullPointerException e) {
        }
        return sessionId;
    }

    /**
     * 保存用户注册信息
     *
     * @param userInfo 用户信息对象
     */
    public void saveUserInfo(UserInfo userInfo) {

        try {
            // 密码为空时沿用已保存的密码
            if (userInfo != null && TextUtils.isEmpty(userInfo.getPassword())) {
                UserInfo oldUserInfo = getUserInfo();
                userInfo.setPassword(oldUserInfo.getPassword());
            }

            // The cache is replaced before writing, so it holds the new data even if a write below
            // fails.
            this.userInfo = userInfo;
            // Preferences are written before the XML file; an exception from writeXmlFile is only
            // printed here, so the preferences can then hold newer data than the XML.
            writePreferences(this.userInfo);
            writeXmlFile(this.userInfo, baseRegisterFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 保存用户信息到Preferrences
     * @param userInfo 用户信息对象
     */

    private UserInfo writePreferences(UserInfo userInfo) {
        // Needs ApplicationData.sApp to be set before any save, since the preferences are opened
        // through it.
        SharedPreferences sp = ApplicationData.sApp.getSharedPreferences(
                userInfoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            // Username, password, serial number and session id are written only when non-empty, so
            // an empty value leaves the previously stored entry in place rather than clearing it.
            if (userInfo.getUsername() != null
                    && userInfo.getUsername().length() != 0) {
                editor.putString(usernameKey, new String(
                        FileSaver.base64Encode(userInfo.getUsername().getBytes()), charset));
            }
            if (userInfo.getPassword() != null
                    && userInfo.getPassword().length() != 0) {

                // The password is AES-encrypted with PathConstants.ENCODED_KEY_6 and then
                // Base64-encoded; readPreferences undoes this through AesUtil.decrypt.
                byte[] result = AesUtil.encryptBytes(userInfo.getPassword(), PathConstants.ENCODED_KEY_6);

                editor.putString(passwordKey, new String(FileSaver.base64Encode(result), charset));
            }
            if (userInfo.getSerialNumber() != null
                    && userInfo.getSerialNumber().length() != 0) {
                editor.putString(serialNumberKey, new String(
                        FileSaver.base64Encode(userInfo.getSerialNumber().getBytes()), charset));
            }
            if (userInfo.getNickname_or() != null
                    && userInfo.getNickname_or().length() != 0) {
                editor.putString(nicknameKey, new String(
                        FileSaver.base64Encode(userInfo.getNickname_or().getBytes()), charset));
            } else {
                // Unlike the fields above, nickname and account URL are overwritten with an empty
                // string when missing, so clearing them on the object clears them in the store.
                editor.putString(nicknameKey, "");
            }
            if (userInfo.getAccountURL() != null
                    && userInfo.getAccountURL().length() != 0) {
                editor.putString(accountUrlKey, new String(
                        FileSaver.base64Encode(userInfo.getAccountURL().getBytes()), charset));
            } else {
                editor.putString(accountUrlKey, "");
            }
            if (!TextUtils.isEmpty(userInfo.getSessionId())) {
                editor.putString(sessionIdKey, new String(
                        FileSaver.base64Encode(userInfo.getSessionId().getBytes()), charset));
            }
            // Numeric fields are always written, zero values included.
            editor.putInt(isAndroid40UserKey, userInfo.getIsAndroid40User());
            editor.putLong(expireTimeKey, userInfo.getExpireTime());
            editor.putLong(borrowCardEndTimeKey, userInfo.getBorrowCardEndTime());
            editor.putInt(borrowedCountKey, userInfo.getBorrowedCount());
            editor.putInt(canShowBorrowCardKey, userInfo.getCanShowBorrowCard());
            editor.putInt(isCanBorrowBookUserKey, userInfo.getIsCanBorrowBookUser());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after an exception inside the try, so entries put before the failure are still
        // saved; commit writes synchronously.
        editor.commit();

        // Always returns null; saveUserInfo uses this method only for its side effect.
        return null;
    }

    /**
     * 将用户信息保存到SD卡
     *
     * @param bt       用户信息对象
     * @param fileName 文件名
     * @throws Exception
     */
    private void writeXmlFile(UserInfo bt, String fileName) throws Exception {
        XmlSerializer serial;
        StringWriter writer;

        try {
            serial = Xml.newSerializer();
            writer = new StringWriter();
            serial.setOutput(writer);
            // Declares the document with the same charset used for decoding, marked standalone.
            serial.startDocument(charset, true);
            serial.startTag(null, rootTag);

            // Encoding rules match writePreferences: the same four fields are left out when empty,
            // nickname and account URL become empty elements, and numbers are written as decimal
            // text.
            if (bt.getUsername() != null && bt.getUsername().length() != 0) {
                serial.startTag("", usernameKey);
                serial.text(new String(
                        FileSaver.base64Encode(bt.getUsername().getBytes()), charset));
                serial.endTag("", usernameKey);
            }
            if (bt.getPassword() != null && bt.getPassword().length() != 0) {
                serial.startTag("", passwordKey);

                // Encrypted and encoded exactly as in writePreferences, so both stores hold the
                // same password text.
                byte[] result = AesUtil.encryptBytes(bt.getPassword(), PathConstants.ENCODED_KEY_6);
                serial.text(new String(FileSaver.base64Encode(result), charset));

                serial.endTag("", passwordKey);
            }
            if (bt.getSerialNumber() != null
                    && bt.getSerialNumber().length() != 0) {
                serial.startTag("", serialNumberKey);
                serial.text(new String(
                        FileSaver.base64Encode(bt.getSerialNumber().getBytes()), charset));
                serial.endTag("", serialNumberKey);

            }
            if (bt.getNickname_or() != null
                    && bt.getNickname_or().length() != 0) {
                serial.startTag("", nicknameKey);
                serial.text(new String(
                        FileSaver.base64Encode(bt.getNickname_or().getBytes()), charset));
                serial.endTag("", nicknameKey);
            } else {
                serial.startTag("", nicknameKey);
                serial.text("");
                serial.endTag("", nicknameKey);
            }

            if (bt.getAccountURL() != null
                    && bt.getAccountURL().length() != 0) {
                serial.startTag("", accountUrlKey);
                serial.text(new String(
                        FileSaver.base64Encode(bt.getAccountURL().getBytes()), charset));
                serial.endTag("",accountUrlKey);
            } else {
                serial.startTag("", accountUrlKey);
                serial.text("");
                serial.endTag("", accountUrlKey);
            }

            if (!TextUtils.isEmpty(bt.getSessionId())) {
                serial.startTag("", sessionIdKey);
                serial.text(new String(
                        FileSaver.base64Encode(bt.getSessionId().getBytes()), charset));
                serial.endTag("", sessionIdKey);
            }

            serial.startTag("", isAndroid40UserKey);
            serial.text(bt.getIsAndroid40User() + "");
            serial.endTag("",isAndroid40UserKey);

            serial.startTag("", expireTimeKey);
            serial.text(bt.getExpireTime() + "");
            serial.endTag("",expireTimeKey);

            serial.startTag("", borrowCardEndTimeKey);
            serial.text(bt.getBorrowCardEndTime() + "");
            serial.endTag("",borrowCardEndTimeKey);

            serial.startTag("", borrowedCountKey);
            serial.text(bt.getBorrowedCount() + "");
            serial.endTag("",borrowedCountKey);

            serial.startTag("", canShowBorrowCardKey);
            serial.text(bt.getCanShowBorrowCard() + "");
            serial.endTag("",canShowBorrowCardKey);

            serial.startTag("", isCanBorrowBookUserKey);
            serial.text(bt.getIsCanBorrowBookUser() + "");
            serial.endTag("",isCanBorrowBookUserKey);

            serial.endTag(null, rootTag);
            serial.endDocument();
            // The whole document is built in a StringWriter first and handed to CacheFileUtil in
            // one call, so a failure while building writes nothing.
            CacheFileUtil.writeBytesToFile(writer.toString().getBytes()
                    , "/tadu/", fileName, false, false);
        } catch (CodeException ce) {
            ce.printStackTrace();
            throw ce;
        } catch (Exception e) {
            throw new Exception("保存用户信息到SD卡异常");
        }
    }

    /**
     *
     * 从Preferrences读取
     *
     * @return 用户对象
     */
    private UserInfo readPreferences() {
        UserInfo userInfo;
        userInfo = new UserInfo();
        SharedPreferences sp = ApplicationData.sApp.getSharedPreferences(
                userInfoPrefsName, Context.MODE_PRIVATE);
        // Every value defaults to an empty string or zero, so a missing entry does not throw here.
        String userName = sp.getString(usernameKey, "");
        String password = sp.getString(passwordKey, "");
        String serialNum = sp.getString(serialNumberKey, "");
        String nickName = sp.getString(nicknameKey, "");
        String accountUrl = sp.getString(accountUrlKey, "");
        String sessionId = sp.getString(sessionIdKey, "");
        int isAndroid40User = sp.getInt(isAndroid40UserKey, 0);
        long expireTime = sp.getLong(expireTimeKey, 0L);
        long borrowCardEndTime = sp.getLong(borrowCardEndTimeKey, 0);
        int borrowedCount = sp.getInt(borrowedCountKey, 0);
        int canShowBorrowCard = sp.getInt(canShowBorrowCardKey, 0);
        int isCanBorrowBookUser = sp.getInt(isCanBorrowBookUserKey, 0);

        // The stored versionName decides below how the password is decoded; if parsing fails, both
        // parts stay 0.
        String appVersion = PreferenceUtils.getAppFlagStringOrEmpty("versionName");

        int appReleaseNum = 0;
        int appReleaseVersion = 0;

        try {
            appReleaseNum = ToolUtils.parseMinorVersion(appVersion);
            appReleaseVersion = ToolUtils.parseMajorVersion(appVersion);
        } catch (Exception e) {
        }

        // With no stored username the result is a blank UserInfo; none of the other stored fields
        // are copied into it.
        if (userName == null || "".equals(userName)) {
            return userInfo;
        }

        try {
            if (userName != null && userName.length() > 0) {
                // Fields are Base64-decoded in turn; if one decode throws, fields decoded earlier
                // keep their plain values and later ones stay encoded.
                userName = new String(FileSaver.base64Decode(userName), charset);
            }
            if (!TextUtils.isEmpty(sessionId)) {
                sessionId = new String(FileSaver.base64Decode(sessionId), charset);
            }
            if (password != null && password.length() > 0) {

                // 按保存时的应用版本决定密码的解码方式
                if (appReleaseVersion == 0  || appReleaseNum == 0 || appReleaseVersion > 2 || appReleaseNum >= 80) {
                    password = AesUtil.decrypt(password);
                } else {
                    // The value is first treated as plain Base64: a result made only of letters,
                    // digits and underscores, such as abc_123, is kept as the password, and any
                    // other character sends the original stored text to AesUtil.decrypt instead.
                    String newPassword = new String(FileSaver.base64Decode(password), charset);

                    if (!newPassword.matches("[0-9A-Za-z_]*")) {
                        newPassword = AesUtil.decrypt(password);
                    }

                    password = newPassword;
                }
            }

            if (serialNum != null && serialNum.length() > 0)
                serialNum = new String(FileSaver.base64Decode(serialNum), charset);

            if (nickName != null && nickName.length() > 0)
                nickName = new String(FileSaver.base64Decode(nickName), charset);

            if (accountUrl != null && accountUrl.length() > 0)
                accountUrl = new String(FileSaver.base64Decode(accountUrl), charset);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the username is trimmed; the other text fields are kept exactly as decoded.
        if (userName != null && userName.length() != 0)
            userName = userName.trim();
        userInfo.setUsername(userName);
        userInfo.setPassword(password);
        userInfo.setSerialNumber(serialNum);
        userInfo.setNickname(nickName);
        userInfo.setAccountURL(accountUrl);
        userInfo.setSessionId(sessionId);
        userInfo.setIsAndroid40User(isAndroid40User);
        userInfo.setExpireTime(expireTime);
        userInfo.setBorrowCardEndTime(borrowCardEndTime);
        userInfo.setBorrowedCount(borrowedCount);
        userInfo.setCanShowBorrowCard(canShowBorrowCard);
        userInfo.setIsCanBorrowBookUser(isCanBorrowBookUser);

        return userInfo;
    }

    /**
     * 从SD卡读取
     *
     * @param fileName 文件名
     * @param readAll  是否解码读取到的内容
     * @return 用户信息
     */
    private UserInfo readXmlFile(String fileName, boolean readAll) {
        // Returned with only default values when the file is missing, unreadable or fails to
        // parse.
        UserInfo ui = new UserInfo();
        try {
            // findFile returning null means the file could not be located, which ends the read
            // early.
            String path = CacheFileUtil.findFile("/tadu/" + fileName);
            if (path == null)
                return ui;
            File xmlFile = new File(path);
            if (!xmlFile.exists() || !xmlFile.canRead())
                return ui;

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded while parsing.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(xmlFile);
            NodeList nl;
            String userName="", password="", serialNum="",
                    nickName="", accountUrl="",sessionId = "";
            int isAndroid40User = 0;
            long expireTime = 0L;
            long borrowCardEndTime = 0L;
            int borrowedCount = 0;
            int canShowBorrowCard = 0;
            int isCanBorrowBookUser = 0;
            // Each element is read in its own try block: a missing element makes nl.item(0) null,
            // the NullPointerException is printed, and that field keeps its default instead of
            // ending the whole read.
            try {
                nl = document.getElementsByTagName(usernameKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    userName = temp.getNodeValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(passwordKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    password = temp.getNodeValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(serialNumberKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    serialNum = temp.getNodeValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(sessionIdKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    sessionId = temp.getNodeValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(isAndroid40UserKey);
                Node temp = nl.item(0).getFirstChild();
                // Text that is not a number fails Integer.parseInt and leaves the default 0; the
                // long fields below behave the same way with Long.parseLong.
                if (temp != null)
                    isAndroid40User = Integer.parseInt(temp.getNodeValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(expireTimeKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    expireTime = Long.parseLong(temp.getNodeValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(borrowCardEndTimeKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    borrowCardEndTime = Long.parseLong(temp.getNodeValue());
            } catch (Exception ex) {
                borrowCardEndTime = 0L;
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(borrowedCountKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    borrowedCount = Integer.parseInt(temp.getNodeValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nl = document.getElementsByTagName(canShowBorrowCardKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    canShowBorrowCard = Integer.parseInt(temp.getNodeValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                nl = document.getElementsByTagName(isCanBorrowBookUserKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    isCanBorrowBookUser = Integer.parseInt(temp.getNodeValue());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ui.setIsAndroid40User(isAndroid40User);
            ui.setExpireTime(expireTime);
            ui.setBorrowCardEndTime(borrowCardEndTime);
            ui.setBorrowedCount(borrowedCount);
            ui.setCanShowBorrowCard(canShowBorrowCard);
            ui.setIsCanBorrowBookUser(isCanBorrowBookUser);

            // With readAll false, username, password, serial number and session id come back
            // exactly as stored, still encoded, and nickname and account URL are never read.
            if (!readAll) {
                ui.setUsername(userName);
                ui.setPassword(password);
                ui.setSerialNumber(serialNum);
                ui.setSessionId(sessionId);
                return ui;
            }

            if (userName != null && userName.length() > 0)
                userName = new String(FileSaver.base64Decode(userName), charset);

            if (!TextUtils.isEmpty(sessionId)) {
                sessionId = new String(FileSaver.base64Decode(sessionId), charset);
            }
            // Always uses the Base64 test with no app-version check: a decoded value of letters,
            // digits and underscores is taken as the password, anything else is AES-decrypted from
            // the stored text.
            if (password != null && password.length() > 0) {
                String newPassword = new String(FileSaver.base64Decode(password), charset);
                if (!newPassword.matches("[0-9A-Za-z_]*")) {
                    newPassword = AesUtil.decrypt(password);
                }

                password = newPassword;
            }

            if (serialNum != null && serialNum.length() > 0)
                serialNum = new String(FileSaver.base64Decode(serialNum), charset);

            // On the XML path both serial number and username are trimmed, whereas readPreferences
            // trims only the username.
            if (serialNum != null && serialNum.length() != 0)
                serialNum = serialNum.trim();

            if (userName != null && userName.length() != 0)
                userName = userName.trim();

            // These four are set before nickname and account URL are read, so a failure in the
            // later blocks still returns them.
            ui.setUsername(userName);
            ui.setPassword(password);
            ui.setSerialNumber(serialNum);
            ui.setSessionId(sessionId);

            try {
                nl = document.getElementsByTagName(nicknameKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    nickName = temp.getNodeValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                nl = document.getElementsByTagName(accountUrlKey);
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    accountUrl = temp.getNodeValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Nickname and account URL are decoded in a separate try; a bad value there leaves
            // both unset on the result without losing the fields already set.
            try {
                if (nickName != null && nickName.length() > 0) {
                    nickName = new String(FileSaver.base64Decode(nickName), charset);
                }

                if (accountUrl != null && accountUrl.length() > 0) {
                    accountUrl = new String(FileSaver.base64Decode(accountUrl), charset);
                }

                ui.setNickname(nickName);
                ui.setAccountURL(accountUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return ui;

        } catch (Exception e) {
            // A failure in parsing or in decoding the core fields returns the object with
            // whichever setters had already run.
            e.printStackTrace();
            return ui;
        }

    }

    /**
     * 只负责从文件取出sessionid
     *
     * @param fileName 文件名
     * @return sessionId
     */
    public String readSessionId(String fileName, boolean isEncode) {
        // Stays empty when the file is absent, unreadable, unparsable or has no sessionId text.
        String sessionId = "";
        try {
            String path = CacheFileUtil.findFile("/tadu/" + fileName);
            if (path == null)
                return sessionId;
            File xmlFile = new File(path);
            if (!xmlFile.exists() || !xmlFile.canRead())
                return sessionId;

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db= dbf.newDocumentBuilder();
            Document document = db.parse(xmlFile);
            NodeList nl;
            try {
                // The literal name equals sessionIdKey, so files written by writeXmlFile can be
                // read here.
                nl = document.getElementsByTagName("sessionId");
                Node temp = nl.item(0).getFirstChild();
                if (temp != null)
                    sessionId = temp.getNodeValue();
            } catch (Exception ex) {
                ex.printStackTrace();
                sessionId = "";
            }

            try {
                // Base64 decoding happens only when isEncode is true; a decode failure leaves the
                // raw text as the result.
                if (isEncode)
                    if (sessionId != null && sessionId.length() > 0)
                        sessionId = new String(
                                FileSaver.base64Decode(sessionId), charset);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sessionId;
    }

    /*
     * The callers' other names for the members above.
     */

    public UserInfo getCurrentUser() {
        // Every alias below forwards without adding logic, so behaviour changes belong in the
        // method it calls.
        return getUserInfo();
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    public String getUsername() {
        UserInfo user = getUserInfo();
        // Returns null when getUserInfo gives no object.
        return user == null ? null : user.getUsername();
    }

    public String getUserId() {
        // Returns the username itself; this class stores no separate id.
        return getUsername();
    }

    public boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    public boolean isNotLoggedIn() {
        return !isUserLoggedIn();
    }

    public boolean isLogin() {
        // Reads the in-memory loginState, not the stored username, so it can differ from
        // isLoggedIn.
        return isLoginState();
    }

    public void setLoggedIn(boolean loginState) {
        // Goes through saveLoginState, so the preference flags are written as well.
        saveLoginState(loginState);
    }

    public UserInfo loadUser() {
        return loadUserInfo();
    }

    /**
     * The bookshelf asks the server about book updates only for a stored user.
     */
    public boolean isUpdateCheckEnabled() {
        // True whenever a username is stored, regardless of loginState.
        return isUserLoggedIn();
    }

    /**
     * Login, binding and third-party login mark the account as changed.
     */
    public void setUserChanged(boolean userChanged) {
        this.userChanged = userChanged;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        // setRefreshNeeded and setPhoneBound write the same userChanged flag, so any of them can
        // set or clear it.
        setUserChanged(refreshNeeded);
    }

    public void setPhoneBound(boolean phoneBound) {
        setUserChanged(phoneBound);
    }

    public boolean isUserChanged() {
        return userChanged;
    }

    public void migrateLegacyRegister() {
        // The legacy file is looked up again below for deletion, so both lookups must resolve the
        // same path.
        if (CacheFileUtil.findFile("/tadu/" + registerXmlFile) != null) {
            // readAll false returns the stored strings without Base64 or AES decoding, and
            // saveUserInfo then encodes them again for the current stores.
            UserInfo user = readXmlFile(registerXmlFile, false);
            if (user != null) {
                String userName = user.getUsername();
                String password = user.getPassword();
                // A record with an empty username or password is left where it is and not
                // migrated.
                if ("".equals(userName) || "".equals(password)) {
                } else {
                    saveUserInfo(user);// 存入新地址
                    // Deletion follows the save, so the data reaches the current stores before the
                    // old copy is removed.
                    FileUtil.deleteRecursively(CacheFileUtil.findFile("/tadu/" + registerXmlFile));// 删除老文件
                }
            }
        }
    }

}
