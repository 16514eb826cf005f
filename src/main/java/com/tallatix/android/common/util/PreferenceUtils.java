/*
 * Provides static read and write helpers over Android SharedPreferences, plus the key names and
 * default values that callers pass to them. Values are grouped into named preference files.
 * APP_FLAG, BOOK_UPDATE, TADU_TASK, DIR_ORDER, DIRECTORY_UPDATE and FILE_SIZE are opened through
 * prefsFor, which appends AppConfig's suffix to the file name. SETTING, AUTOPAY and the
 * import-explorer file are opened by their bare names. Reader settings move as one BookSettingInfo
 * through getBookSettings, setBookSettings and resetBookSettings, which share the static
 * screenSensorChanged and screenSensorLocked flags. migrateTaskFlags rewrites per-day task keys
 * once, guarded by a flag it stores in the task file.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatix.android.AppConfig;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookSettingInfo;

import java.util.HashMap;

/**
 * Preference工具类
 */

@SuppressWarnings("deprecation")
public class PreferenceUtils {

	/**
	 * Most key constants like this one are not read inside this class; the caller picks which
	 * preference file and getter they are used with, so the paired default only applies when the
	 * caller passes it.
	 */
	public static final String isShortcut = "isShortcut";
	public static final boolean isShortcutDefault = false;

	public static final String isShowGuidFigure = "isShowGuidFigure";
	public static final boolean isShowGuidFigureDefault = false;

	public static final String isShowTrendsGuideFigure = "isShowTrendsGuideFigure";
	public static final boolean isShowTrendsGuideFigureDefault = false;

	public static final String isShowBookShelfGuide = "isShowBookShelfGuide";
	public static final boolean isShowBookShelfGuideDefault = false;
	public static final String isShowBookStoreGuide = "isShowBookStoreGuide";
	public static final String isShowBookBarBadge = "isShowBookBarBadge";

	public static final String isShowSearchGuide = "isShowSearchGuide"; //新手引导显示搜索说明
	public static final String isInitPresetData = "isInitPresetData";

	public static final String isShowNewUserBrowserGuide = "is_show_new_user_browser_guide";

	public static final String isShowRegisterInfo = "isShowRegisterInfo";
	public static final boolean isShowRegisterInfoDefault = false;

	public static final String isRegister = "isRegister";
	public static final boolean isRegisterDefault = false;
	public static final String regsterCmsUrlKey = "regsterCmsUrl";
	public static final boolean regsterCmsUrlDefault = false;
	public static final String baiduUrl = "http://www.baidu.com";

	public static final String forgotPsdUrlKey = "forgotPsdUrl";

	public static final String sessionKey = "sessionKey";
	/**
	 * Used as the fallback in getAppFlagStringOrEmpty, so a missing APP_FLAG string reads back as
	 * "" rather than null.
	 */
	public static final String emptyString = "";
	public static final String fileUpdateTimeKey = "fileUpdateTime";
	public static final String zeroString = "0";
    public static final String bookshelfLayoutTop = "bookshelfLayoutTop";


	public static final String isFirstEnterTadu = "isFirstEnterTadu";
	public static final String totalTimeDate = "totalTimeDate";

	public static final String isPushCheckInOnKey = "isPushCheckInOnKey";
	public static final String isPushTaQuanDueOnKey = "isPushTaQuanDueOnKey";
	public static final String isOpenAppNightKey = "isOpenAppNightKey";
	public static final String isOpenBookNightKey = "isOpenBookNightKey";
	public static final String isFirstOpenBookNightKey = "isFirstOpenBookNightKey";
	public static final String appLightKey = "appLightKey";
	public static final String isOFFBookMarkKey = "isOFFBookMarkKey";
	public static final String isFirstHisEnter = "isFirstHisEnter";
	public static final boolean firstHisEnterDefault = true;

	public static final String isFirstFavEnter = "isFirstFavEnter";
	public static final boolean firstFavEnterDefault = true;

	public static final String isTaduSettingGuideKey = "isTaduSettingGuideKey";

	public static final String popBrowserKey = "popBrowserKey";

	/**
	 * isFirstEnterImportFileExplore
	 */
	public static final String isFirstEnterImportFileExplore = "isFirstEnterImportFileExplore";
	public static final boolean firstEnterImportFileDefault = true;

	/**
	 * promotions
	 */
	public static final boolean promotionsDefaultDefault = true;
	public static final String promotionsId = "promotionsId";
	public static final String promotionsMessage = "promotionsMessage";
	public static final String promotionsLink = "promotionsLink";

	/**
	 * loading logo
	 */
	public static final String loadingLogoUrl = "loadingLogoUrl";
	public static final String loadingLogoStartTime = "loadingLogoStartTime";
	public static final String loadingLogoStopTime = "loadingLogoStopTime";
	public static final String loadingLogoDisplayTime = "loadingLogoDisplayTime";
	public static final String loadingLogoVisitLink = "loadingLogoVisitLink";

	/**
	 * push
	 */
	public static final String isPushOpenKey = "isPushOpenKey";
	public static final String isPushCloseKey = "isPushCloseKey";
	public static final String isPushCloseTimeKey = "isPushCloseTimeKey";

	/**
	 * new set
	 */
	public static final String isPushOnKey = "isPushOnKey";
	public static final String isPushBookShelfUpdateOnKey = "isPushBookShelfUpdateOnKey";
	public static final String isPushBookShelfUpdateOnKey8To10 = "isPushBookShelfUpdateOnKey_8_10";
	public static final String isPushBookShelfUpdateOnKey12To14 = "isPushBookShelfUpdateOnKey_12_14";
	public static final String isPushBookShelfUpdateOnKey18To20 = "isPushBookShelfUpdateOnKey_18_20";
	public static final String isPushActivityOnKey = "isPushActivityOnKey";


	public static final String totalTimeWeek = "totalTimeWeek";
	/**
	 * These key values include a trailing space, and it is part of the stored key.
	 * migrateTaskFlags builds old keys as taskOpenBookstore + username + date, so the space ends
	 * up between the prefix and the username; always use the constant rather than retyping the
	 * text.
	 */
	public static final String taskBatchDownload = "task_batch_download ";
	public static final String taskFeedBack = "task_feed_back ";
	public static final String searchOperate = "search.operate ";
	public static final String taskOpenBookstore = "task_open_bookstore ";
	public static final String taskNewRead = "task_new_read ";
	/**
	 * Guard flag in the TADU_TASK file: migrateTaskFlags returns early once this is true and sets
	 * it true after migrating.
	 */
	public static final String taskHasUpdate = "task_has_update";
	public static final String checkInGift = "check_in_gift";

	public static final String showBookGuide = "show_book_guide";

	/**
	 * 老用户
	 */
	public static final String oldUser = "oldUser";

	/**
	 * 是否显示章节错误提示
	 */
	public static final String isShowChapterErrorNews = "isShowChapterErrorNews";
	public static final boolean chapterErrorNewsDefault = true;

	/**
	 * 红包图片
	 */
	public static final String redPaperBitmap = "red_paper_bitmap";

	/**
	 * 任务系统的 new 和 dot
	 */
	public static final String userInfoTaskNewBadge = "user_info_task_new_badge";
	public static final String userInfoTaskDotBadge = "user_info_task_dot_badge";

	//服务器ip
	public static final String taduServerIpTime = "tadu_serverIpTime";
	public static final String taduServerIps = "tadu_serverIps";

	public static final String autoScrollDot = "autoscroll.dot";
	public static final String autoScrollFirstUse = "autoscroll.firstuse";


	/**
	 * 听云上传设置
	 **/
	public static final String isTingyunOpen = "is_tingyun_open"; // 是否打开

	public static final String isMediaOpen = "is_media_open";
	public static final String isShowOpenPushDialog = "is_show_open_push_dialog";

    /**
     * 当前主页的位置
     **/
     public static final String theMainPosition = "themainposition";
    public static final String theMainPositionSelect = "themainpositionselect";

	/**
	 * 书城运营位action
	 **/
	public static final String bookStoreOperation = "bookStoreOperation";

	/**
	 * 书籍的新手提示
	 */
	public static final String isShowBookNewGuide = "is_show_book_new_guide";
	/**
	 * 是否显示设置新版本badge
	 */
	public static final String isShowSettingNewVersionBadge = "isShowSettingNewVersionBadge";

	/**
	 * 导入文件浏览的当前路径
	 */
	public static final String currentPath = "currentPath";

	/**
	 * 自动注册的相关设置
	 */
	public static final String lastRegistrationTimeKey = "lastRegistrationTimeKey";
	public static final String isLastRegistrationSuccessKey = "isLastRegistrationSuccessKey";
	public static final boolean lastRegistrationDefault = false;

	/**
	 * 上传日记的时间 记录
	 */
	public static final String lastUploadLogDate = "lastUploadLogDate";

	/**
	 * 评论消息小红点
	 */
	public static final String isShowCommentNews = "isShowCommentNews";
	public static final boolean isShowCommentNewsDefault = true;

	public static final int defaultCountThree = 3;

	public static final int defaultCountZero = 0;

	//自动下载开关
	public static final String isAutoDownload = "isautodownload";

	//记录上次登陆获取随机榜单奖励时间
	public static final String lastLoginGetRankReward = "lastLoginGetRankReward";

	public static final String lastAliasName = "lastaliasname";

	/**
	 * 需要弹提示框的新版本tag
	 */
	public static final String isShowNewVersionBadge = "isShowNewVersionBadge";

	public static final String ignoreVersion = "ignoreVersion";

	public static final String latestVersion = "latestVersion";

	public static final String latestMessageStamp = "latestMessageStamp";

	public static final String isShowMessageBadge = "isShowMessageBadge";


	public static final String uploadBookUpdateInfo = "uploadBookUpdateInfo";
	public static final String guidToLogin = "guidToLogin";

	/**
	 * 判断当前是否是登录状态
	 */
	public static final String isLoginState = "isLoginState";

	/**
	 * 书架更新时间
	 */
	public static final String bookshelfUpdateTime = "bookshelf_update_time";

	public static final String categoryTeachView = "categroy_teach_view";
	public static final String yutangIsFirstChoiceHobby = "yutang_is_frist_choice_hobby";

	public static final String yutangBookBarUrl = "yutang_book_bar_url";
	public static final String yutangSearchHotWord = "yutang_search_hot_word";
	public static final String cloudBookShelf = "cloudBookShelf";
    public static final String searchCache="searchCache";
    public static final String appCreateOrUpdateTime = "app_create_or_update_time";

    public static final String userCanShowBorrowCardPrefix = "user_canshow_borrowcard_"; // user是否可以显示借卡

    /**
     * 任务系统的夜间模式和阅读单本计时任务
     */
    public static final String taskNightMode = "task_night_mode";
    public static final String taskReadSetting = "task_readsetting";
    public static final String totalTimeWeekNew = "totalTimeWeekNew";


    /**
	 * 阅读属性默认常量
	 **/
	public static final int defaultFontSize = 18;
	private static final String defaultFontName = "default";
	private static final int defaultTheme = 1;
	private static final boolean defaultFlagFalse = false;
	/**
	 * Theme colours are read from ReadThemeResources.THEME_BG_COLORS at class initialisation,
	 * using row defaultTheme (1), with column 1 for the font colour and column 2 for the
	 * background. That array must already be filled when PreferenceUtils is first loaded.
	 */
	private static final int defaultFontColor = ReadThemeResources.THEME_BG_COLORS[defaultTheme][1];
	private static final int defaultBgColor = ReadThemeResources.THEME_BG_COLORS[defaultTheme][2];
	/**
	 * The custom colours start equal to the default theme colours, so a reset leaves the custom
	 * palette matching the default theme.
	 */
	private static final int defaultCustomFontColor = ReadThemeResources.THEME_BG_COLORS[defaultTheme][1];
	private static final int defaultCustomBgColor = ReadThemeResources.THEME_BG_COLORS[defaultTheme][2];
	/**
	 * These int coordinates are widened to float when passed to getFloat and the setCustom*
	 * setters, matching how setBookSettings stores them with putFloat.
	 */
	private static final int defaultCustomFontX1 = 100;
	private static final int defaultCustomFontY1 = 0;
	private static final int defaultCustomBgX1 = 200;
	private static final int defaultCustomBgY1 = 0;
	private static final int defaultCustomFontX2 = 200;
	private static final int defaultCustomBgX2 = 100;
	private static final int defaultLineSpace = 1;
	private static final int defaultFlipPageModel = 1;
	private static final int defaultCachingChapter = 5;
	private static final int defaultKeepScreenOnTime = 5;
	private static final boolean defaultScreenSensor = false;
	private static final boolean defaultWifiSaveChapters = false;
	private static final boolean defaultStatebar = false;
	private static final boolean defaultFilpVolume = true;
	private static final boolean defaultLeftFlipPageMode = false;
	private static final boolean defaultNightMode = false;
	private static final boolean defaultCheckFollowSystem = true;
	/**
	 * Used as the missing-key fallback only by getBookSettings and resetBookSettings;
	 * getBrightnessNight falls back to -1 instead, so the result for an absent key depends on
	 * which path reads it.
	 */
	private static final int defaultBrightnessNight = 20;
	private static final int defaultAutoSpeed = 70;

	public static final String realActivityHeight = "real_activity_height";

	/**
	 * 版本更新时间
	 */
	public static final String updateDialogTime = "updateDialogTime";
	/**
	 * 当日是否更新过
	 */
	public static final String updateDialogShowToday = "updateDialogshowtoday";

	/**
	 * 安装为不强制更新弹出框时间控制
	 */
	public static final String installDialogTime = "installDialogTime";
	/**
	 * 为不强制更新当日类似更新
	 */
	public static final String installDialogShowToday = "installDialogshowtoday";

	/**
	 * 最近一次的更新信息
	 */
	public static final String lastUpdateTime = "lastUpdateTime";
	public static final String lastUpdateIsForce = "lastUpdateIsForce";
	public static final boolean lastUpdateIsForceDefault = false;
	public static final String lastUpdateInfo = "lastUpdateInfo";
	public static final String lastUpdateVersion = "lastUpdateVersion";

	/**
	 * 用户每日/每周的阅读时长
	 */
	public static final String totalForDate = "totalForDate";
	public static final String totalForWeek = "totalForWeek";
	public static final String readTaskDialog = "readTaskDialog";

	/**
	 * 分享任务标记值
	 */
	public static final String shareFinish = "shareFinish";
	public static final String shareFinishBookBar = "shareFinishBookBar";

	/**
	 * 获取当前版本号
	 */
	public static final String versionName = "versionName";
	public static final String appVersionName = "APPVersionName";

	public static final String publicValue = "public";
	public static final String privateValue = "private";

	/**
	 * 定时启动的时间间隔
	 */
	public static final String pushTimeSpace = "pushTimeSpace";
	/**
	 * 60 * 60 * 1000 = 3,600,000 milliseconds; the operands are int but the product fits well
	 * inside int range before widening to long.
	 */
	public static final long oneHourMillis = 60 * 60 * 1000;

	/**
	 * 记录上一次上传日志的时间
	 */
	public static final String uploadClientLogTime = "uploadClientLogTime";

	/**
	 * 是否登录新浪微博
	 */
	public static final String isLoginSinaWeiBo = "isLoginSinaWeiBo";

	/**
	 * These defaults are boxed Booleans and are auto-unboxed when passed to getBoolean or
	 * putBoolean.
	 */
	public static final Boolean pushOpenDefault = true;
	public static final Boolean pushCloseDefault = false;
	public static final Boolean pushCloseTimeDefault = false;
	public static final Boolean pushOnDefault = true;
	public static final Boolean bookShelfUpdatePushDefault = true;
	public static final Boolean bookShelfUpdate8To10Default = true;
	public static final Boolean bookShelfUpdate12To14Default = false;
	public static final Boolean bookShelfUpdate18To20Default = false;
	public static final Boolean activityPushDefault = true;
	public static final Boolean checkInPushDefault = true;
	public static final Boolean taQuanPushDefault = true;
	public static final Boolean openAppNightDefault = false;
	public static final Boolean openBookNightDefault = false;
	public static final Boolean firstOpenBookNightDefault = false;
	public static final Boolean appLightDefault = false;
	public static final Boolean offBookMarkDefault = false;
	public static final Boolean taduSettingGuideDefault = true;
    public static final Boolean popBrowserDefault = false;

	/**
	 * Opens the bare "AUTOPAY" file without AppConfig's suffix, unlike prefsFor. Reading
	 * autoPayPrefsName, which is declared further down, is legal because the constant is resolved
	 * when the method runs.
	 */
	private static SharedPreferences autoPayPrefs() {
		return ApplicationData.instance.getSharedPreferences(autoPayPrefsName, Context.MODE_PRIVATE);
	}

	/**
     * 屏幕传感器设置是否发生变化
     **/
    public static boolean screenSensorChanged = false;
    /**
     * Once true, setBookSettings stops recomputing screenSensorChanged. Only
     * resetBookSettings(false) sets it, and nothing in this class clears it.
     */
    public static boolean screenSensorLocked = false;

    /**
     * The file name equals the key "isFirstEnterImportFileExplore", and like SETTING it is opened
     * without the suffix, so its contents are not split per prefsFor suffix.
     */
    public static SharedPreferences importFileExplorePrefs() {
        return ApplicationData.instance.getSharedPreferences("isFirstEnterImportFileExplore", Context.MODE_PRIVATE);
    }

    /**
     * Writes the browsing path and the first-entry flag in one editor, so a single synchronous
     * commit stores both together.
     */
    public static void setImportPath(String currentPath, boolean isFirstEnterImportFileExplore) {
        SharedPreferences.Editor editor = importFileExplorePrefs().edit();
        editor.putString("currentPath", currentPath);
        editor.putBoolean("isFirstEnterImportFileExplore", isFirstEnterImportFileExplore);
        editor.commit();
    }

    //===============================

    public static String openGrowthTaskFragmentKey = "openGrowthTaskFragment";
    public static String taskOpenBookBarKey = "taskOpenBookBar";
    public static String openEveryDayTaskFragmentKey = "openEveryDayTaskFragment";
    public static String openWeeklyTaskFragmentKey = "openWeeklyTaskFragment";
    public static String openAllFragmentKey = "openallfragment";

    //===============================

    /**
	 * 公用prefs
	 */
	private static final String appFlagPrefsName = "APP_FLAG";
	private static SharedPreferences appFlagPrefs() {
		return prefsFor(appFlagPrefsName);
	}
	/**
	 * The App-flag setters each use commit, which writes synchronously on the calling thread and
	 * returns only after the write is done.
	 */
	public static void setAppFlag(String key, String val){
		SharedPreferences.Editor editor = PreferenceUtils.appFlagPrefs().edit();
		editor.putString(key, val);
		editor.commit();
	}
    /**
     * A null or empty map writes nothing. Otherwise every entry is put into one editor and stored
     * with a single commit, so either the whole batch is written or none of it is.
     */
    public static void setAppFlags(HashMap<String,String> map){
        if(map!=null&&map.size()>0){
            SharedPreferences.Editor editor = PreferenceUtils.appFlagPrefs().edit();
            for (String key:map.keySet()){
                editor.putString(key, map.get(key));
            }
            editor.commit();
        }
    }
	/**
	 * App-flag getters do not catch exceptions. Reading a key that was stored as a different type
	 * throws ClassCastException from SharedPreferences, unlike the SETTING getters below, which
	 * catch and fall back.
	 */
	public static String getAppFlagString(String key,String defaultV){
		return appFlagPrefs().getString(key,defaultV);
	}
	public static String getAppFlagStringOrEmpty(String key){
		return appFlagPrefs().getString(key,emptyString);
	}
	public static int getAppFlagIntOrZero(String key) {
		return appFlagPrefs().getInt(key, 0);
	}
	/**
	 * Returns the same result as getAppFlagIntValue; both read APP_FLAG with the caller's default.
	 */
	public static int getAppFlagInt(String key,int defaultInt){
		return appFlagPrefs().getInt(key,defaultInt);
	}
	public static void setAppFlagBoolean(String key, boolean flag){
		SharedPreferences.Editor editor = PreferenceUtils.appFlagPrefs().edit();
		editor.putBoolean(key, flag);
		editor.commit();
	}
	public static boolean getAppFlagBoolean(String key,boolean defaultF){
		return appFlagPrefs().getBoolean(key,defaultF);
	}

	public static void setAppFlagInt(String key, int number){
		SharedPreferences.Editor editor = PreferenceUtils.appFlagPrefs().edit();
		editor.putInt(key, number);
		editor.commit();
	}

	public static int getAppFlagIntValue(String key,int defaultI){
		return appFlagPrefs().getInt(key,defaultI);
	}


    public static void setAppFlagFloat(String key, float number){
        SharedPreferences.Editor editor = PreferenceUtils.appFlagPrefs().edit();
        editor.putFloat(key, number);
        editor.commit();
    }

    public static float getAppFlagFloat(String key,float defaultI){
        return appFlagPrefs().getFloat(key,defaultI);
    }


    public static void setAppFlagLong(String key, long number){
        SharedPreferences.Editor editor = PreferenceUtils.appFlagPrefs().edit();
        editor.putLong(key, number);
        editor.commit();
    }

    /**
     * Returns a boxed Long that is built from the primitive result of getLong, so it is not null.
     */
    public static Long getAppFlagLong(String key,long defaultI){
        return appFlagPrefs().getLong(key,defaultI);
    }

    public static void removeAppFlag(String key) {
        removePref(appFlagPrefsName, key);
    }

    //===============================
	/**
	 * 保存书籍的所有更新时间
	 */
	private static final String bookUpdatePrefsName = "BOOK_UPDATE";
	public static void removeBookUpdate(String tag){
		removePref(bookUpdatePrefsName, tag);
	}
	public static void setBookUpdateBoolean(String tag,boolean flag){
		putBooleanPref(bookUpdatePrefsName, tag, flag);
	}
	/**
	 * The flag argument is the default returned when the tag is missing; the result is boxed.
	 */
	public static Boolean getBookUpdateBoolean(String tag,boolean flag){
		return prefsFor(bookUpdatePrefsName).getBoolean(tag, flag);
	}
	//===============================
	/**
	 * 用户任务信息
	 */
	private static final String taskPrefsName = "TADU_TASK";
	public static long getTaskLong(String tag,long flag){
		return prefsFor(taskPrefsName).getLong(tag, flag);
	}
	public static boolean getTaskBoolean(String tag,boolean flag){
		return prefsFor(taskPrefsName).getBoolean(tag, flag);
	}
    public static String getTaskString(String tag,String defVal){
        return prefsFor(taskPrefsName).getString(tag, defVal);
    }
	/**
	 * The Long is unboxed when passed to putLongPref, so a null value throws NullPointerException
	 * before anything is written; setTaskBoolean behaves the same with a null Boolean.
	 */
	public static void setTaskLong(String tag,Long flag){
		putLongPref(taskPrefsName, tag, flag);
	}
	public static void setTaskBoolean(String tag,Boolean flag){
		putBooleanPref(taskPrefsName, tag, flag);
	}
    public static void setTaskString(String tag,String flag){
        putStringPref(taskPrefsName, tag, flag);
    }

	/**
     * 在标记后追加当前用户名，取不到用户名时追加空串
	 */
    public static String appendUsername(String proccessForTag) {
        // Any failure while resolving the current user, such as a missing user, is swallowed and
        // leaves the suffix empty. For example, taskOpenBookstore with user "u1" gives
        // "task_open_bookstore u1"; with no user it gives "task_open_bookstore ".
        String usename = "";
		try {
			usename = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
		} catch (Exception e) { }
		return new StringBuffer().append(proccessForTag).append(usename).toString();
	}

    /**
     * 用于更新任务，改成通用的key
     * 老版任务flag+用户名+日期
     * 新版本普通flag+用户名
     */
	public static void migrateTaskFlags() {
		// Runs only when taskHasUpdate is false or missing, and sets it to true at the end. When
		// the flag is already true, nothing is migrated.
		if (PreferenceUtils.getTaskBoolean(PreferenceUtils.taskHasUpdate, false)) {
			return;
		}
		// The username is looked up separately from appendUsername, with the same fallback to ""
		// on any exception, so old and new keys use the same name.
		String usename = "";
		try {
			usename = ApplicationData.instance.getUserManager().getCurrentUser().getUsername();
		} catch (Exception e) { }
		// sb holds the shared username+date suffix of the old keys. With user "u1" and compact
		// date D, the old open-bookstore key is "task_open_bookstore u1" + D.
		StringBuffer sb = new StringBuffer();
		sb.append(usename);
		sb.append(ToolUtils.getCurrentDateCompact());
        String oPenBookstoreTag = PreferenceUtils.taskOpenBookstore + sb.toString();
		String shareFinishTag = PreferenceUtils.shareFinish + sb.toString();
		// The old daily reading-time key uses the literal prefix "totalTime", not a constant, so
		// it reads "totalTime" + "u1" + D.
		String totalTimeTag = "totalTime" + sb.toString();
		// Old per-day boolean flags become per-user string keys whose value is today's date. A
		// true "task_open_bookstore u1D" becomes "task_open_bookstore u1" = D.
		if (PreferenceUtils.getTaskBoolean(oPenBookstoreTag, false)) {
			PreferenceUtils.setTaskString(appendUsername(PreferenceUtils.taskOpenBookstore), ToolUtils.getCurrentDateCompact());
		}
		if (PreferenceUtils.getTaskBoolean(shareFinishTag, false)) {
			PreferenceUtils.setTaskString(appendUsername(PreferenceUtils.shareFinish), ToolUtils.getCurrentDateCompact());
		}
		// Written even when no old flag was set, so the stored date marks which day the copied
		// total belongs to.
		PreferenceUtils.setTaskString(appendUsername(PreferenceUtils.totalTimeDate), ToolUtils.getCurrentDateCompact());
		// Copies the old day's reading total, defaulting to 0 when it is absent. For example, 1200
		// under "totalTimeu1D" becomes 1200 under "totalForDateu1".
		PreferenceUtils.setTaskLong(appendUsername(PreferenceUtils.totalForDate), PreferenceUtils.getTaskLong(totalTimeTag, 0));
		// The guard is set last, so an exception thrown by an earlier step would leave it false
		// and the migration would run again on the next call.
		PreferenceUtils.setTaskBoolean(PreferenceUtils.taskHasUpdate, true);
		//  并没有删除旧的key
	}

	public static void removeTask(String key) {
		removePref(taskPrefsName, key);
	}

	//===============================
	/**
	 * 目录排序记录
	 */
	private static final String dirOrderPrefsName = "DIR_ORDER";
	public static String getDirOrder(String tag,String defFlag) {
		return prefsFor(dirOrderPrefsName).getString(tag,defFlag);
	}
	public static void setDirOrder(String tag,String flag) {
		putStringPref(dirOrderPrefsName, tag, flag);
	}
	public static void removeDirOrder(String tag) {
		removePref(dirOrderPrefsName, tag);
	}
	//===============================
	/**
	 * 目录更新记录
	 */
	private static final String directoryUpdatePrefsName = "DIRECTORY_UPDATE";
	public static void setDirectoryUpdate(String tag,String flag) {
		putStringPref(directoryUpdatePrefsName, tag, flag);
	}
	public static String getDirectoryUpdate(String tag,String flag){
		return prefsFor(directoryUpdatePrefsName).getString(tag, flag);
	}
	//===============================
	/**
	 * 文件大小缓存
	 */
	private static final String fileSizePrefsName = "FILE_SIZE";
	public static void setFileSize(String tag,Long flag){
		putLongPref(fileSizePrefsName, tag, flag);
	}
	public static long getFileSize(String tag){
        // Returns -1 when the tag is absent, so callers can tell "no cached size" apart from a
        // real size of 0.
        return prefsFor(fileSizePrefsName).getLong(tag, -1);
	}
	//===============================
	/**
	 * 设置类的属性记录
	 */
	private static final String settingPrefsName = "SETTING";
	private static SharedPreferences settingsPrefs() {
		return ApplicationData.instance.getSharedPreferences(settingPrefsName, Context.MODE_PRIVATE);
	}
	private static final String autoPayPrefsName = "AUTOPAY";
	public static void removeAutoPayFlag(String tag){
		SharedPreferences.Editor editor = autoPayPrefs().edit();
		editor.remove(tag);
		editor.commit();
	}
	/**
	 * An unknown tag reads as false, the same as an explicitly stored false.
	 */
	public static boolean getAutoPayFlag(String tag){
		return autoPayPrefs().getBoolean(tag, false);
	}
	public static void setAutoPayFlag(String tag,boolean flag){
		SharedPreferences.Editor editor = autoPayPrefs().edit();
		editor.putBoolean(tag, flag);
		editor.commit();
	}
	/**
	 * 书籍字体风格，粗体、楷体等 默认不是粗体
	 */
	public static String getTypeface() {
		// Any exception, such as ClassCastException when "typeface" holds a non-string, is logged
		// and turns into "default", so callers always get a non-null value here.
		try {
			return settingsPrefs().getString("typeface", "default");
		} catch (Exception e) {
			e.printStackTrace();
			return "default";
		}
	}
	/**
	 * Uses apply, which updates memory at once and writes to disk in the background. Some setters
	 * in this group use apply and others commit, so only the commit ones have their disk write
	 * finished on return.
	 */
	public static void setTypeface(String val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putString("typeface", val);
		editor.apply();
	}
	/**
	 * 当前字体类型 默认是默认字体
	 */
	public static String getFontName(){
		try {
			return settingsPrefs().getString("fontName", "default");
		} catch (Exception e) {
			e.printStackTrace();
			return "default";
		}
	}

	public static void setFontName(String val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putString("fontName", val);
		editor.apply();
	}

	/**
	 * 是否开启音量键进行翻页 默认开启
	 */
	public static boolean isFilpVolume() {
		try {
			// Falls back to defaultFilpVolume (true) both when the key is missing and when the
			// read throws.
			return settingsPrefs().getBoolean("filpVolume", defaultFilpVolume);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultFilpVolume;
		}
	}
	public static void setFilpVolume(boolean val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putBoolean("filpVolume", val);
		editor.commit();
	}

	// 阅读器左右翻页方式
	public static boolean isLeftFlipPageMode() {
		try {
			// Falls back to defaultLeftFlipPageMode (false), which is also the value
			// resetBookSettings writes.
			return settingsPrefs().getBoolean("isLeftFlipPageMode",defaultLeftFlipPageMode);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultLeftFlipPageMode;
		}
	}
	public static void setLeftFlipPageMode(boolean val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putBoolean("isLeftFlipPageMode", val);
		editor.commit();
	}

	/**
	 * 书籍状态栏 默认不开启
	 */
	public static boolean isStatebar() {
		try {
			return settingsPrefs().getBoolean("statebar", defaultStatebar);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultStatebar;
		}
	}
	public static void setStatebar(boolean val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putBoolean("statebar", val);
		editor.commit();
	}

	/**
	 * Falls back to defaultKeepScreenOnTime (5); the unit is whatever the caller of
	 * setKeepScreenOnTime uses.
	 */
	public static int getKeepScreenOnTime() {
		try {
			return settingsPrefs().getInt("keep_screen_on_time", defaultKeepScreenOnTime);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultKeepScreenOnTime;
		}
	}
	public static void setKeepScreenOnTime(int val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putInt("keep_screen_on_time", val);
		editor.commit();
	}
	public static int getFontSize() {
		try {
			// Shares the "fontSize" key with getBookSettings and setBookSettings, so a value set
			// here appears in the next BookSettingInfo read, and the reverse.
			return settingsPrefs().getInt("fontSize", defaultFontSize);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultFontSize;
		}
	}
	public static void setFontSize(int val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putInt("fontSize", val);
		editor.commit();
	}
	public static int getTheme() {
		try {
			// The theme is an int that defaults to 1, the same index used to pick the default
			// colours from THEME_BG_COLORS.
			return settingsPrefs().getInt("theme", defaultTheme);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultTheme;
		}
	}
	public static void setTheme(int val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putInt("theme", val);
		editor.commit();
	}
	public static int getLineSpace() {
		try {
			// The stored key is "ls"; getBookSettings and setBookSettings use the same short key
			// for line spacing.
			return settingsPrefs().getInt("ls", defaultLineSpace);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultLineSpace;
		}
	}
	public static void setLineSpace(int val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putInt("ls", val);
		editor.commit();
	}
	/**
	 * 默认不开启夜间模式
	 */
	public static boolean isNightMode() {
		try {
			// Both a missing key and a read failure yield defaultNightMode (false).
			return settingsPrefs().getBoolean("isNightMode", defaultNightMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			return defaultNightMode;
		}
	}
	public static void setNightMode(boolean isNightMode) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putBoolean("isNightMode", isNightMode);
		editor.apply();
	}

	/**
	 * 默认跟随系统
	 */
	public static boolean isCheckFollowSystem() {
		try {
			return settingsPrefs().getBoolean("isCheckFollowSystem", defaultCheckFollowSystem);
		}
		catch (Exception e) {
			e.printStackTrace();
			return defaultCheckFollowSystem;
		}
	}
	public static void setCheckFollowSystem(boolean isCheckFollowSystem) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putBoolean("isCheckFollowSystem", isCheckFollowSystem);
		editor.commit();
	}

	public static int getScreenlight() {
		try {
			// -1 means no brightness has been stored; resetBookSettings also writes -1 through
			// setBrightness.
			return settingsPrefs().getInt("screenlight", -1);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	public static void setScreenlight(int val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putInt("screenlight", val);
		editor.apply();
	}
	/**
	 * 夜间模式亮度
	 */
	public static int getBrightnessNight() {
		try {
			// Unlike getBookSettings, which falls back to defaultBrightnessNight (20), this getter
			// returns -1 when the key is absent.
			return settingsPrefs().getInt("brightnessNight", -1);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static void setBrightnessNight(int val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putInt("brightnessNight", val);
		editor.apply();
	}

	public static String getSpeakerType() {
		try {
			// The key text is "spearkerType", and the value is a string defaulting to "1";
			// getBookSettings, setBookSettings and resetBookSettings use the same key and default.
			return settingsPrefs().getString("spearkerType", "1");
		} catch (Exception e) {
			e.printStackTrace();
			return "1";
		}
	}
	public static void setSpeakerType(String val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putString("spearkerType", val);
		editor.apply();
	}

	public static int getSpeakSpeed() {
		try {
			// The key "isSpeakeSpeed" holds an int despite its name; the default is 5 here and in
			// getBookSettings.
			return settingsPrefs().getInt("isSpeakeSpeed",5);
		} catch (Exception e) {
			e.printStackTrace();
			return 5;
		}
	}
	public static void setSpeakSpeed(int val) {
		SharedPreferences.Editor editor = settingsPrefs().edit();
		editor.putInt("isSpeakeSpeed", val);
		editor.commit();
	}

	/**
	 * 读取全部阅读设置，出错时返回新的空设置
	 */
	public static BookSettingInfo getBookSettings() {
		// Every field is read before the object is built, so one bad read, for example
		// ClassCastException when "theme" was stored as a string, discards all values and returns
		// a fresh BookSettingInfo. That object holds whatever defaults its own class sets, not the
		// defaults in this file.
		BookSettingInfo set;
		try {
			SharedPreferences preferences = settingsPrefs();
			int fontSize = preferences.getInt("fontSize", defaultFontSize);
			String fontStyle = preferences.getString("typeface", "default");
			String fontName = preferences.getString("fontName","default");
			String spearkerType = preferences.getString("spearkerType", "1");
			int theme = preferences.getInt("theme", defaultTheme);
            boolean isNightMode = preferences.getBoolean("isNightMode", defaultNightMode);
			int fontColor = preferences.getInt("fontColor", defaultFontColor);
			int bgColor = preferences.getInt("bgColor", defaultBgColor);
			int customFontColor = preferences.getInt("customFontColor", defaultCustomFontColor);
			int customBgColor = preferences.getInt("customBgColor", defaultCustomBgColor);
			// The custom coordinates are floats in storage, with the int defaults widened to
			// float.
			float customFontX1 = preferences.getFloat("customFontX1", defaultCustomFontX1);
			float customFontY1 = preferences.getFloat("customFontY1", defaultCustomFontY1);
			float customBgX1 = preferences.getFloat("customBgX1", defaultCustomBgX1);
			float customBgY1 = preferences.getFloat("customBgY1", defaultCustomBgY1);
			float customFontX2 = preferences.getFloat("customFontX2", defaultCustomFontX2);
			float customBgX2 = preferences.getFloat("customBgX2", defaultCustomBgX2);
			int lineSpace = preferences.getInt("ls", defaultLineSpace);
			int flipPageModel = preferences.getInt("flipPageModel", defaultFlipPageModel);
			int cachingChapter = preferences.getInt("cachingChapter", defaultCachingChapter);
			// -1 means no day brightness is stored, while night brightness falls back to 20 on
			// this path.
			int brightness = preferences.getInt("screenlight", -1);
			int brightnessNight = preferences.getInt("brightnessNight", defaultBrightnessNight);
			boolean screenSensor = preferences.getBoolean("screenSensor", defaultScreenSensor);
			boolean wifiSaveChapters = preferences.getBoolean("wifi_savechapters", defaultWifiSaveChapters);
			boolean statebar = preferences.getBoolean("statebar", defaultStatebar);
			boolean filpVolume = preferences.getBoolean("filpVolume", defaultFilpVolume);
			int keepScreenOnTime = preferences.getInt("keep_screen_on_time", defaultKeepScreenOnTime);
			boolean isLeftFlipPageMode = preferences.getBoolean("isLeftFlipPageMode", defaultLeftFlipPageMode);
			boolean isCheckFollowSystem = preferences.getBoolean("isCheckFollowSystem", defaultCheckFollowSystem);
			int isSpeakeSpeed = preferences.getInt("isSpeakeSpeed", 5);
			int autoSpeed = preferences.getInt("autoSpeed", defaultAutoSpeed);
			set = new BookSettingInfo();
			set.setFontSize(fontSize);
			set.setFontStyle(fontStyle);
			set.setFontName(fontName);
			set.setSpearkerStyle(spearkerType);
			set.setTheme(theme);
			set.setNightMode(isNightMode);
			set.setFontColor(fontColor);
			set.setBgColor(bgColor);
			set.setCustomFontColor(customFontColor);
			set.setCustomBgColor(customBgColor);
			set.setCustomFontX1(customFontX1);
			set.setCustomFontY1(customFontY1);
			set.setCustomBgX1(customBgX1);
			set.setCustomBgY1(customBgY1);
			set.setCustomFontX2(customFontX2);
			set.setCustomBgX2(customBgX2);
			set.setLineSpace(lineSpace);
			set.setScreenSensor(screenSensor);
			set.setWifiSaveChapters(wifiSaveChapters);
			set.setStatebar(statebar);
			set.setFilpVolume(filpVolume);
			set.setFlipPageModel(flipPageModel);
			set.setCachingChapterNum(cachingChapter);
			set.setBrightness(brightness);
			set.setBrightnessNight(brightnessNight);
			set.setKeepScreenOnTime(keepScreenOnTime);
			set.setLeftFlipPageMode(isLeftFlipPageMode);
			set.setCheckFollowSystem(isCheckFollowSystem);
			set.setSpeakeSpeed(isSpeakeSpeed);
			set.setAutoSpeed(autoSpeed);
		} catch (Exception e) {
			e.printStackTrace();
			set = new BookSettingInfo();
		}
		return set;
	}
	public static void setBookSettings(BookSettingInfo info) {
		// Every field is put into one editor and stored with one commit at the end. If info is
		// null or any getter throws, the exception is logged and commit is never reached, so
		// nothing is written.
		try {
			SharedPreferences preferences = settingsPrefs();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("fontSize", info.getFontSize());
			editor.putString("typeface", info.getFontStyle());
			editor.putString("fontName", info.getFontName());
			editor.putString("spearkerType", info.getSpearkerStyle());
			editor.putInt("theme", info.getTheme());
            editor.putBoolean("isNightMode", info.isNightMode());
			editor.putInt("fontColor", info.getFontColor());
			editor.putInt("bgColor", info.getBgColor());
			editor.putInt("customFontColor", info.getCustomFontColor());
			editor.putInt("customBgColor", info.getCustomBgColor());
			editor.putFloat("customFontX1", info.getCustomFontX1());
			editor.putFloat("customFontY1", info.getCustomFontY1());
			editor.putFloat("customBgX1", info.getCustomBgX1());
			editor.putFloat("customBgY1", info.getCustomBgY1());
			editor.putFloat("customFontX2", info.getCustomFontX2());
			editor.putFloat("customBgX2", info.getCustomBgX2());
			editor.putInt("ls", info.getLineSpace());
			editor.putInt("flipPageModel", info.getFlipPageModel());
			editor.putInt("cachingChapter", info.getCachingChapterNum());
			editor.putInt("screenlight", info.getBrightness());
			editor.putInt("brightnessNight", info.getBrightnessNight());
			// getBookSettings reads the file before this editor is committed, so the comparison is
			// between the incoming value and the previously stored one. For example, stored false
			// and incoming true sets the flag to true. While locked, the flag keeps its earlier
			// value.
			if (!screenSensorLocked)
				screenSensorChanged = (info.isScreenSensor() != getBookSettings().isScreenSensor());
			editor.putBoolean("screenSensor", info.isScreenSensor());
			editor.putBoolean("wifi_savechapters", info.isWifiSaveChapters());
			editor.putBoolean("statebar", info.isStatebar());
			editor.putBoolean("filpVolume", info.isFilpVolume());
			editor.putInt("keep_screen_on_time", info.getKeepScreenOnTime());
			editor.putBoolean("isLeftFlipPageMode", info.isLeftFlipPageMode());
			editor.putBoolean("isCheckFollowSystem", info.isCheckFollowSystem());
			editor.putInt("isSpeakeSpeed", info.getSpeakeSpeed());
			editor.putInt("autoSpeed", info.getAutoSpeed());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The parameter is inverted: passing false locks the flag by setting screenSensorLocked to
	 * true, while passing true leaves the lock as it was.
	 */
	public static void resetBookSettings(boolean lockScreenSensor) {
		try {
			if (!lockScreenSensor)
				screenSensorLocked = true;
			// Starts from the stored settings, so any field not overwritten below keeps its value;
			// speak speed is one such field, since no setSpeakeSpeed call follows.
			BookSettingInfo set = PreferenceUtils.getBookSettings();
			set.setFontSize(defaultFontSize);
			set.setSpearkerStyle("1");
			set.setFontStyle(defaultFontName);
			set.setFontName(defaultFontName);
			set.setTheme(defaultTheme);
			set.setNightMode(defaultNightMode);
			set.setFontColor(defaultFontColor);
			set.setBgColor(defaultBgColor);
			set.setCustomFontColor(defaultCustomFontColor);
			set.setCustomBgColor(defaultCustomBgColor);
			set.setCustomFontX1(defaultCustomFontX1);
			set.setCustomFontY1(defaultCustomFontY1);
			set.setCustomBgX1(defaultCustomBgX1);
			set.setCustomBgY1(defaultCustomBgY1);
			set.setCustomFontX2(defaultCustomFontX2);
			set.setCustomBgX2(defaultCustomBgX2);
			set.setLineSpace(defaultLineSpace);
			set.setFlipPageModel(defaultFlipPageModel);
			set.setCachingChapterNum(defaultCachingChapter);
			set.setBrightness(-1);
			set.setBrightnessNight(defaultBrightnessNight);
			// Because the reset value defaultScreenSensor is false, the setting changes exactly
			// when the stored value is true; this sets the flag before setBookSettings runs, which
			// leaves it alone when locked.
			if (getBookSettings().isScreenSensor()) {
				screenSensorChanged = true;
			} else {
				screenSensorChanged = false;
			}
			set.setScreenSensor(defaultScreenSensor);
			set.setWifiSaveChapters(defaultWifiSaveChapters);
			set.setStatebar(defaultStatebar);
			set.setFilpVolume(defaultFilpVolume);
			set.setKeepScreenOnTime(defaultKeepScreenOnTime);
			set.setLeftFlipPageMode(defaultLeftFlipPageMode);
			set.setCheckFollowSystem(defaultCheckFollowSystem);
			set.setAutoSpeed(defaultAutoSpeed);
			// All reset values go through setBookSettings in a single commit, including the
			// screenSensorChanged recomputation when the lock is not set.
			setBookSettings(set);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//===============================
	// prefs文件名后附加应用提供的后缀
	private static SharedPreferences prefsFor(String prefName){
		return ApplicationData.instance.getSharedPreferences(prefName+AppConfig.getPrefsSuffix(), Context.MODE_PRIVATE);
	}
	/**
	 * The helpers below each open a fresh editor and commit synchronously, so each call is its own
	 * write and nothing is batched.
	 */
	private static void putStringPref(String prefName,String tag,String flag){
		SharedPreferences.Editor editor = prefsFor(prefName).edit();
		editor.putString(tag, flag);
		editor.commit();
	}
	private static void putLongPref(String prefName,String tag,long flag){
		SharedPreferences.Editor editor = prefsFor(prefName).edit();
		editor.putLong(tag, flag);
		editor.commit();
	}
	private static void putBooleanPref(String prefName,String tag,boolean flag){
		SharedPreferences.Editor editor = prefsFor(prefName).edit();
		editor.putBoolean(tag, flag);
		editor.commit();
	}
	/**
	 * Removing a key that is not present still commits and leaves the file unchanged.
	 */
	private static void removePref(String prefName,String tag){
		SharedPreferences.Editor editor = prefsFor(prefName).edit();
		editor.remove(tag);
		editor.commit();
	}
}
