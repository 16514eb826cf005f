/*
 * Holds event keys as public static final constants: string keys, most of them prefixed event_,
 * plus a separate set of integer codes. Every string value is its constant's name in lower case,
 * with one exception noted below, and no two strings or codes share a value. It keeps no state and
 * has no methods, so code comparing these keys depends on the exact text and numbers written here.
 */
package com.tallatix.android.common.account;

/**
 * Holds only static constants, so nothing in it needs an instance.
 */
public class EventConstants {
	//事件
	public static final String EVENT_HIDE_TASK_NEW_ICON = "event_hide_task_new_icon";
	public static final String EVENT_REFRESH_TASK_DATA = "event_refresh_task_data";
	public static final String EVENT_UPANDDOWN_CANCLEAUTO = "event_upanddown_cancleauto";
	public static final String EVENT_MAIN_BROWSER_REFRESH = "event_main_browser_refresh";
	public static final String EVENT_SHARE_CLOSSPD = "event_share_closspd";
	public static final String EVENT_LOGIN_CLOSS = "event_login_closs";
	public static final String EVENT_REGISTER_CLOSS = "event_register_closs";
	public static final String EVENT_BACK_UP_BOOK_SHELF = "event_back_up_book_shelf";
	public static final String EVENT_RESET_USER_INFO_DATA = "event_reset_user_info_data";
	public static final String EVENT_SWITCH_BOOKSTORE = "event_switch_bookstore";
	public static final String EVENT_CHECKIN_SHELF_VISIBLITY = "event_checkin_shelf_visiblity";
	public static final String EVENT_MAIN_BOOKSHELFVIEW_REFRESH = "event_main_bookshelfview_refresh";
	public static final String EVENT_REFRESH_CHECK_IN_FLAG = "event_refresh_check_in_flag";
	public static final String EVENT_CLOSE_MENU_INFO = "event_close_menu_info";
	/**
	 * The one value that differs from the lower-cased name: it ends in repaint_Page with a capital
	 * P, and string comparison is case-sensitive, so callers must use this constant rather than
	 * retyping the text.
	 */
	public static final String EVENT_FBREADER_REPAINT_PAGE = "event_fbreader_repaint_Page";
	public static final String EVENT_FBREADER_GOTO_HOME_PAGE = "event_fbreader_goto_home_page";
	public static final String EVENT_SHOW_NEWUSERPRIVILEGE_RESULE_DIALOG = "event_show_newuserprivilege_resule_dialog";
	public static final String EVENT_SHOW_NEWUSERPRIVILEGE_RESULE_DIALOG_REG = "event_show_newuserprivilege_resule_dialog_reg";
	public static final String EVENT_BATCHDOWNLOAD_REFRESH = "event_batchdownload_refresh";
	public static final String EVENT_REGISTER_SUCCESS_UPLOAD_READINGPREFANDAGE = "event_register_success_upload_readingprefandage";
	/**
	 * Unlike its neighbours, this key has no event_ prefix in either its name or its value.
	 */
	public static final String YUTANG_CHOICE_LABEL = "yutang_choice_label";
	public static final String EVENT_REFRESH_BOOK_INFO_DATA = "event_refresh_book_info_data";
	public static final String EVENT_RECHARGE_MAIN_CLOSE = "event_recharge_main_close";
	public static final String EVENT_RECHARGE_FINISH_H5 = "event_recharge_finish_h5";
	public static final String EVENT_BOOK_ORDER_RELOAD = "event_book_order_reload";
	public static final String EVENT_POP_MAIN_PAGE_NEXT_ACTION = "event_pop_main_page_next_action";
	/**
	 * The integer codes carry no meaning in their names beyond their own value, so a new code must
	 * be checked against every existing number to keep it unique.
	 */
	public static final int EVENT_CODE_12289 = 12289;
	public static final String EVENT_REFRESH_WHOLEBOOKBUY = "event_refresh_wholebookbuy";
	public static final String EVENT_TD_MAIN_GET_POP_MESSAGE = "event_td_main_get_pop_message";
	public static final String EVENT_REFRESH_READHISTORY = "event_refresh_readhistory";
	public static final String EVENT_CLOSE_CDKEYEXCHANGE = "event_close_cdkeyexchange";
	public static final int EVENT_CODE_4097 = 4097;
	public static final int EVENT_CODE_8193 = 8193;
	public static final int EVENT_CODE_8194 = 8194;
	public static final int EVENT_CODE_16385 = 16385;
	public static final int EVENT_CODE_20481 = 20481;
	public static final int EVENT_CODE_24577 = 24577;
	public static final int EVENT_CODE_28673 = 28673;
	public static final int EVENT_CODE_32769 = 32769;
	public static final int EVENT_CODE_36865 = 36865;
	public static final int EVENT_CODE_65537 = 65537;
	public static final int EVENT_CODE_69633 = 69633;
	public static final int EVENT_CODE_73729 = 73729;
	public static final String EVENT_TD_MAIN_REFRESH = "event_td_main_refresh";
	/**
	 * Another key without the event_ prefix; its value starts with execute_.
	 */
	public static final String EXECUTE_CHECK_OLD_USER_METHOD = "execute_check_old_user_method";
	public static final String EVENT_UPDATE_REFRESH_PENSONCENTER = "event_update_refresh_pensoncenter";
	public static final String EVENT_UPDATE_BOOKSTORE = "event_update_bookstore";
	public static final String EVENT_CLOSE_LOADING_ACTIVITY = "event_close_loading_activity";
	public static final String EVENT_BIND_LOGIN_REFRESH = "event_bind_login_refresh";
	public static final String EVENT_SEARCH_BOOK_REFRESH = "event_search_book_refresh";
	public static final String EVENT_POP_BROWSER_REFRESH = "event_pop_browser_refresh";
	public static final String EVENT_BOOKSTORE_VIEW_INFLATE = "event_bookstore_view_inflate";
	public static final String EVENT_CHECKIN_TEXT_RESET = "event_checkin_text_reset";
	public static final String EVENT_HIDE_CHECKIN_IMGAE = "event_hide_checkin_imgae";
	public static final String EVENT_SHOW_CHECKIN_IMGAE = "event_show_checkin_imgae";
	public static final String EVENT_OLD_USER = "event_old_user";
}
