/*
 * Defines the event ID strings that the app reports for user actions, plus one entry point that
 * records a single ID in two places. Callers pass one of the String constants to trackEvent. The
 * two-argument form first sends the ID to the Umeng analytics agent, using the application-wide
 * ApplicationData.instance as the context. It then appends the same ID, with the caller's boolean
 * flag, to the log held by BehaviorLogManager.INSTANCE. The one-argument form forwards with the
 * flag set to false. The class keeps no state, and every constant is a compile-time String, so
 * referencing classes have the text inlined when they are compiled.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

/**
 * Every member is static, so callers use the class name directly and never need an instance.
 * Because the fields are compile-time constants, changing a value here takes effect in another
 * class only when that class is recompiled too.
 */
public class EventTracker {
	/**
	 * The quoted value, not the Java name, is what trackEvent reports. Renaming a constant changes
	 * only source code, while editing a string changes the ID recorded from then on. The bare
	 * bookshelf_suspend_edit ID and its _cancel sibling are declared near the end of the class, so
	 * search by value prefix rather than reading in order.
	 */
	public static final String BOOKSHELF_SUSPEND_EDIT_CHECKALL = "bookshelf_suspend_edit_checkall";
	public static final String BOOKSHELF_SUSPEND_EDIT_DONE = "bookshelf_suspend_edit_done";
	public static final String BOOKSHELF_SUSPEND_EDIT_DELETE = "bookshelf_suspend_edit_delete";
	/**
	 * Cancel and confirm are two separate IDs under the delete step. Each trackEvent call records
	 * exactly one ID, so a dialog outcome is counted by whichever of the two the caller passes.
	 */
	public static final String BOOKSHELF_SUSPEND_EDIT_DELETE_CANCEL = "bookshelf_suspend_edit_delete_cancel";
	public static final String BOOKSHELF_SUSPEND_EDIT_DELETE_CONFIRM = "bookshelf_suspend_edit_delete_confirm";
	public static final String BOOKSHELF_SUSPEND_EDIT_MOVE = "bookshelf_suspend_edit_move";
	/**
	 * These extend the move ID with a _new segment and then split into _cancel and _confirm, the
	 * same three-level pattern used for delete above.
	 */
	public static final String BOOKSHELF_SUSPEND_EDIT_MOVE_NEW = "bookshelf_suspend_edit_move_new";
	public static final String BOOKSHELF_SUSPEND_EDIT_MOVE_NEW_CANCEL = "bookshelf_suspend_edit_move_new_cancel";
	public static final String BOOKSHELF_SUSPEND_EDIT_MOVE_NEW_CONFIRM = "bookshelf_suspend_edit_move_new_confirm";
	/**
	 * The five share-target suffixes plus _return seen here recur under reader_holddown_share and
	 * bookdetail_share further down. Keep the suffix spelling identical if those reports are meant
	 * to line up.
	 */
	public static final String BOOKSHELF_HOLDDOWN_SHARE = "bookshelf_holddown_share";
	public static final String BOOKSHELF_HOLDDOWN_SHARE_QQFRIENDS = "bookshelf_holddown_share_qqfriends";
    public static final String BOOKSHELF_HOLDDOWN_SHARE_QZONE = "bookshelf_holddown_share_qzone";
    public static final String BOOKSHELF_HOLDDOWN_SHARE_WECHATCIRCLE = "bookshelf_holddown_share_wechatcircle";
    public static final String BOOKSHELF_HOLDDOWN_SHARE_WECHATFRIENDS = "bookshelf_holddown_share_wechatfriends";
    public static final String BOOKSHELF_HOLDDOWN_SHARE_WEIBO = "bookshelf_holddown_share_weibo";
    public static final String BOOKSHELF_HOLDDOWN_SHARE_RETURN = "bookshelf_holddown_share_return";
	/**
	 * Unlike its neighbours, this value ends in mixed case (CloudBookshelf). The string is stored
	 * exactly as written, so a lower-cased copy typed elsewhere would be reported as a different
	 * ID.
	 */
	public static final String BOOKSHELF_SUSPEND_CLOUDBOOKSHELF = "bookshelf_suspend_CloudBookshelf";
	/**
	 * This is the parent of the holddown IDs. Its other children (_check, _bookdetail,
	 * _borrowbook, _returnbook, _delete, _move) are declared in later groups, not next to it.
	 */
	public static final String BOOKSHELF_HOLDDOWN = "bookshelf_holddown";
	public static final String BOOKSHELF_SIGNIN = "bookshelf_signin";
	public static final String BOOKSHELF_FEEDBACK = "bookshelf_feedback";
	public static final String BOOKSHELF_FEEDBACK_RETURN = "bookshelf_feedback_return";
	
	/**
	 * This value ends in sdcardReading with a capital R, while BOOKSHELF_SUSPEND_SDCARDREADING
	 * further down is all lower case. Java compares strings case-sensitively, so these are two
	 * distinct IDs.
	 */
	public static final String BOOKSHELF_EMPTY_BOOKSTORE = "bookshelf_empty_bookstore";
	public static final String BOOKSHELF_EMPTY_WIFI = "bookshelf_empty_wifi";
	public static final String BOOKSHELF_EMPTY_SDCARDREADING = "bookshelf_empty_sdcardReading";

	/**
	 * The close action for the same picture popup is BOOKSHELF_PIC_OFF, declared separately below.
	 * All three share the bookshelf_pic_ prefix.
	 */
	public static final String BOOKSHELF_PIC_POP = "bookshelf_pic_pop";
	public static final String BOOKSHELF_PIC_CLICK = "bookshelf_pic_click";
	
	public static final String ACTIVITY_BEHAVIOR = "activity_behavior";
	
	/**
	 * Values in the personal-center family start with a capital P (Personalcenter_), while
	 * setting_ values start in lower case. Copy the prefix from an existing constant rather than
	 * retyping it.
	 */
	public static final String PERSONALCENTER_RETURN = "Personalcenter_return";
	public static final String PERSONALCENTER_SETTING = "Personalcenter_setting";
	public static final String SETTING_PUSHSET = "setting_pushset";
	//消息提醒设置-打开/关闭相应功能
	public static final String SETTING_PUSHSET_OPENPUSH = "setting_pushset_OpenPush";
	/**
	 * Each push feature has an Open ID and a Close ID rather than one ID with an on/off value.
	 * trackEvent carries only the ID string and a boolean flag, so the new state has to be encoded
	 * in the ID itself.
	 */
	public static final String SETTING_PUSHSET_CLOSEPUSH = "setting_pushset_ClosePush";
	public static final String SETTING_PUSHSET_OPENREMINDUPDATE = "setting_pushset_OpenRemindUpdate";
	public static final String SETTING_PUSHSET_CLOSEREMINDUPDATE = "setting_pushset_CloseRemindUpdate";
	public static final String SETTING_PUSHSET_OPENREMINDEVENT = "setting_pushset_OpenRemindEvent";
	public static final String SETTING_PUSHSET_CLOSEREMINDEVENT = "setting_pushset_CloseRemindEvent";
	public static final String SETTING_PUSHSET_OPENSIGNIN = "setting_pushset_OpenSignin";
	public static final String SETTING_PUSHSET_CLOSESIGNIN = "setting_pushset_CloseSignin";
	/**
	 * The taquan pair keeps a lower-case feature segment after Open and Close, unlike the
	 * camel-cased pairs above. The strings are kept as written.
	 */
	public static final String SETTING_PUSHSET_OPENTAQUAN = "setting_pushset_Opentaquan";
	public static final String SETTING_PUSHSET_CLOSETAQUAN = "setting_pushset_Closetaquan";
	
	public static final String SETTING_CLEARCACHE = "setting_ClearCache";	//清除缓存
	public static final String SETTING_CHECKNEW = "setting_checknew";	//检查新版本
	/**
	 * The two start-page IDs form a pair. Each records which page was chosen, again encoding the
	 * choice in the string itself.
	 */
	public static final String SETTING_START_BOOKSTORE = "setting_start_bookstore"; //启动页-书城
	public static final String SETTING_START_BOOKSHELF = "setting_start_bookshelf"; //启动页-书架
	/**
	 * Like the push toggles, the auto-update switch is reported as one of two IDs depending on the
	 * new state.
	 */
	public static final String SETTING_AUTOUPDATE_OPEN = "setting_autoupdate_open";	//自动更新-打开
	public static final String SETTING_AUTOUPDATE_CLOSE = "setting_autoupdate_close";	//自动更新-关闭
	public static final String SETTING_RECOMMEND = "setting_recommend"; //推荐好友
	public static final String SETTING_FEEDBACK = "setting_feedback";	//用户反馈
	public static final String SETTING_ABOUT = "setting_about"; //关于
	
	/**
	 * These personal-center entries use the same capitalised Personalcenter_ prefix as the return
	 * and setting IDs above. The Myspace_ group below has parallel login and VIP entries under its
	 * own prefix.
	 */
	public static final String PERSONALCENTER_MESSAGE = "Personalcenter_message";	//消息中心
	public static final String PERSONALCENTER_SIGNIN = "Personalcenter_signin";	//签到
	public static final String PERSONALCENTER_LOGIN = "Personalcenter_login";	//登陆
	public static final String PERSONALCENTER_VIP = "Personalcenter_VIP";	//会员类型
	
	public static final String BOOKSHELF_PIC_OFF = "bookshelf_pic_off"; //弹框的X按钮
	/**
	 * The bookshelf search ID is distinct from BOOKSTORE_SEARCH and from the Search_ group, so
	 * each entry point to search is counted under its own string.
	 */
	public static final String BOOKSHELF_SEARCH = "bookshelf_search";

	public static final String BOOKSTORE_CLICK = "bookstore_click";
	/**
	 * The value is camel-cased after the prefix (DoubleClickTitlebar). Only the constant name is
	 * upper-cased.
	 */
	public static final String BOOKSTORE_DOUBLECLICKTITLEBAR = "bookstore_DoubleClickTitlebar";
	public static final String BOOKSTORE_SEARCH = "bookstore_search";
	
	/**
	 * The batch-download IDs stack by screen step: the base ID, then _back, _SelectAll,
	 * _CancelSelectAll, _ConfirmDownload, _ConfirmPayment and _Recharge. Per-method recharge
	 * children of _Recharge are declared further down with lower-case method segments.
	 */
	public static final String BOOKDETAIL_BATCHDOWNLOAD = "bookdetail_BatchDownload";				//批量下载
	public static final String BOOKDETAIL_BATCHDOWNLOAD_BACK = "bookdetail_BatchDownload_back"; 	//点击左上角返回
	public static final String BOOKDETAIL_BATCHDOWNLOAD_SELECTALL = "bookdetail_BatchDownload_SelectAll";	//全选
	public static final String BOOKDETAIL_BATCHDOWNLOAD_CANCELSELECTALL = "bookdetail_BatchDownload_CancelSelectAll";	//取消全选
	public static final String BOOKDETAIL_BATCHDOWNLOAD_CONFIRMDOWNLOAD = "bookdetail_BatchDownload_ConfirmDownload";	//确认下载
	public static final String BOOKDETAIL_BATCHDOWNLOAD_CONFIRMPAYMENT = "bookdetail_BatchDownload_ConfirmPayment";	//确认付款
	public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE = "bookdetail_BatchDownload_Recharge";	//充值
	/**
	 * Both book-detail actions here keep camel case after the underscore (StartRead, AddShelf),
	 * while most later bookdetail_ values are all lower case.
	 */
	public static final String BOOKDETAIL_STARTREAD = "bookdetail_StartRead";	//书籍详情页-开始阅读
	public static final String BOOKDETAIL_ADDSHELF = "bookdetail_AddShelf"; //添加书籍到书架

	/**
	 * Search IDs start with a capital S and share the Search_ prefix. The Search_Hotword entries
	 * below nest a _Change child under the hot-word ID.
	 */
	public static final String SEARCH_CLICK = "Search_Click";	//搜索书籍页面
	public static final String SEARCH_DOSEARCH = "Search_DoSearch";	//搜索书籍页面-点击搜索
	public static final String SEARCH_HOTWORD = "Search_Hotword";	//搜索书籍页面-点击热词
	public static final String SEARCH_HOTWORD_CHANGE = "Search_Hotword_Change";	//搜索书籍页面-更换热词
	/**
	 * By its note, a tap on a history item and the clear-history button both report this one ID.
	 * The two actions therefore cannot be told apart from the event alone. The association ID
	 * below works the same way.
	 */
	public static final String SEARCH_HISTORY = "Search_History";	//搜索书籍页面-点击历史记录的某一条或清空搜索历史按钮
	public static final String SEARCH_ASSOCIATION = "Search_Association";	//搜索书籍页面-点击联想词或全选联想词按钮
	public static final String SEARCH_OPERATION = "Search_Operation";	//搜索书籍页面-点击操作按钮来的
	
	/**
	 * Search-result IDs use the SearchResults_ prefix with camel-cased action segments, distinct
	 * from the Search_ page IDs above.
	 */
	public static final String SEARCHRESULTS_ADDTOBOOKSHELF = "SearchResults_AddtoBookshelf";	//搜索结果页-加入书架
	public static final String SEARCHRESULTS_READINGBOOK = "SearchResults_ReadingBook";	//搜索结果页-阅读试读书籍
	public static final String SEARCHRESULTS_CLICKBOOK = "SearchResults_ClickBook";	//搜索结果页-点书名
	public static final String SEARCHRESULTS_CLICKRECOMMEND = "SearchResults_ClickRecommend";	//搜索结果页-点推荐书名
	
	public static final String PERSONALCENTER_CLICK = "Personalcenter_click";
	public static final String PERSONALCENTER_MYSPACE = "Personalcenter_Myspace";
	
	/**
	 * Myspace IDs mix casing per entry (Myspace_VIP, Myspace_Lv, Myspace_mydata). Copy values from
	 * these constants rather than retyping them.
	 */
	public static final String MYSPACE_LOGIN = "Myspace_login";	//登陆
	public static final String MYSPACE_VIP = "Myspace_VIP";	//会员类型
	public static final String MYSPACE_LV = "Myspace_Lv";	//等级
	public static final String MYSPACE_MYDATA = "Myspace_mydata";	//我的数据
	/**
	 * This carries the same trailing note as MYSPACE_LV, yet the strings differ (Myspace_grade
	 * versus Myspace_Lv). They are therefore reported as two separate events.
	 */
	public static final String MYSPACE_GRADE = "Myspace_grade";	//等级
	public static final String MYSPACE_BOOKREVIEW = "Myspace_bookreview";	//我的书评
	public static final String MYSPACE_COLLECTION = "Myspace_collection";	//我的收藏
	public static final String MYSPACE_BINDINGNUM = "Myspace_bindingnum";	//绑定手机号
	public static final String MYSPACE_CHANGEPASSWORD = "Myspace_changepassword";	//修改密码
	/**
	 * The binding IDs for the three social accounts share the Myspace_binding_ prefix. The
	 * phone-number binding sits above as Myspace_bindingnum, with no separating underscore.
	 */
	public static final String MYSPACE_BINDING_WECHAT = "Myspace_binding_wechat";	//绑定微信
	public static final String MYSPACE_BINDING_MICROBLOG = "Myspace_binding_microblog";	//绑定微博
	public static final String MYSPACE_BINDING_QQ = "Myspace_binding_qq";	//绑定QQ
	public static final String MYSPACE_MEDAL = "Myspace_medal";	//勋章
	
	public static final String PERSONALCENTER_ANNOUNCEMENT = "Personalcenter_announcement";
	public static final String PERSONALCENTER_ACCOUNT = "Personalcenter_account";
	
	public static final String PERSONALCENTER_TASK = "Personalcenter_task";
	public static final String PERSONALCENTER_SPECIALOFFER = "Personalcenter_specialoffer";
	public static final String PERSONALCENTER_SHUHUANGSHENQI = "Personalcenter_shuhuangshenqi";
	public static final String PERSONALCENTER_EXCHANGE = "Personalcenter_Exchange";
	/**
	 * The exchange-center children use an Exchange_ prefix with varied casing after it (CdKey,
	 * pointsmall). The parent ID is PERSONALCENTER_EXCHANGE just above.
	 */
	public static final String EXCHANGE_CDKEY = "Exchange_CdKey";	//Exchange Center - CD Key
	public static final String EXCHANGE_POINTSMALL = "Exchange_pointsmall";	//积分商城
	public static final String EXCHANGE_TASK = "Exchange_task";	//任务
	public static final String EXCHANGE_INTRODUCTION = "Exchange_introduction";	//介绍
	public static final String GRADE_LV = "grade_lv";	//等级
	/**
	 * The app-level IDs here break the lower-case rule: EXIT is reported as Exit with a capital E,
	 * while START is all lower case. START_LOADING, declared much later, is a separate ID.
	 */
	public static final String EXIT = "Exit";
	public static final String START = "start";
    /**
     * These extend grade_lv from the group above, and the third one nests once more
     * (_get_bookshelf). GRADE_LV itself and these children are split by EXIT and START.
     */
    public static final String GRADE_LV_INSTRUCTION = "grade_lv_instruction";	//等级介绍
    public static final String GRADE_LV_GET = "grade_lv_get";	//等级获取
    public static final String GRADE_LV_GET_BOOKSHELF = "grade_lv_get_bookshelf";	//等级获取到书架
    public static final String GRADE_VIP = "grade_vip";	//会员type	
    public static final String GRADE_VIP_INSTRUCTION = "grade_vip_instruction";	//会员type说明
    
    /**
     * Reader IDs all start with reader_. The long-press branch (reader_holddown) and the menu
     * branch (reader_menu) nest further by appending segments, e.g.
     * reader_menu_type_changetype_download_popup_buy.
     */
    public static final String READER_START = "reader_start";
    public static final String READER_HOLDDOWN = "reader_holddown";
    public static final String READER_HOLDDOWN_COPY = "reader_holddown_copy";
    public static final String READER_HOLDDOWN_SHARE = "reader_holddown_share";
    /**
     * The share targets under the reader long press match the bookshelf long-press set (five
     * targets plus _return). The reader menu share group below has the five targets but no _return
     * ID.
     */
    public static final String READER_HOLDDOWN_SHARE_QQFRIENDS = "reader_holddown_share_qqfriends";
    public static final String READER_HOLDDOWN_SHARE_QZONE = "reader_holddown_share_qzone";
    public static final String READER_HOLDDOWN_SHARE_WECHATCIRCLE = "reader_holddown_share_wechatcircle";
    public static final String READER_HOLDDOWN_SHARE_WECHATFRIENDS = "reader_holddown_share_wechatfriends";
    public static final String READER_HOLDDOWN_SHARE_WEIBO = "reader_holddown_share_weibo";
    public static final String READER_HOLDDOWN_SHARE_RETURN = "reader_holddown_share_return";
    /**
     * Opening and closing the reader menu are two IDs. The menu's return action nests an
     * add/cancel choice in its own two IDs just below.
     */
    public static final String READER_MENUON = "reader_menuon";
    public static final String READER_MENUOFF = "reader_menuoff";
    public static final String READER_MENU_RETURN = "reader_menu_return";
    public static final String READER_MENU_RETURN_ADDTOBOOKSHELF = "reader_menu_return_AddtoBookshelf";
    public static final String READER_MENU_RETURN_CANCELADDTOBOOKSHELF = "reader_menu_return_CancelAddtoBookshelf";
    public static final String READER_MENU_REWARD = "reader_menu_reward";
    public static final String READER_MENU_BATCHDOWNLOAD = "reader_menu_BatchDownload";
    public static final String READER_MENU_READING = "reader_menu_reading";
    /**
     * Both reading-mode choices and the exit share the reader_menu_reading prefix. The speed and
     * timing IDs further down extend the same prefix.
     */
    public static final String READER_MENU_READING_BOY = "reader_menu_reading_boy";
    public static final String READER_MENU_READING_GIRL = "reader_menu_reading_girl";
    public static final String READER_MENU_READING_EXIT = "reader_menu_reading_exit";
    
    public static final String PERSONALCENTER_LV = "Personalcenter_Lv";
    
    /**
     * Chapter navigation from the menu uses three flat IDs. The catalog entries that follow on the
     * catalog screen are separate catalog_ IDs.
     */
    public static final String READER_MENU_LASTCHAPTER = "reader_menu_lastchapter";
    public static final String READER_MENU_NEXTCHAPTER = "reader_menu_nextchapter";
    public static final String READER_MENU_CATALOG = "reader_menu_catalog";
    
    /**
     * Type-panel IDs nest under reader_menu_type. The value for text-size reduction is spelled
     * cutssize and must be reproduced exactly for reports to match.
     */
    public static final String READER_MENU_TYPE = "reader_menu_type";
    public static final String READER_MENU_TYPE_REGULATE = "reader_menu_type_regulate";
    public static final String READER_MENU_TYPE_SYSTEMLIGHTOFF = "reader_menu_type_systemlightoff";
    public static final String READER_MENU_TYPE_SYSTEMLIGHTON = "reader_menu_type_systemlighton";
    public static final String READER_MENU_TYPE_ADDSIZE = "reader_menu_type_addsize";
    public static final String READER_MENU_TYPE_CUTSSIZE = "reader_menu_type_cutssize";
    public static final String READER_MENU_TYPE_CHANGETYPE = "reader_menu_type_changetype";
    
    /**
     * The change-type download path nests four levels deep: download, then _popup, then one of
     * _buy, _recharge or _cancel. Each level is its own ID and is recorded separately.
     */
    public static final String READER_MENU_TYPE_CHANGETYPE_USE = "reader_menu_type_changetype_use";
    public static final String READER_MENU_TYPE_CHANGETYPE_DOWNLOAD = "reader_menu_type_changetype_download";
    public static final String READER_MENU_TYPE_CHANGETYPE_DOWNLOAD_POPUP = "reader_menu_type_changetype_download_popup";
    public static final String READER_MENU_TYPE_CHANGETYPE_DOWNLOAD_POPUP_BUY = "reader_menu_type_changetype_download_popup_buy";
    public static final String READER_MENU_TYPE_CHANGETYPE_DOWNLOAD_POPUP_RECHARGE = "reader_menu_type_changetype_download_popup_recharge";
    public static final String READER_MENU_TYPE_CHANGETYPE_DOWNLOAD_POPUP_CANCEL = "reader_menu_type_changetype_download_popup_cancel";
    public static final String READER_MENU_TYPE_CHANGETYPE_RETURN = "reader_menu_type_changetype_return";

    /**
     * The numeric suffixes (1 to 4 and 1 to 5) are plain characters inside the ID strings. Nothing
     * in this class maps them to values, so a new option means a new constant with the next
     * suffix.
     */
    public static final String READER_MENU_TYPE_LEADING1 = "reader_menu_type_leading1";
    public static final String READER_MENU_TYPE_LEADING2 = "reader_menu_type_leading2";
    public static final String READER_MENU_TYPE_LEADING3 = "reader_menu_type_leading3";
    public static final String READER_MENU_TYPE_LEADING4 = "reader_menu_type_leading4";
    public static final String READER_MENU_TYPE_COLOR1 = "reader_menu_type_color1";
    public static final String READER_MENU_TYPE_COLOR2 = "reader_menu_type_color2";
    public static final String READER_MENU_TYPE_COLOR3 = "reader_menu_type_color3";
    public static final String READER_MENU_TYPE_COLOR4 = "reader_menu_type_color4";
    public static final String READER_MENU_TYPE_COLOR5 = "reader_menu_type_color5";
    public static final String READER_MENU_READING_SPEED = "reader_menu_reading_speed";
    
    /**
     * The timing IDs carry their number as text in the string, plus an _off variant. As with the
     * other choices, the selected option is encoded in the ID rather than passed as a parameter.
     */
    public static final String READER_MENU_READING_TIMING = "reader_menu_reading_timing";
    public static final String READER_MENU_READING_TIMING_15 = "reader_menu_reading_timing_15";
    public static final String READER_MENU_READING_TIMING_30 = "reader_menu_reading_timing_30";
    public static final String READER_MENU_READING_TIMING_45 = "reader_menu_reading_timing_45";
    public static final String READER_MENU_READING_TIMING_60 = "reader_menu_reading_timing_60";
    public static final String READER_MENU_READING_TIMING_OFF = "reader_menu_reading_timing_off";
    
    public static final String READER_MENU_MORE = "reader_menu_more";
    /**
     * The auto-flip exit and speed IDs extend the base auto-flip ID, following the same
     * parent-plus-suffix nesting used throughout the reader menu.
     */
    public static final String READER_MENU_AUTOFLIP = "reader_menu_autoflip";
    public static final String READER_MENU_AUTOFLIP_EXIT = "reader_menu_autoflip_exit";
    public static final String READER_MENU_AUTOFLIP_SPEED = "reader_menu_autoflip_speed";
    public static final String READER_MENU_SHARE = "reader_menu_share";
    public static final String READER_MENU_SHARE_WECHATCIRCLE = "reader_menu_share_wechatcircle";
    public static final String READER_MENU_SHARE_WECHATFRIENDS = "reader_menu_share_wechatfriends";
    public static final String READER_MENU_SHARE_QZONE = "reader_menu_share_qzone";
    public static final String READER_MENU_SHARE_QQFRIENDS = "reader_menu_share_qqfriends";
    public static final String READER_MENU_SHARE_WEIBO = "reader_menu_share_weibo";
    /**
     * The menu add and delete bookmark IDs are all lower case. The pull-gesture pair uses
     * different casing (pulladdbookmark versus PullDeletelBookmark), and those strings are kept
     * exactly as written.
     */
    public static final String READER_MENU_ADDBOOKMARK = "reader_menu_addbookmark";
    public static final String READER_MENU_DELETEBOOKMARK = "reader_menu_deletebookmark";
    public static final String READER_MENU_BOOKDETAIL = "reader_menu_bookdetail";
    public static final String READER_MENU_REPORTERRORS = "reader_menu_ReportErrors";
    public static final String READER_MENU_PULLADDBOOKMARK = "reader_menu_pulladdbookmark";
    public static final String READER_MENU_PULLDELETELBOOKMARK = "reader_menu_PullDeletelBookmark";
    /**
     * The night-mode toggle is two IDs, like the other switches. The personal-center night toggle
     * below is a separate pair under Personalcenter_.
     */
    public static final String READER_MENU_NIGHTOFF = "reader_menu_nightoff";
    public static final String READER_MENU_NIGHTON = "reader_menu_nighton";
    public static final String READER_MENU_CHAPTERSLIDING = "reader_menu_chaptersliding";
    
    /**
     * Background is capitalised and has no prefix, so it sits outside every screen group.
     */
    public static final String BACKGROUND = "Background";
    
    /**
     * The free-end IDs continue with READER_FREEEND_BACK, declared after the reader settings
     * group.
     */
    public static final String READER_FREEEND_CONTINUE = "reader_freeend_continue";
    public static final String READER_FREEEND_OTHERCHAPTER = "reader_freeend_otherchapter";
    
    public static final String READER_LUCKYMONEY_GETDOWN = "reader_luckymoney_getdown";
    public static final String READER_LUCKYMONEY_SHOW = "reader_luckymoney_show";
    public static final String READER_LUCKYMONEY_OPEN = "reader_luckymoney_open";
    /**
     * The value keeps Reading30M and GetRewards in mixed case. The 30M segment is part of the ID
     * text only.
     */
    public static final String READER_READING30M_DIALOG = "reader_Reading30M_dialog";
    public static final String READER_READING30M_GETREWARDS = "reader_Reading30M_GetRewards";
    
    /**
     * Catalog IDs split into a catalog tab and a bookmark tab, each with a _click child. The
     * bookmark long press nests three outcomes under _holddown.
     */
    public static final String CATALOG_CATALOG = "catalog_catalog";
    public static final String CATALOG_CATALOG_CLICK = "catalog_catalog_click";
    public static final String CATALOG_BOOKMARK = "catalog_bookmark";
    public static final String CATALOG_BOOKMARK_CLICK = "catalog_bookmark_click";
    public static final String CATALOG_BOOKMARK_HOLDDOWN = "catalog_bookmark_holddown";
    public static final String CATALOG_BOOKMARK_HOLDDOWN_DELETE = "catalog_bookmark_holddown_delete";
    public static final String CATALOG_BOOKMARK_HOLDDOWN_CLEARALL = "catalog_bookmark_holddown_clearall";
    public static final String CATALOG_BOOKMARK_HOLDDOWN_CANCEL = "catalog_bookmark_holddown_cancel";
    /**
     * Inverted and positive order are two IDs for the two sort directions of the catalog.
     */
    public static final String CATALOG_INVERTEDORDER = "catalog_invertedorder";
    public static final String CATALOG_POSITIVEORDER = "catalog_positiveorder";
    
    /**
     * The QQ login values are spelled login_QQ with an upper-case QQ, while microblog and wechat
     * are lower case. The wechat _cancel and _continue IDs are declared further down with the
     * other login entries.
     */
    public static final String LOGIN_LOGIN = "login_login";
    public static final String LOGIN_RETURN = "login_return";
    public static final String LOGIN_MICROBLOG = "login_microblog";
    public static final String LOGIN_MICROBLOG_CANCEL = "login_microblog_cancel";
    public static final String LOGIN_MICROBLOG_CONTINUE = "login_microblog_continue";
    public static final String LOGIN_QQ = "login_QQ";
    public static final String LOGIN_QQ_CANCEL = "login_QQ_cancel";
    public static final String LOGIN_QQ_CONTINUE = "login_QQ_continue";
    public static final String LOGIN_WECHAT = "login_wechat";
    /**
     * Despite sitting among the login IDs, this value is under the reader_menu_ prefix. Grouping
     * in the source has no effect on the reported ID.
     */
    public static final String READER_MENU_BOOKREVIEW = "reader_menu_bookreview";
    
    public static final String READER_MENU_SETTING = "reader_menu_setting";
    /**
     * The four flip-effect IDs are alternatives, and one is recorded per choice. The volume-key
     * and left-flip pairs that follow encode on/off in the same way.
     */
    public static final String READER_MENU_SETTING_FLIPEFFECT_SIMULATION = "reader_menu_setting_flipeffect_simulation";
    public static final String READER_MENU_SETTING_FLIPEFFECT_SMOOTH = "reader_menu_setting_flipeffect_smooth";
    public static final String READER_MENU_SETTING_FLIPEFFECT_SCROLL = "reader_menu_setting_flipeffect_scroll";
    public static final String READER_MENU_SETTING_FLIPEFFECT_NONE = "reader_menu_setting_flipeffect_none";
    public static final String READER_MENU_SETTING_VOLUMEKEYOFF = "reader_menu_setting_volumekeyoff";
    public static final String READER_MENU_SETTING_VOLUMEKEYON = "reader_menu_setting_volumekeyon";
    public static final String READER_MENU_SETTING_LEFTFLIPOFF = "reader_menu_setting_leftflipoff";
    public static final String READER_MENU_SETTING_LEFTFLIPON = "reader_menu_setting_leftflipon";
    /**
     * The trailing numbers are literal text in the ID, one constant per offered option. Adding an
     * option requires a new constant, since nothing builds these strings from a number.
     */
    public static final String READER_MENU_SETTING_PRESTORECHAPTER_0 = "reader_menu_setting_prestorechapter_0";
    public static final String READER_MENU_SETTING_PRESTORECHAPTER_5 = "reader_menu_setting_prestorechapter_5";
    public static final String READER_MENU_SETTING_PRESTORECHAPTER_10 = "reader_menu_setting_prestorechapter_10";
    public static final String READER_MENU_SETTING_CACHEINWIFI_ON = "reader_menu_setting_cacheinwifi_on";
    public static final String READER_MENU_SETTING_CACHEINWIFI_OFF = "reader_menu_setting_cacheinwifi_off";
    /**
     * This pair uses camel case (AutoOrderingOn/Off), unlike the lower-case on/off suffixes around
     * it.
     */
    public static final String READER_MENU_SETTING_AUTOORDERINGON = "reader_menu_setting_AutoOrderingOn";
    public static final String READER_MENU_SETTING_AUTOORDERINGOFF = "reader_menu_setting_AutoOrderingOff";
    public static final String READER_MENU_SETTING_STATUSOFF = "reader_menu_setting_statusoff";
    public static final String READER_MENU_SETTING_STATUSON = "reader_menu_setting_statuson";
    /**
     * The dim-screen choices are encoded as separate IDs, with durations written into the string
     * and an alwayslight option. They are recorded like the other single-choice settings.
     */
    public static final String READER_MENU_SETTING_DIMSCREEN_2MIN = "reader_menu_setting_dimscreen_2min";
    public static final String READER_MENU_SETTING_DIMSCREEN_5MIN = "reader_menu_setting_dimscreen_5min";
    public static final String READER_MENU_SETTING_DIMSCREEN_10MIN = "reader_menu_setting_dimscreen_10min";
    public static final String READER_MENU_SETTING_DIMSCREEN_ALWAYSLIGHT = "reader_menu_setting_dimscreen_alwayslight";
    public static final String READER_MENU_SETTING_RESETTING = "reader_menu_setting_resetting";
    public static final String READER_MENU_SETTING_RETURN = "reader_menu_setting_return";
    
    public static final String READER_FREEEND_BACK = "reader_freeend_back";
    
    public static final String LOADING_CLICK = "loading_click";

    /**
     * Registration via QQ and wechat each has a base ID plus _cancel and _continue. The microblog
     * registration trio is declared further down after the fast-register IDs.
     */
    public static final String REGISTER_QQ = "register_QQ";
    public static final String REGISTER_QQ_CANCEL = "register_QQ_cancel";
    public static final String REGISTER_QQ_CONTINUE = "register_QQ_continue";
    public static final String REGISTER_WECHAT = "register_wechat";
    public static final String REGISTER_WECHAT_CANCEL = "register_wechat_cancel";
    public static final String REGISTER_WECHAT_CONTINUE = "register_wechat_continue";
    public static final String REGISTER_RETURN = "register_return";
    
    /**
     * Binding-number IDs cover the two dialog outcomes, the code request, next and return, all
     * under the lower-case bindingnum_ prefix.
     */
    public static final String BINDINGNUM_CONTINUEDIALOG = "bindingnum_continuedialog";
    public static final String BINDINGNUM_EXITDIALOG = "bindingnum_exitdialog";
    public static final String BINDINGNUM_GETCODE = "bindingnum_getcode";
    public static final String BINDINGNUM_NEXT = "bindingnum_next";
    public static final String BINDINGNUM_RETURN = "bindingnum_return";
    
    public static final String TASK_GIVE_UP_DIALOG = "task_give_up_dialog";
    public static final String TASK_GIVE_UP_DIALOG_HELP = "task_give_up_dialog_help";
    public static final String TASK_GIVE_UP_DIALOG_CLOSED = "task_give_up_dialog_closed";
    
    /**
     * Sign-in values use a hyphen after Signin instead of an underscore, and the charge-dialog
     * children switch back to underscores. Copy these exactly, since any change in separator
     * yields a different ID.
     */
    public static final String SIGNIN_SIGNIN = "Signin-signin";
    public static final String SIGNIN_BUQIAN = "Signin-buqian";
    public static final String SIGNIN_GIFTBAG = "Signin-GiftBag";
    public static final String SIGNIN_GETREWARDSBUTTON = "Signin-GetRewardsButton";
    public static final String SIGNIN_BUQIAN_CHARGEDIALOG = "Signin-buqian_ChargeDialog";
    public static final String SIGNIN_BUQIAN_CHARGEDIALOG_CHARGE = "Signin-buqian_ChargeDialog_Charge";
    
    /**
     * The H5 share targets are kept as spelled, including memont. The weibo target is declared
     * later, separate from this group.
     */
    public static final String H5_SHARE = "H5_share";
    public static final String H5_SHARE_QQFRIENDS = "H5_share_qqfriends";
    public static final String H5_SHARE_QZONE = "H5_share_qzone";
    public static final String H5_SHARE_MEMONT = "H5_share_memont";
    public static final String H5_SHARE_WECHATFRIENDS = "H5_share_wechatfriends";
    
    public static final String LOGIN_WECHAT_CANCEL = "login_wechat_cancel";
    public static final String LOGIN_WECHAT_CONTINUE = "login_wechat_continue";
    public static final String LOGIN_CANCEL = "login_cancel";
    public static final String LOGIN_CLEARLY = "login_clearly";
    public static final String LOGIN_FORGET = "login_forget";
    /**
     * The retrieve-password IDs nest under login_retrievepassword with a _reset branch and a
     * _return branch. The return branch splits again into _exit and _wait.
     */
    public static final String LOGIN_RETRIEVEPASSWORD_GETCODE = "login_retrievepassword_getcode";
    public static final String LOGIN_RETRIEVEPASSWORD_LOGIN = "login_retrievepassword_login";
    public static final String LOGIN_RETRIEVEPASSWORD_RESET_DONE = "login_retrievepassword_reset_done";
    public static final String LOGIN_RETRIEVEPASSWORD_RESET_LOGIN = "login_retrievepassword_reset_login";
    public static final String LOGIN_RETRIEVEPASSWORD_RESET_RETURN = "login_retrievepassword_reset_return";
    public static final String LOGIN_RETRIEVEPASSWORD_RETURN = "login_retrievepassword_return";
    public static final String LOGIN_RETRIEVEPASSWORD_RETURN_EXIT = "login_retrievepassword_return_exit";
    public static final String LOGIN_RETRIEVEPASSWORD_RETURN_WAIT = "login_retrievepassword_return_wait";
    public static final String LOGIN_RETRIEVEPASSWORD_SUBMIT = "login_retrievepassword_submit";
    public static final String LOGIN_REGISTER = "login_register";
    /**
     * Fast-register IDs nest a _getcode step with its own _cancel, _continue, _next and _nocode
     * children, alongside _done, _login and _next at the upper level.
     */
    public static final String REGISTER_FASTREGISTER_DONE = "register_fastregister_done";
    public static final String REGISTER_FASTREGISTER_GETCODE = "register_fastregister_getcode";
    public static final String REGISTER_FASTREGISTER_GETCODE_CANCEL = "register_fastregister_getcode_cancel";
    public static final String REGISTER_FASTREGISTER_GETCODE_CONTINUE = "register_fastregister_getcode_continue";
    public static final String REGISTER_FASTREGISTER_GETCODE_NEXT = "register_fastregister_getcode_next";
    public static final String REGISTER_FASTREGISTER_GETCODE_NOCODE = "register_fastregister_getcode_nocode";
    public static final String REGISTER_FASTREGISTER_LOGIN = "register_fastregister_login";
    public static final String REGISTER_FASTREGISTER_NEXT = "register_fastregister_next";
    public static final String REGISTER_MICROBLOG = "register_microblog";
    public static final String REGISTER_MICROBLOG_CANCEL = "register_microblog_cancel";
    public static final String REGISTER_MICROBLOG_CONTINUE = "register_microblog_continue";
    
    public static final String BOOKSHELF_HOLDDOWN_CHECK = "bookshelf_holddown_check";
    
    /**
     * This discovery ID is declared apart from the discovery_ group further down. Its placement
     * does not change the reported value.
     */
    public static final String DISCOVERY_BOOKBAR = "discovery_bookbar";
    
    /**
     * Ranking-list IDs cover four audience tabs plus period and book-detail actions. The category_
     * and booklist_ groups below reuse the same four tab names.
     */
    public static final String RANKINGLIST_BOY = "rankinglist_boy";
    public static final String RANKINGLIST_GIRL = "rankinglist_girl";
    public static final String RANKINGLIST_PUBLISH = "rankinglist_publish";
    public static final String RANKINGLIST_LIGHTNOVEL = "rankinglist_lightnovel";
    public static final String RANKINGLIST_PERIOD = "rankinglist_period";
    public static final String RANKINGLIST_BOOKDETAIL = "rankinglist_bookdetail";
    
    public static final String CATEGORY_BOY = "category_boy";
    public static final String CATEGORY_GIRL = "category_girl";
    public static final String CATEGORY_PUBLISH = "category_publish";
    public static final String CATEGORY_LIGHTNOVEL = "category_lightnovel";
    public static final String CATEGORY_READINGPREFERENCE = "category_ReadingPreference";
    /**
     * The category list sorts (_preference, _sales, _hot, _goodreputation) are children of
     * category_categorylist, each reported on its own.
     */
    public static final String CATEGORY_CATEGORYLIST = "category_categorylist";
    public static final String CATEGORY_CATEGORYLIST_PREFERENCE = "category_categorylist_preference";
    public static final String CATEGORY_CATEGORYLIST_SALES = "category_categorylist_sales";
    public static final String CATEGORY_CATEGORYLIST_HOT = "category_categorylist_hot";
    public static final String CATEGORY_CATEGORYLIST_GOODREPUTATION = "category_categorylist_goodreputation";
    public static final String CATEGORY_CATEGORYLIST_BOOKDETAIL = "category_categorylist_bookdetail";

    /**
     * End-page IDs use a capitalised EndPage_ prefix. More end-page IDs (booklist tab, similar
     * book, booklist, the mainpage entry) appear in later groups.
     */
    public static final String ENDPAGE_SHOW = "EndPage_show";
    public static final String ENDPAGE_BACK = "EndPage_back";
    public static final String ENDPAGE_REWARD = "EndPage_reward";
    public static final String ENDPAGE_BOOKREVIEW = "EndPage_bookreview";
    public static final String ENDPAGE_SHARE = "EndPage_share";
    public static final String ENDPAGE_YUTANG = "EndPage_yutang";
    public static final String ENDPAGE_AUTHORBOOKS = "EndPage_authorbooks";
    public static final String ENDPAGE_SIMILARBOOK_TAB = "EndPage_similarbook_tab";
    
    public static final String H5_SHARE_WEIBO = "H5_share_weibo";
    
    public static final String INSTALLUPDATE_INSTALLNOW = "installupdate_installnow";
    public static final String INSTALLUPDATE_NOINSTALL = "installupdate_noinstall";
    
    public static final String WELCOMEBAG_DIALOG = "WelcomeBag_Dialog";
    public static final String WELCOMEBAG_GETREWARDS = "WelcomeBag_GetRewards";
    
    public static final String LEVELUP_DISPLAY = "levelup_display";
    public static final String LEVELUP_GETREWARDS = "levelup_GetRewards";
    
    /**
     * The value keeps the mixed casing QQGuanJia. Each popup has a base ID and a _click child.
     */
    public static final String QQGUANJIA_EXITPOPUP = "QQGuanJia_ExitPopup";
    public static final String QQGUANJIA_EXITPOPUP_CLICK = "QQGuanJia_ExitPopup_click";
    public static final String QQGUANJIA_CLEARCACHEPOPUP = "QQGuanJia_ClearCachePopup";
    public static final String QQGUANJIA_CLEARCACHEPOPUP_CLICK = "QQGuanJia_ClearCachePopup_click";
    
    public static final String ENABLEPUSH_POPUP = "EnablePush_Popup";
    public static final String ENABLEPUSH_POPUP_ENABLE = "EnablePush_Popup_enable";
    public static final String ENABLEPUSH_POPUP_LATER = "EnablePush_Popup_later";
    
    public static final String LOADING_AD_DISPLAY = "Loading_AD_display";
    public static final String LOADING_AD_CLICK = "Loading_AD_click";
    
    /**
     * The exit popup has two confirm IDs, one per destination page, and a shared cancel, all under
     * the capitalised Exitpopup_ prefix.
     */
    public static final String EXITPOPUP_BOOKSTORE_CONFIRM = "Exitpopup_bookstore_confirm";
    public static final String EXITPOPUP_BOOKSHELF_CONFIRM = "Exitpopup_bookshelf_confirm";
    public static final String EXITPOPUP_CANCEL = "Exitpopup_cancel";
    
    public static final String DISCOVERY_CLICK = "discovery_click";
    public static final String DISCOVERY_CATEGORY = "discovery_category";
    public static final String DISCOVERY_RANKINGLIST = "discovery_rankinglist";
    public static final String DISCOVERY_BOOKLIST = "discovery_booklist";
    public static final String DISCOVERY_FREE = "discovery_free";
    public static final String DISCOVERY_CP = "discovery_CP";
    public static final String DISCOVERY_YUTANG = "discovery_yutang";
    
    public static final String BOOKSHELF_HOLDDOWN_BOOKDETAIL = "bookshelf_holddown_bookdetail";
    /**
     * The book-detail share group continues with BOOKDETAIL_SHARE and its qqfriends target further
     * down. Together they form the same five-target set as the long-press groups.
     */
    public static final String BOOKDETAIL_SHARE_QZONE = "bookdetail_share_qzone";
    public static final String BOOKDETAIL_SHARE_WECHATCIRCLE = "bookdetail_share_wechatcircle";
    public static final String BOOKDETAIL_SHARE_WECHATFRIENDS = "bookdetail_share_wechatfriends";
    public static final String BOOKDETAIL_SHARE_WEIBO = "bookdetail_share_weibo";
    public static final String BOOKDETAIL_SHARE_RETURN = "bookdetail_share_return";
    public static final String BOOKDETAIL_AUTHOR = "bookdetail_author";
    public static final String BOOKDETAIL_CATEGORY = "bookdetail_category";
    public static final String BOOKDETAIL_CATALOG = "bookdetail_catalog";
    public static final String BOOKDETAIL_NEWESTCHAPTER = "bookdetail_newestchapter";
    public static final String BOOKDETAIL_WRITEBOOKREVIEW = "bookdetail_writebookreview";
    public static final String BOOKDETAIL_BOOKREVIEW_LIKE = "bookdetail_bookreview_like";
    public static final String BOOKDETAIL_BOOKREVIEWDETAIL = "bookdetail_bookreviewdetail";
    public static final String BOOKDETAIL_BOOKREVIEW = "bookdetail_bookreview";
    /**
     * The related-content IDs split into a book tab and a booklist tab, each with its own
     * children.
     */
    public static final String BOOKDETAIL_RELATEDBOOK_TAB = "bookdetail_relatedbook_tab";
    public static final String BOOKDETAIL_RELATEDBOOKLIST_TAB = "bookdetail_relatedbooklist_tab";
    public static final String BOOKDETAIL_RELATEDBOOK_SAMEAUTHOR = "bookdetail_relatedbook_sameauthor";
    public static final String BOOKDETAIL_RELATEDBOOK_SIMILARBOOK = "bookdetail_relatedbook_similarbook";
    public static final String BOOKDETAIL_RELATEDBOOKLIST_BOOKLIST = "bookdetail_relatedbooklist_booklist";
    
    public static final String PERSONALCENTER_NIGHTON = "Personalcenter_nighton";
    public static final String PERSONALCENTER_NIGHTOFF = "Personalcenter_nightoff";
    
    /**
     * Popup IDs pair a _popup (shown) ID with a _click ID, for the main page and for the reader.
     */
    public static final String POPUP_MAINPAGE_POPUP = "popup_mainpage_popup";
    public static final String POPUP_MAINPAGE_CLICK = "popup_mainpage_click";
    public static final String POPUP_READER_POPUP = "popup_reader_popup";
    public static final String POPUP_READER_CLICK = "popup_reader_click";
    
    public static final String PERSONALCENTER_RECHARGE = "Personalcenter_recharge";
    public static final String PERSONALCENTER_RECHARGE_WEIXIN = "Personalcenter_recharge_weixin";
    public static final String ENDPAGE_BOOKLIST_TAB = "EndPage_booklist_tab";
    public static final String ENDPAGE_SIMILARBOOK = "EndPage_similarbook";
    public static final String ENDPAGE_BOOKLIST = "EndPage_booklist";
    public static final String BOOKLIST_BOY = "booklist_boy";
    public static final String BOOKLIST_GIRL = "booklist_girl";
    public static final String BOOKLIST_PUBLISH = "booklist_publish";
    public static final String BOOKLIST_LIGHTNOVEL = "booklist_lightnovel";
    public static final String BOOKLIST_FILTER = "booklist_filter";
    public static final String BOOKLIST_HOTTEST = "booklist_hottest";
    public static final String BOOKLIST_NEWEST = "booklist_newest";
    public static final String BOOKLIST_COLLECT = "booklist_collect";
    public static final String BOOKLIST_MYBOOKLIST = "booklist_mybooklist";
    public static final String BOOKLIST_BOOKLISTDETAIL = "booklist_booklistdetail";
    /**
     * New-user free-reading IDs cover the popup itself, four sign-in routes, paid reading and
     * close, each as its own string.
     */
    public static final String NEWUSERFREEREADING_POPUP = "NewUserFreeReading_popup";
    public static final String NEWUSERFREEREADING_QQ = "NewUserFreeReading_QQ";
    public static final String NEWUSERFREEREADING_WEIBO = "NewUserFreeReading_weibo";
    public static final String NEWUSERFREEREADING_WECHAT = "NewUserFreeReading_wechat";
    public static final String NEWUSERFREEREADING_PHONENUM = "NewUserFreeReading_phonenum";
    public static final String NEWUSERFREEREADING_PAIDTOREAD = "NewUserFreeReading_PaidtoRead";
    public static final String NEWUSERFREEREADING_CLOSE = "NewUserFreeReading_close";
    /**
     * The LlibraryCard values are spelled with a doubled L and are used as written by the other
     * LlibraryCard constants below.
     */
    public static final String LLIBRARYCARD_BATCHDOWNLOAD_CLICK = "LlibraryCard_BatchDownload_click";
    public static final String ENDPAGE_SHUHUANGSHENQI_MAINPAGE = "EndPage_shuhuangshenqi_mainpage";
    public static final String BOOKDETAIL_REWARD = "bookdetail_reward";
    public static final String BOOKDETAIL_RETURN = "bookdetail_return";
    public static final String BOOKDETAIL_SHARE = "bookdetail_share";
    public static final String BOOKDETAIL_SHARE_QQFRIENDS = "bookdetail_share_qqfriends";
    public static final String BOOKSHELF_HOLDDOWN_BORROWBOOK = "bookshelf_holddown_borrowbook";
    
    /**
     * Chapter-purchase recharge IDs give weixin, alipay and qq a _recharge child, while bankcard,
     * prepaidphonecard and gamecard have none. The single-chapter and batch-download recharge
     * groups follow the same shape.
     */
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_WEIXIN = "Purchasechapter_chapters_recharge_weixin";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_WEIXIN_RECHARGE = "Purchasechapter_chapters_recharge_weixin_recharge";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_ALIPAY = "Purchasechapter_chapters_recharge_alipay";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_ALIPAY_RECHARGE = "Purchasechapter_chapters_recharge_alipay_recharge";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_QQ = "Purchasechapter_chapters_recharge_qq";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_QQ_RECHARGE = "Purchasechapter_chapters_recharge_qq_recharge";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_BANKCARD = "Purchasechapter_chapters_recharge_bankcard";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_PREPAIDPHONECARD = "Purchasechapter_chapters_recharge_prepaidphonecard";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE_GAMECARD = "Purchasechapter_chapters_recharge_gamecard";
    public static final String PURCHASECHAPTER_CHAPTERS_BUYALL = "Purchasechapter_chapters_buyall";
    public static final String PURCHASECHAPTER_RETURN = "Purchasechapter_return";
    
    /**
     * These mirror the purchase-chapter recharge layout under the
     * bookdetail_BatchDownload_Recharge prefix. That prefix keeps its camel-cased parent and then
     * switches to lower-case method names.
     */
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_WEIXIN = "bookdetail_BatchDownload_Recharge_weixin";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_WEIXIN_RECHARGE = "bookdetail_BatchDownload_Recharge_weixin_recharge";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_ALIPAY = "bookdetail_BatchDownload_Recharge_alipay";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_ALIPAY_RECHARGE = "bookdetail_BatchDownload_Recharge_alipay_recharge";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_QQ = "bookdetail_BatchDownload_Recharge_qq";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_QQ_RECHARGE = "bookdetail_BatchDownload_Recharge_qq_recharge";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_BANKCARD = "bookdetail_BatchDownload_Recharge_bankcard";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_PREPAIDPHONECARD = "bookdetail_BatchDownload_Recharge_prepaidphonecard";
    public static final String BOOKDETAIL_BATCHDOWNLOAD_RECHARGE_GAMECARD = "bookdetail_BatchDownload_Recharge_gamecard";
    public static final String LLIBRARYCARD_PURCHASECHAPTER_CLICK = "LlibraryCard_purchasechapter_click";
    /**
     * This is separate from START (start). Both exist, and each is reported only when passed
     * explicitly.
     */
    public static final String START_LOADING = "start_loading";
    
    /**
     * The personal-center recharge group also gives weixin, alipay and qq a _return child, unlike
     * the two purchase recharge groups. The parent PERSONALCENTER_RECHARGE_WEIXIN is declared with
     * the other personal-center recharge entry above.
     */
    public static final String PERSONALCENTER_RECHARGE_WEIXIN_RECHARGE = "Personalcenter_recharge_weixin_recharge";
    public static final String PERSONALCENTER_RECHARGE_WEIXIN_RETURN = "Personalcenter_recharge_weixin_return";
    public static final String PERSONALCENTER_RECHARGE_ALIPAY = "Personalcenter_recharge_alipay";
    public static final String PERSONALCENTER_RECHARGE_ALIPAY_RECHARGE = "Personalcenter_recharge_alipay_recharge";
    public static final String PERSONALCENTER_RECHARGE_ALIPAY_RETURN = "Personalcenter_recharge_alipay_return";
    public static final String PERSONALCENTER_RECHARGE_QQ = "Personalcenter_recharge_qq";
    public static final String PERSONALCENTER_RECHARGE_QQ_RECHARGE = "Personalcenter_recharge_qq_recharge";
    public static final String PERSONALCENTER_RECHARGE_QQ_RETURN = "Personalcenter_recharge_qq_return";
    public static final String PERSONALCENTER_RECHARGE_BANKCARD = "Personalcenter_recharge_bankcard";
    public static final String PERSONALCENTER_RECHARGE_PREPAIDPHONECARD = "Personalcenter_recharge_prepaidphonecard";
    public static final String PERSONALCENTER_RECHARGE_GAMECARD = "Personalcenter_recharge_gamecard";
    public static final String PERSONALCENTER_RECHARGE_RETURN = "Personalcenter_recharge_return";
    
    /**
     * Single-chapter purchase IDs repeat the recharge-method layout used for multi-chapter
     * purchase, with _buy and _recharge at the top level.
     */
    public static final String PURCHASECHAPTER_SINGLECHAPTER_BUY = "Purchasechapter_singlechapter_buy";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE = "Purchasechapter_singlechapter_recharge";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_WEIXIN = "Purchasechapter_singlechapter_recharge_weixin";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_WEIXIN_RECHARGE = "Purchasechapter_singlechapter_recharge_weixin_recharge";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_ALIPAY = "Purchasechapter_singlechapter_recharge_alipay";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_ALIPAY_RECHARGE = "Purchasechapter_singlechapter_recharge_alipay_recharge";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_QQ = "Purchasechapter_singlechapter_recharge_qq";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_QQ_RECHARGE = "Purchasechapter_singlechapter_recharge_qq_recharge";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_BANKCARD = "Purchasechapter_singlechapter_recharge_bankcard";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_PREPAIDPHONECARD = "Purchasechapter_singlechapter_recharge_prepaidphonecard";
    public static final String PURCHASECHAPTER_SINGLECHAPTER_RECHARGE_GAMECARD = "Purchasechapter_singlechapter_recharge_gamecard";
    public static final String PURCHASECHAPTER_CHAPTERS = "Purchasechapter_chapters";
    public static final String PURCHASECHAPTER_CHAPTERS_BUY = "Purchasechapter_chapters_buy";
    public static final String PURCHASECHAPTER_CHAPTERS_RECHARGE = "Purchasechapter_chapters_recharge";
    
    /**
     * These complete the bookshelf long-press children, alongside _check, _bookdetail and
     * _borrowbook declared earlier.
     */
    public static final String BOOKSHELF_HOLDDOWN_RETURNBOOK = "bookshelf_holddown_returnbook";
    public static final String BOOKSHELF_HOLDDOWN_DELETE = "bookshelf_holddown_delete";
    public static final String BOOKSHELF_HOLDDOWN_MOVE = "bookshelf_holddown_move";
    public static final String LLIBRARYCARD_BOOKSHELF_CLICK = "LlibraryCard_bookshelf_click";
    
    public static final String BOOKSHELF_CLICK = "bookshelf_click";
    /**
     * Opening and closing the bookshelf floating panel are two IDs. The panel's wifi, SD-card and
     * edit actions below nest under bookshelf_suspend_.
     */
    public static final String BOOKSHELF_SUSPEND_OPEN = "bookshelf_suspend_open";
    public static final String BOOKSHELF_SUSPEND_CLOSED = "bookshelf_suspend_closed";
    public static final String BOOKSHELF_SUSPEND_WIFI = "bookshelf_suspend_wifi";
    /**
     * SD-card reading IDs nest a _scan branch (cancel, add to shelf, select all) and a _search
     * branch. The scan return ID below omits the sdcardreading segment.
     */
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING = "bookshelf_suspend_sdcardreading";
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING_SCAN = "bookshelf_suspend_sdcardreading_scan";
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING_SCAN_CANCEL = "bookshelf_suspend_sdcardreading_scan_cancel";
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING_SCAN_ADDSHELF = "bookshelf_suspend_sdcardreading_scan_addshelf";
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING_SCAN_ALLCHOICE = "bookshelf_suspend_sdcardreading_scan_allchoice";
    public static final String BOOKSHELF_SUSPEND_SCAN_RETURN = "bookshelf_suspend_scan_return";
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING_SEARCH = "bookshelf_suspend_sdcardreading_search";
    public static final String BOOKSHELF_SUSPEND_SDCARDREADING_SEARCH_ADDBOOK = "bookshelf_suspend_sdcardreading_search_addbook";
    /**
     * This is the parent of the edit IDs declared at the top of the class (checkall, done, delete,
     * move). Those children extend this exact string.
     */
    public static final String BOOKSHELF_SUSPEND_EDIT = "bookshelf_suspend_edit";
    public static final String BOOKSHELF_SUSPEND_EDIT_CANCEL = "bookshelf_suspend_edit_cancel";
	
    /**
     * 记录Event事件：上报友盟统计并写入行为日志
     */
    public static void trackEvent(boolean isTransitional, String eventId) {
        // The application-wide context is read at each call, so callers need no Context of their
        // own. The analytics report is sent before the local log entry is written. If this call
        // throws, the entry below is not appended.
        MobclickAgent.onEvent(ApplicationData.instance, eventId);
        // The same eventId goes to the behavior log with the caller's flag. Its effect is decided
        // by BehaviorLogManager, and this class only passes it through.
        BehaviorLogManager.INSTANCE.appendLog(eventId, isTransitional);
    }

    /**
     * This is the common case. For example, trackEvent(SETTING_CLEARCACHE) becomes
     * trackEvent(false, "setting_ClearCache"), which reports "setting_ClearCache" to the analytics
     * agent and then appends it to the behavior log with the flag false.
     */
    public static void trackEvent(String eventId) {
        trackEvent(false, eventId);
    }
}
