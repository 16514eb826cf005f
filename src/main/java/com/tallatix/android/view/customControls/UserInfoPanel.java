/*
 * Drives the user panel: it binds the panel's views, fills them from cached and fetched user data,
 * keeps the task, setting and message badges, and sends taps on to other screens. The constructor
 * binds the views, sets up the menu rows, reads the badges, applies any cached user data and then
 * forces a refresh. refreshData starts four separate requests, and their callbacks call back into
 * applyUserInfo, checkGrowUpDialog with applyExtraInfo, applyNotice and applyMessageInfo. Badge
 * state is kept in app preference flags, so each change updates both the flag and the view.
 * EventBus is used both ways: the panel receives a version message and string events, and it posts
 * the avatar event and the check-in prompt.
 */
package com.tallatix.android.view.customControls;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.UserSpaceApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.UserExtraInfoModel;
import com.tallatix.android.model.json.UserInfoFourthModel;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.model.json.UserInfoThirdModel;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.CDKeyExchangeActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.setting.TaduSettingActivity;
import z.ui.CircleImageView;
import com.tallatix.fenshu.R;

import java.util.Calendar;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The panel is itself the click listener, so every bound view shares onClick, which branches on
 * the view id.
 */
@NBSInstrumented
public class UserInfoPanel implements View.OnClickListener {

    private View userInfoRoot;
    private LinearLayout headerLayout;
    private View userLevelLayout;
    private CircleImageView avatarView;
    private ImageView userSpaceIcon;
    private TextView userNameText;
    private TextView loginButton;
    private TextView vipTag;
    private TextView levelText;
    private TextView noticeText;
    private View accountItem;
    private TextView accountButton, accountSubTitle;
    private View taskItem;
    private ImageView taskBadge;
    private View scoreShopItem;
    private View yuTangItem;
    private View readingHistoryItem;
    private View messageLayout;
    private View messageBadge;
    private View settingLayout;
    private View dayNightLayout;
    private View settingBadge;
    private TextView dayNightText;
    private ImageView dayNightIcon;
    /**
     * Holds -1 until the first extra-info data is applied. After that it holds that data's
     * attendance number, or 1 after the check-in refresh event. applyExtraInfo only posts the
     * check-in prompt while the value is -1.
     */
    private int checkInStatus = -1;

    private BaseActivity activity;
    private ViewOptions viewOptions;

    /**
     * Time in ms of the last refresh that actually sent requests. It starts at 0, so the first
     * unforced refresh always fetches.
     */
    private long lastRefreshTime;
    private boolean refreshPending;
    /**
     * Unread message time from the latest message info. It is saved as the seen stamp when the
     * message row is tapped.
     */
    private long lastUnreadMessageTime;
    /**
     * Link of the current notice, set by applyNotice. Tapping the notice does nothing while this
     * is empty or null.
     */
    private String noticeUrl;
    /**
     * These fields are package-private so the callbacks can replace them. loadCachedUsers gives
     * both a non-null value during construction, and responses then overwrite them.
     */
    UserInfoModel userInfo;
    UserExtraInfoModel userExtraInfo;
    private UserInfoListener listener;

    /** 数据刷新间隔时间 */
    private final static int REFRESH_INTERVAL = 1000 * 60;

    /**
     * Label for the day/night row. It names the mode that a tap switches to, so night mode shows
     * DAY_TEXT and day mode shows NIGHT_TEXT.
     */
    private static final String DAY_TEXT = "日间";

    private static final String NIGHT_TEXT = "夜间";

    /**
     * The order matters. Views must be bound before anything sets them, and badges are read before
     * the cached user data. The cached data is shown first, and the forced refresh only replaces
     * it when its responses arrive.
     */
    public UserInfoPanel(UserInfoListener listener, BaseActivity activity, View userLayout) {
        this.activity = activity;
        this.listener = listener;
        bindViews(userLayout);
        setupMenuItems();
        refreshBadges();
        loadCachedUsers();
        refreshData(true);
    }

    /**
     * Looks up every view and makes this panel their click listener. Menu rows share child ids, so
     * the account button and subtitle are looked up inside accountItem. For the same reason, the
     * textViewButton case in onClick means the account button.
     */
    public void bindViews(View panelView) {
        ImageView checkInIcon = (ImageView) panelView.findViewById(R.id.check_in);
        userInfoRoot = panelView.findViewById(R.id.user_info_root);

        headerLayout = (LinearLayout) panelView.findViewById(R.id.user_info_header_layout);
        userLevelLayout = panelView.findViewById(R.id.user_level_layout);
        avatarView = (CircleImageView) panelView.findViewById(R.id.user_avatar);
        userSpaceIcon = (ImageView) panelView.findViewById(R.id.enter_user_space);
        userNameText = (TextView) panelView.findViewById(R.id.user_name);
        loginButton = (TextView) panelView.findViewById(R.id.login_button);
        vipTag = (TextView) panelView.findViewById(R.id.tag_vip);
        levelText = (TextView) panelView.findViewById(R.id.textViewLevel);
        noticeText = (TextView) panelView.findViewById(R.id.notice);

        accountItem = panelView.findViewById(R.id.item_my_account);
        accountButton = (TextView) accountItem.findViewById(R.id.textViewButton);
        accountSubTitle = (TextView) accountItem.findViewById(R.id.textViewSubTitle);
        taskItem = panelView.findViewById(R.id.item_task);
        taskBadge = (ImageView) taskItem.findViewById(R.id.badge);
        scoreShopItem = panelView.findViewById(R.id.item_score_web_shop);
        yuTangItem = panelView.findViewById(R.id.item_yu_tang);
        readingHistoryItem = panelView.findViewById(R.id.item_reading_history);
        messageLayout = panelView.findViewById(R.id.layout_message);
        messageBadge = panelView.findViewById(R.id.message_badge);
        settingLayout = panelView.findViewById(R.id.layout_setting);
        settingBadge = panelView.findViewById(R.id.setting_badge);

        dayNightLayout = panelView.findViewById(R.id.layout_day_night);
        dayNightText = (TextView) panelView.findViewById(R.id.text_day_night);
        dayNightIcon = (ImageView) panelView.findViewById(R.id.icon_day_night);
        boolean isNightMode = PreferenceUtils.isNightMode();
        // The day/night row starts by showing the mode opposite to the saved one.
        dayNightIcon.setImageResource(isNightMode ? R.drawable.icon_day : R.drawable.icon_night);
        dayNightText.setText(isNightMode ? DAY_TEXT : NIGHT_TEXT);

        checkInIcon.setOnClickListener(this);
        userSpaceIcon.setOnClickListener(this);
        levelText.setOnClickListener(this);
        vipTag.setOnClickListener(this);
        scoreShopItem.setOnClickListener(this);
        taskItem.setOnClickListener(this);
        yuTangItem.setOnClickListener(this);
        readingHistoryItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        dayNightLayout.setOnClickListener(this);
    }

    /**
     * Fills the five menu rows. Only the account row gets a subtitle, a button and a button color.
     * The other rows pass -1, so bindMenuItem hides their button.
     */
    private void setupMenuItems() {
        bindMenuItem(accountItem, R.drawable.user_info_myaccount, R.string.user_info_my_account, activity.getString(R.string.user_info_my_account_sub),
                R.string.user_info_my_account_charge, R.drawable.user_info_my_account_button_bg, Color.parseColor("#FA4856"));
        bindMenuItem(taskItem, R.drawable.user_info_task, R.string.user_info_task, null, -1, -1, -1);
        bindMenuItem(scoreShopItem, R.drawable.user_info_score, R.string.user_info_score, null, -1, -1, -1);
        bindMenuItem(yuTangItem, R.drawable.user_info_yutang, R.string.user_info_yu_tang, null, -1, -1, -1);
        bindMenuItem(readingHistoryItem, R.drawable.user_info_reading_history, R.string.user_info_reading_history, null, -1, -1, -1);
    }

    /**
     * Reads all three badges, then tells the listener VISIBLE if any of them is visible and GONE
     * otherwise. The setting and message refreshes only ever show their badge, so a badge hidden
     * elsewhere stays hidden here.
     */
    private void refreshBadges() {
        refreshTaskBadge();
        refreshSettingBadge();
        refreshMessageBadge();
        boolean isShowBadge = taskBadge.getVisibility() == View.VISIBLE;
        if (!isShowBadge) {
            isShowBadge = settingBadge.getVisibility() == View.VISIBLE;
        }
        if (!isShowBadge) {
            isShowBadge = messageBadge.getVisibility() == View.VISIBLE;
        }
        listener.onBadgeVisibilityChanged(isShowBadge ? View.VISIBLE : View.GONE);
    }

    private void refreshTaskBadge() {
        String versionName = PreferenceUtils.getAppFlagStringOrEmpty("versionName");
        // The "new" task badge depends on a stored version name. If a name is stored, the badge
        // shows unless its flag has been cleared, and the flag defaults to true. If no name is
        // stored, the flag is cleared.
        if (!TextUtils.isEmpty(versionName)) {
            boolean isShow = PreferenceUtils.getAppFlagBoolean("user_info_task_new_badge", true);
            showTaskBadge(isShow, R.drawable.task_new);
        } else {
            PreferenceUtils.setAppFlagBoolean("user_info_task_new_badge", false);
        }
        // Daily red dot: it appears when a later day of the month is reached and no task badge is
        // showing, and the current time is then saved. Example: saved on the 3rd and opened on the
        // 5th with the badge gone, 5 > 3, so the dot shows and the 5th is saved. A second open
        // that day compares 5 > 5 and does nothing.
        long savedTime = PreferenceUtils.getAppFlagLong("user_info_task_dot_badge", -1L);
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(savedTime);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(now);
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        if (now > savedTime && today > day && taskBadge.getVisibility() == View.GONE) {
            showTaskBadge(true, R.drawable.red_dot);
            PreferenceUtils.setAppFlagLong("user_info_task_dot_badge", now);
        }
    }

    /**
     * The image is set even when hiding, so a hidden badge also swaps its drawable.
     */
    public void showTaskBadge(boolean isShown, @DrawableRes int resId) {
        taskBadge.setImageResource(resId);
        taskBadge.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Only ever shows the badge. It is cleared by the settings tap in onClick.
     */
    private void refreshSettingBadge() {
        boolean showVersionBadge = PreferenceUtils.getAppFlagBoolean("isShowNewVersionBadge",
                false);
        if (showVersionBadge) {
            settingBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the message badge from the flag that applyMessageInfo and the message tap keep. It
     * never hides the badge.
     */
    private void refreshMessageBadge() {
        boolean show = PreferenceUtils.getAppFlagBoolean("isShowMessageBadge", false);
        if (show) {
            messageBadge.setVisibility(View.VISIBLE);
        }
    }

    public void onHide() {
    }

    /**
     * The menu is opening: the badges are read again.
     */
    public void update() {
        refreshBadges();
    }

    /**
     * An opened panel refreshes its data at most once per REFRESH_INTERVAL.
     */
    public void setOpened(boolean opened) {
        if (opened) {
            refreshData(false);
        } else {
            onHide();
        }
    }

    /**
     * Unlike setOpened(true), showing always fetches again and ignores the interval.
     */
    public void onShow() {
        refreshData(true);
    }

    /**
     * Each cached model is applied to the views only when it is found. A missing cache gets an
     * empty model instead, so later code can call its methods, and the views are left as they were
     * bound.
     */
    private void loadCachedUsers() {
        userInfo = (UserInfoModel) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "user_info_tag",
                UserInfoModel.class);
        userExtraInfo = (UserExtraInfoModel) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "user_extra_info_tag",
                UserExtraInfoModel.class);
        if (userInfo == null) {
            userInfo = new UserInfoModel();
        } else {
            applyUserInfo(userInfo);
        }
        if (userExtraInfo == null) {
            userExtraInfo = new UserExtraInfoModel();
        } else {
            applyExtraInfo(userExtraInfo);
        }
    }

    /**
     * Overwrites both cache entries with null, so the next panel that is built starts from empty
     * models. The fields of an existing panel are left unchanged.
     */
    public static void clearCachedUsers() {
        FileUtil.saveCache(null, PathConstants.APP_FILES_DIR, "user_info_tag");
        FileUtil.saveCache(null, PathConstants.APP_FILES_DIR, "user_extra_info_tag");
    }

    /**
     * force skips the interval check; otherwise at least REFRESH_INTERVAL (60,000 ms) must have
     * passed. Example: last fetch at 100,000 and a call at 130,000 gives 30,000 < 60,000, so
     * nothing is sent. At 160,000 the difference is 60,000 and all four requests go out. The time
     * is stored before the requests are sent.
     */
    public void refreshData(boolean force) {
        long now = System.currentTimeMillis();
        if (force || now - lastRefreshTime >= REFRESH_INTERVAL) {
            lastRefreshTime = now;
            fetchUserInfo();
            fetchExtraInfo();
            fetchNoticeInfo();
            fetchMessageInfo();
        }
    }

    /**
     * Each fetch builds its own request and enqueues a callback that holds this panel. The four
     * responses may arrive in any order, and each updates its own part of the panel.
     */
    private void fetchUserInfo() {
        new LoginPromptHelper().buildRequest(null).create(UserSpaceApi.class)
                .fetchFirstInfo().enqueue(new UserInfoCallback(this));
    }

    private void fetchExtraInfo() {
        new LoginPromptHelper().buildRequest(null).create(UserSpaceApi.class)
                .fetchSecondInfo().enqueue(new UserExtraInfoCallback(this));
    }

    private void fetchNoticeInfo() {
        new LoginPromptHelper().buildRequest(null).create(UserSpaceApi.class)
                .fetchThirdInfo().enqueue(new UserInfoThirdCallback(this));
    }

    private void fetchMessageInfo() {
        new LoginPromptHelper().buildRequest(null).create(UserSpaceApi.class)
                .fetchFourthInfo().enqueue(new UserInfoFourthCallback(this));
    }

    /**
     * Null data is ignored. When logged in, it shows the nickname, hides the login button, shows
     * the level row and loads the avatar with a placeholder. Otherwise it shows the visitor
     * nickname, the login button and a fixed avatar. The account text, VIP tag and level are set
     * in both cases.
     */
    void applyUserInfo(UserInfoModel data) {
        if (data != null) {
            boolean isLogined = data.isLogin();
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(isLogined ?
                    data.getNickName() : data.getVisitorNickName());
            loginButton.setVisibility(isLogined ? View.GONE : View.VISIBLE);
            userLevelLayout.setVisibility(isLogined ? View.VISIBLE : View.GONE);
            accountButton.setText(data.getFirstRechargeMsg());//我的账户右侧文字显示
            accountSubTitle.setText(data.getTaDouAndTaQuan());
            vipTag.setBackgroundResource(data.isVip() ? R.drawable.vip_enable
                    : R.drawable.vip_disable);
            vipTag.setText(data.getVipLevelString());
            levelText.setText(data.getGrowUpLevString());
            if (isLogined) {
                Glide.with(activity).load(data.getUserImage())
                        .placeholder(R.drawable.user_space_login_icon).dontAnimate().into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.user_space_unlogin_icon);
            }
            // Posts event 20481 with the avatar link, or the literal "image" when logged out. It
            // is posted after every non-null apply, including the cached one during construction.
            EventBus.getDefault().post(new EventMessage(20481,
                    isLogined ? data.getUserImage() : "image"));
        }
    }

    /**
     * The check-in prompt is posted only for the first data applied after construction, and only
     * when its attendance number is 0. checkInStatus then holds that number, which stops further
     * posts. Example: cached data with 0 posts the prompt, and a later fetched result with 0 does
     * not.
     */
    void applyExtraInfo(final UserExtraInfoModel data) {
        if (data != null) {
            data.isLogin();
            if (checkInStatus == -1 && data
                    .getAttendanceNum() == 0) {
                EventBus.getDefault().post("event_show_checkin_imgae");
            }
            checkInStatus = data
                    .getAttendanceNum();

        }
    }

    /**
     * Treats the panel's current userExtraInfo as the previous state, so it must run before that
     * field is replaced. The listener is called only when both states are logged in with the same
     * user id, the level has risen and the show flag is 1. Example: level 3 before, 4 now and flag
     * 1, so the listener gets "4".
     */
    void checkGrowUpDialog(UserExtraInfoModel data) {
        if (data != null && userExtraInfo.isLogin() && data.isLogin()
                && userExtraInfo.getUserId() == data.getUserId()
                && userExtraInfo.getGrowUpLev() < data.getGrowUpLev() &&
                data.getShowGrowDialog() == 1) {
            listener.showGrowUpDialog(data.getGrowUpLev() + "");
        }
    }

    /**
     * Null data leaves the previous notice and its link in place.
     */
    void applyNotice(UserInfoThirdModel data) {
        if (data != null) {
            noticeUrl = data.getNoticeUrl();
            noticeText.setVisibility(data.isShowNotice() ? View.VISIBLE : View.GONE);
            noticeText.setText(data.getNotice());
        }
    }

    /**
     * Shows the badge when the unread time is non-zero and later than the stamp saved at the last
     * message tap. It also stores that choice for refreshMessageBadge. Example: an unread time of
     * 1500 against a saved 1200 shows the badge. After a tap saves 1500, the same 1500 hides it.
     */
    void applyMessageInfo(UserInfoFourthModel data) {
        if (data != null) {
            lastUnreadMessageTime = data.getLastUnreadMessageTime();
            long latestStamp = PreferenceUtils.getAppFlagLong("latestMessageStamp", 0L);
            if ((lastUnreadMessageTime != 0 && lastUnreadMessageTime > latestStamp)) {
                PreferenceUtils.setAppFlagBoolean("isShowMessageBadge", true);
                messageBadge.setVisibility(View.VISIBLE);
            } else {
                PreferenceUtils.setAppFlagBoolean("isShowMessageBadge", false);
                messageBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns -1 before any extra-info data has been applied. After that it returns the last
     * attendance number, or 1.
     */
    public int getCheckInStatus() {
        return checkInStatus;
    }

    public String getUserImageUrl() {
        return userInfo != null ? userInfo.getUserImage() : "";
    }

    /**
     * Looks up the shared child ids inside the given row. A buttonName of -1 hides the button and
     * ignores buttonBg and buttonTextColor; any other value applies all three. A null sub is
     * passed to setText as it is.
     */
    private void bindMenuItem(View parent, int iconRes, int titleRes, String sub,
                              int buttonName, int buttonBg, int buttonTextColor) {
        ImageView iconImage = (ImageView) parent.findViewById(R.id.imageViewIcon);
        TextView titleText = (TextView) parent.findViewById(R.id.textViewTitle);
        TextView subText = (TextView) parent.findViewById(R.id.textViewSubTitle);
        TextView buttonText = (TextView) parent.findViewById(R.id.textViewButton);
        iconImage.setImageResource(iconRes);
        titleText.setText(titleRes);
        subText.setText(sub);
        if (-1 == buttonName) {
            buttonText.setVisibility(View.GONE);
        } else {
            buttonText.setText(buttonName);
            buttonText.setBackgroundResource(buttonBg);
            buttonText.setTextColor(buttonTextColor);
        }
    }

    @Override
    public void onClick(View view) {
        // Every path must reach onClickEventExit after this entry call. That is why the early
        // return in the score shop case calls it itself.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.check_in:
                EventTracker.trackEvent("Personalcenter_signin");
                EventBus.getDefault().post("event_update_refresh_pensoncenter");
                Intent intent = new Intent(activity, CheckInActivity.class);
                intent.putExtra("isFromUserLayout", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_checkin_activity_show_uselayout,
                        android.R.anim.fade_out);
                break;
            case R.id.user_avatar:
            case R.id.user_name:
            case R.id.enter_user_space:
                EventTracker.trackEvent("Personalcenter_Myspace");
                activity.startActivity(new Intent(activity, UserSpaceActivity.class));
                break;
            // Only the account row's button has this panel as its listener, so this id means the
            // recharge button.
            case R.id.textViewButton:
                EventTracker.trackEvent("Personalcenter_recharge");
                activity.startActivity(new Intent(activity, RechargeMainActivity.class));
                break;
            // The VIP tag and the level text both open RankActivity, with entry 1 for the VIP tag
            // and 0 for the level.
            case R.id.tag_vip:
                EventTracker.trackEvent("Personalcenter_VIP");
                Intent mintent = new Intent(activity, RankActivity.class);
                mintent.putExtra("entry", 1);
                activity.startActivity(mintent);
                break;
            case R.id.textViewLevel:
                EventTracker.trackEvent("Personalcenter_Lv");
                Intent lintent = new Intent(activity, RankActivity.class);
                lintent.putExtra("entry", 0);
                activity.startActivity(lintent);
                break;
            case R.id.login_button:
                EventTracker.trackEvent("Personalcenter_login");
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
            // The notice link goes to the URL scheme handler first. Only when the handler does not
            // take it is the link opened in the pop browser with the server address applied.
            case R.id.notice:
                if (!TextUtils.isEmpty(noticeUrl)) {
                    EventTracker.trackEvent("Personalcenter_announcement");
                    if (!UrlSchemeHandler.handleUrl(activity, noticeUrl, new OuterRefCallBack
                            (this))) {
                        openUrl(ToolUtils.withServerAddress(noticeUrl));
                    }
                }
                break;
            case R.id.item_my_account:
                EventTracker.trackEvent("Personalcenter_account");
                openUrl(userInfo.getAccountUrl());
                break;
            case R.id.item_task:
                EventTracker.trackEvent("Personalcenter_task");
                activity.startActivity(new Intent(activity, TaskActivity.class));
                break;
            case R.id.item_score_web_shop:
                EventTracker.trackEvent("Personalcenter_Exchange");
                // Users who are not bound go to the login tip screen instead of the exchange
                // screen.
                if (!userInfo.isBind()) {
                    Intent intentLogin = new Intent(activity, LoginTipActivity.class);
                    activity.startActivity(intentLogin);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intentToScoreShop = new Intent(activity, CDKeyExchangeActivity.class);
                activity.startActivity(intentToScoreShop);
                break;
            case R.id.item_yu_tang:
                EventTracker.trackEvent("Personalcenter_shuhuangshenqi");
                Intent intentToYuTang = new Intent(activity, YuTangActivity.class);
                activity.startActivity(intentToYuTang);
                break;
            case R.id.item_reading_history:
                Intent intentToReadingHistory = new Intent(activity, ReadingHistoryActivity.class);
                activity.startActivity(intentToReadingHistory);
                break;
            case R.id.layout_setting:
                EventTracker.trackEvent("Personalcenter_setting");
                // When the new-version badge is showing, the latest version is stored as ignored
                // and the flag is cleared. The 12289 handler then only shows the badge again for a
                // different version. The settings screen is told whether the badge was showing.
                boolean isShowVersion = settingBadge.getVisibility() == View.VISIBLE;
                if (isShowVersion) {
                    String version = PreferenceUtils.getAppFlagStringOrEmpty("latestVersion");
                    PreferenceUtils.setAppFlagBoolean("isShowNewVersionBadge", false);
                    PreferenceUtils.setAppFlag("ignoreVersion", version);
                    settingBadge.setVisibility(View.INVISIBLE);
                }
                Intent tintent = new Intent(activity, TaduSettingActivity.class);
                tintent.putExtra("is_show_version_new", isShowVersion);
                activity.startActivity(tintent);
                break;
            case R.id.layout_message:
                EventTracker.trackEvent("Personalcenter_message");
                openUrl(userInfo.getMessageUrl());
                // Clears the badge and saves the unread time as seen, so applyMessageInfo will not
                // show the badge again for the same time. A time of zero or less is not saved.
                if (messageBadge.getVisibility() == View.VISIBLE) {
                    messageBadge.setVisibility(View.INVISIBLE);
                    if (lastUnreadMessageTime > 0) {
                        PreferenceUtils.setAppFlagLong("latestMessageStamp", lastUnreadMessageTime);
                    }
                    PreferenceUtils.setAppFlagBoolean("isShowMessageBadge", false);
                }
                break;
            case R.id.layout_day_night:
                // Reads the saved mode, flips both the activity and the preference, and sets the
                // reader color profile to the new mode. Afterwards the row names the mode that the
                // next tap would switch to.
                boolean isNightMode = PreferenceUtils.isNightMode();

                if (viewOptions == null) {
                    viewOptions = new ViewOptions();
                }
                // A per-user flag is set whenever night mode is turned on. It is never cleared
                // here.
                if (!isNightMode) {
                    PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_night_mode"), true);
                }
                String eventName = (isNightMode ? "Personalcenter_nightoff" : "Personalcenter_nighton");
                EventTracker.trackEvent(eventName);

                activity.toggleDayNight();
                PreferenceUtils.setNightMode(!isNightMode);

                viewOptions.ColorProfileName.setValue(isNightMode ? "defaultLight" : "defaultDark");
                dayNightIcon.setImageResource(isNightMode ? R.drawable.icon_night : R.drawable.icon_day);
                dayNightText.setText(isNightMode ? NIGHT_TEXT : DAY_TEXT);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setNightMode(boolean isNightMode) {
        dayNightIcon.setImageResource(isNightMode ? R.drawable.icon_night : R.drawable.icon_day);
        dayNightText.setText(isNightMode ? NIGHT_TEXT : DAY_TEXT);
    }

    private void openUrl(String url) {
        activity.openPopBrowser(url);
    }

    /**
     * The header takes all four padding values, while the root only takes the bottom one.
     */
    public void applyPadding(Rect padding) {
        headerLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        userInfoRoot.setPadding(0, 0, 0, padding.bottom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        switch (msg.getId()) {
            case 12289: {
                // ignoreVersion falls back to the running version name. With nothing ignored yet,
                // any version other than the installed one shows the badge. The received version
                // is always saved as latestVersion, and the settings tap copies it into
                // ignoreVersion.
                String ignoreVersion = PreferenceUtils.getAppFlagString("ignoreVersion", ToolUtils.getVersionName());
                String latestVersion = msg.getMsg();
                if (!ignoreVersion.equals(latestVersion)) {
                    PreferenceUtils.setAppFlagBoolean("isShowNewVersionBadge", true);
                    refreshSettingBadge();
                }
                PreferenceUtils.setAppFlag("latestVersion", latestVersion);
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if (TextUtils.equals(msg, "event_refresh_check_in_flag")) {
            // Marks check-in as done. applyExtraInfo only posts its prompt while this value is -1,
            // and the next extra-info data replaces it.
            checkInStatus = 1;
        } else if (TextUtils.equals(msg, "event_reset_user_info_data")) {
            // The profile, the avatar or the account changed: the panel loads the user again.
            refreshData(true);
        } else if (TextUtils.equals(msg, "event_hide_task_new_icon")) {
            // The task page has been opened: its "new" badge is not shown again.
            PreferenceUtils.setAppFlagBoolean("user_info_task_new_badge", false);
            showTaskBadge(false, R.drawable.task_new);
        }
    }

    /**
     * Implemented by the owner of the panel. It receives the grow-up level as text and the
     * combined visibility of the three badges.
     */
    public interface UserInfoListener {

        void showGrowUpDialog(final String lev);

        void onBadgeVisibilityChanged(int visibility);
    }
}
