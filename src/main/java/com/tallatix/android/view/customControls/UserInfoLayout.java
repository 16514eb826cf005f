/*
 * Binds a user profile panel and its menu entries to views found under a supplied root, filling
 * them from a cached user-info result and refreshing it through a network request whose callback
 * replaces, rebinds and caches that result. A persisted UserInfoConf holds the throttle time, the
 * last seen unread-message time, the update version and per-badge flags; it is loaded before the
 * first fetch and saved after each bind or state change. Red dots for messages, updates and tasks
 * go through showDot, which reports to the host's UserInfoCallback when a dot first appears.
 * Clicks open activities, web pages through the host BaseActivity, an update check or a gift
 * dialog, and most are logged to analytics; an EventBus subscriber on the main thread takes in new
 * update versions.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.api.RequestHelper;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.log.LogUtils;
import com.tallatix.android.common.manager.EventTracker;
import com.tallatix.android.common.account.UpdateManager;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.UserInfoBean;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.dialog.GiftDialog;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.fenshu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener for most panel views and as the request callback for user-info fetches;
 * the three inner listener classes handle the deposit button, the privilege item and button, and
 * the login text instead.
 */
@NBSInstrumented
public class UserInfoLayout implements View.OnClickListener, CallBackInterface {
    /**
     * Implemented by the host to hear about red dots and level-ups; the only call to
     * onDotCountChanged here passes 0, so the argument carries no count.
     */
    public static abstract interface UserInfoCallback {
        public abstract void onDotCountChanged(int count);

        public abstract void showGrowUpDialog(String msg);
    }

    /**
     * Identifiers passed to showDot to say which badge became visible; DOT_UPDATE is also reused
     * as the id of the EventMessage posted after an update check.
     */
    private static final int DOT_MESSAGE = 0;       //小红点消息
    private static final int DOT_GIFT = 1;          //小红点幸运大奖
    private static final int DOT_UPDATE = 2;        //小红点更新
    private static final int DOT_TASK = 3;          //小红点任务

    //User Info
    UserInfoResult userInfo = null;
    /**
     * userInfo and this conf are replaced by loadLocalCache, which substitutes empty objects for
     * missing caches, so neither is null once the constructor has run; bindUserInfo and the click
     * handlers dereference them without checks.
     */
    UserInfoConf userInfoConf = null;

    /**
     * Non-null while a fetch started by fetchUserInfo is pending; callBack clears it, and
     * fetchUserInfo drops it after five minutes so a reply that never arrives cannot block later
     * non-forced fetches.
     */
    RequestHelper userInfoRequest = null;
    /**
     * Public so the static clearUserCache and any other holder of the key address the same cache
     * entry.
     */
    public static final String CONF_CACHE_KEY = "UserInfoLayout_USER_CONF";
    /**
     * Throttle windows for non-forced fetches, in milliseconds: 60000 and 300000.
     */
    private static final int ONE_MINUTE_MS = 1 * 60 * 1000;
    private static final int FIVE_MINUTES_MS = 5 * 60 * 1000;
    //Dot
    View dotView;
    /**
     * Only written by setMainDotHidden and read back by isMainDotHidden; showDot decides from the
     * persisted isMainDotDisplay instead.
     */
    private boolean mainDotHidden = false;

    //UI
    Activity activity;
    LinearLayout clickItemLayout;

    ProgressBar giftProgressBar;    // 礼品兑换进度条
    Button giftCancelButton; // 礼物兑换取消按钮
    Button giftConfirmButton;// 礼物兑换确定按钮

    CircleImageView headerImage;    // 头像
    ImageView iconImage;
    TextView userNameText;
    TextView loginText;//(未登录)
    TextView levelText;
    ImageView vipImage, giftImage;
    /**
     * Indexed directly by userMap.vipLevel in bindUserInfo, so levels 0 to 7 map to these eight
     * drawables in order.
     */
    int vipIcons[] = {R.drawable.vip0,
            R.drawable.vip1,
            R.drawable.vip2,
            R.drawable.vip3,
            R.drawable.vip4,
            R.drawable.vip5,
            R.drawable.vip6,
            R.drawable.vip7};
    View accountView;//我的帐户
    View taskView;//我的任务
    View specialView;//特权中心
    View giftView;//礼品兑换
    View scoreView;//我的积分
    View commentView;//我的书评
    View messageView;//消息中心
    View updateView;//检查更新
    View settingView;//设置
    private View messageLayout;

    TextView accountButton;//充值
    TextView specialButton;//购买
    TextView accountSubtitle;//信息： xxx
    TextView scoreSubtitle;//信息： xxx
    View noticeSeparator;    // 通知分隔线
    // 中间部分标记是否有新内容的红点块
    ImageView updateBadge;    // 检查更新 是否有新内容的红点块

    ImageView updateImage;//(有){新版}
    ImageView confImage;//({设置})
    /**
     * The badge's visibility is itself state: bindUserInfo reads it to decide whether the task dot
     * counts, and showTaskDotIfNewDay acts only while it is GONE.
     */
    ImageView taskBadge;//任务提醒红点

    /**
     * One instance of each, reused on every bindClickListeners call.
     */
    LoginClickListener loginListener = new LoginClickListener();
    PrivilegeClickListener privilegeListener = new PrivilegeClickListener();
    DepositClickListener depositListener = new DepositClickListener();
    private ImageView loginTipIcon;

    //CallBack
    private UserInfoCallback callback;

    /**
     * Order matters here: views are looked up first, the task badge is set before
     * showTaskDotIfNewDay checks its visibility, and loadLocalCache must run before fetchUserInfo,
     * which reads userInfoConf and binds userInfo. Every id used below must exist under root.
     */
    public UserInfoLayout(final UserInfoCallback evtXCallback, Activity activity, View root) {
        clickItemLayout = (LinearLayout) root.findViewById(R.id.vg_click_item);
        //已登录信息
        loginTipIcon = (ImageView) root.findViewById(R.id.vg_icon_iflogin_tip);

        messageLayout = root.findViewById(R.id.vg_message);
        iconImage = (ImageView) root.findViewById(R.id.imageViewIcon);
        dotView = root.findViewById(R.id.viewDot);
        headerImage = (CircleImageView) root.findViewById(R.id.imageViewHeader);
        userNameText = (TextView) root.findViewById(R.id.textViewUserName);
        loginText = (TextView) root.findViewById(R.id.textViewLogin);
        vipImage = (ImageView) root.findViewById(R.id.textViewVip);
        levelText = (TextView) root.findViewById(R.id.textViewLevel);
        giftImage = (ImageView) root.findViewById(R.id.imageViewGift);

        // The gift image gets its listener once here; the other listeners are attached in
        // bindClickListeners on each bind.
        giftImage.setOnClickListener(this);

        //板块
        accountView = root.findViewById(R.id.viewMyAccount);
        taskView = root.findViewById(R.id.viewMyTask);
        specialView = root.findViewById(R.id.viewSpecial);
        giftView = root.findViewById(R.id.viewGift);
        scoreView = root.findViewById(R.id.viewScore);
        commentView = root.findViewById(R.id.viewMyComment);
        messageView = root.findViewById(R.id.viewMessage);
        updateView = root.findViewById(R.id.viewUpdate);
        // Badges, buttons and subtitles are looked up inside their own item views because each
        // menu item reuses the same child ids; a lookup from root would return the first match
        // only.
        updateBadge = (ImageView) updateView.findViewById(R.id.badge);
        settingView = root.findViewById(R.id.viewSetting);
        //小项目
        accountButton = (TextView) accountView.findViewById(R.id.textViewButton);
        specialButton = (TextView) specialView.findViewById(R.id.textViewButton);
        accountSubtitle = (TextView) accountView.findViewById(R.id.textViewSubTitle);
        scoreSubtitle = (TextView) scoreView.findViewById(R.id.textViewSubTitle);

        updateImage = (ImageView) root.findViewById(R.id.textViewUpdate);
        confImage = (ImageView) root.findViewById(R.id.textViewConf);
        taskBadge = (ImageView) taskView.findViewById(R.id.badge);
        noticeSeparator = root.findViewById(R.id.viewSepNotice);

        this.activity = activity;
        this.callback = evtXCallback;

        headerImage.setBorderColorResource(R.color.bgColor_selected);

        // 我的账户：按钮 充值
        TextView tvButton = (TextView) accountView.findViewById(R.id.textViewButton);
        ViewGroup.LayoutParams layoutParams = tvButton.getLayoutParams();
        layoutParams.height = ToolUtils.dpToPx(20.0F);
        layoutParams.width = ToolUtils.dpToPx(40.0F);
        tvButton.setLayoutParams(layoutParams);
        // A button argument of -1 hides the item's button; only the account and privilege items
        // keep one.
        bindMenuItem(accountView, R.drawable.user_info_myaccount, R.string.user_info_my_account, activity.getString(R.string.user_info_my_account_sub), R.string.user_info_my_account_charge, R.drawable.user_info_my_account_button_bg, Color.parseColor("#ff8746"));
        // 特权中心：按钮 免费开通
        bindMenuItem(specialView, R.drawable.user_info_special, R.string.user_info_special, null, R.string.user_info_special_free, R.drawable.user_info_special_button_bg, Color.parseColor(ToolUtils.getString(R.string.tadu_color)));
        // 我的积分
        bindMenuItem(scoreView, R.drawable.user_info_score, R.string.user_info_score, activity.getString(R.string.user_info_score_sub), -1, -1, -1);
        // 礼品兑换
        bindMenuItem(giftView, R.drawable.user_info_gift, R.string.user_info_gift, null, -1, -1, -1);
        // 我的书评
        bindMenuItem(commentView, R.drawable.user_info_comment, R.string.user_info_comment, null, -1, -1, -1);
        // 我的任务
        bindMenuItem(taskView, R.drawable.user_info_task, R.string.user_info_task, null, -1, -1, -1);
        // 消息中心
        bindMenuItem(messageView, R.drawable.user_info_message, R.string.user_info_message, null, -1, -1, -1);
        // 检查更新
        bindMenuItem(updateView, R.drawable.user_info_update, R.string.user_info_update, null, -1, -1, -1);
        // 设置
        bindMenuItem(settingView, R.drawable.user_info_setting, R.string.user_info_setting, null, -1, -1, -1);

        // When a versionName flag is stored, the task badge shows task_new as long as
        // user_info_task_new_badge is true, its default; with no stored versionName that flag is
        // written false and the badge keeps its layout visibility.
        String lastName = PreferenceUtils.getAppFlagStringOrEmpty("versionName");
        if (!TextUtils.isEmpty(lastName)) {
            setTaskBadge(PreferenceUtils.getAppFlagBoolean("user_info_task_new_badge", true), R.drawable.task_new);
        } else {
            PreferenceUtils.setAppFlagBoolean("user_info_task_new_badge", false);
        }
        // Runs after the step above so a visible task_new badge suppresses the daily red dot.
        showTaskDotIfNewDay();

        loadLocalCache();
        // Not forced, so a fetch within a minute of the cached refreshTime is skipped and only
        // cached data gets bound.
        fetchUserInfo(false);
    }

    /**
     * Shows the task red dot at most once per calendar day. Day keys are year*1000 + day of year:
     * day 33 of year Y gives Y*1000+33, and day 1 of Y+1 gives (Y+1)*1000+1, which is greater, so
     * a year rollover counts as a new day. The default of -1 puts the last check before now, so a
     * first run shows the dot if the badge is hidden. The time is stored only when the dot is
     * shown.
     */
    public void showTaskDotIfNewDay(){
        long dotCheckTime = PreferenceUtils.getAppFlagLong("user_info_task_dot_badge", -1L);
        long currentTimeMillis = System.currentTimeMillis();

        Calendar lastCheckCalendar = Calendar.getInstance(); //设置日历
        lastCheckCalendar.setTimeInMillis(dotCheckTime);
        int lastCheckDay = lastCheckCalendar.get(Calendar.YEAR) * 1000 + lastCheckCalendar.get(Calendar.DAY_OF_YEAR);

        Calendar currentTimeCalendar = Calendar.getInstance(); //设置日历
        currentTimeCalendar.setTimeInMillis(currentTimeMillis);
        int currentTimeDay = currentTimeCalendar.get(Calendar.YEAR) * 1000 + currentTimeCalendar.get(Calendar.DAY_OF_YEAR);

        // All three must hold: the clock moved forward past the stored time, the day key grew, and
        // no badge is already showing, so a visible task_new badge wins.
        if(currentTimeMillis > dotCheckTime && currentTimeDay > lastCheckDay && taskBadge.getVisibility() == View.GONE) {
            setTaskBadge(true, R.drawable.red_dot);
            PreferenceUtils.setAppFlagLong("user_info_task_dot_badge", currentTimeMillis);
        }
    }

    /**
     * strResId is passed straight to setImageResource, so callers pass a drawable id such as
     * task_new or red_dot.
     */
    public void setTaskBadge(boolean visibility, int strResId) {
        taskBadge.setImageResource(strResId);
        taskBadge.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding writes isMainDotDisplay false to disk so showDot stops notifying until a dot newly
     * appears; passing false changes only the in-memory field.
     */
    public void setMainDotHidden(boolean mainDotHidden) {
        this.mainDotHidden = mainDotHidden;
        if (mainDotHidden) {
            userInfoConf.isMainDotDisplay = false;
            FileUtil.saveCache(userInfoConf, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
        }
    }

    public boolean isMainDotHidden() {
        return mainDotHidden;
    }

    /**
     * Reloads both caches, discarding the in-memory userInfo, and forces a network fetch
     * regardless of the throttle.
     */
    public void refresh() {
        loadLocalCache();
        fetchUserInfo(true);
    }

    /**
     * The update version held before the reload is reapplied through setCurrentUpdateVersion, so a
     * version received by onEvent survives even if the file copy differs; that call also sets
     * canUpdate true again when the versions differ.
     */
    public void loadLocalCache() {
        //重新加载缓存时保留当前的更新版本号
        String version = null;
        if (userInfoConf != null)
            version = userInfoConf.currentUpdateVersion;

        // This key literal matches the one used by callBack and clearUserCache.
        userInfo = (UserInfoResult) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "UserInfoLayout_USER_INFO", UserInfoResult.class);
        userInfoConf = (UserInfoConf) FileUtil.loadCache(PathConstants.APP_FILES_DIR, CONF_CACHE_KEY, UserInfoConf.class);
        if (userInfoConf == null) {
            userInfoConf = new UserInfoConf();
        }
        if (userInfo == null)
            userInfo = new UserInfoResult();

        if (!TextUtils.isEmpty(version)) {
            userInfoConf.setCurrentUpdateVersion(version);
        }
    }

    /**
     * Writes null under both keys; the next loadLocalCache then falls back to empty objects.
     */
    public static void clearUserCache(Context context) {
        FileUtil.saveCache(null, PathConstants.APP_FILES_DIR, "UserInfoLayout_USER_INFO");
        FileUtil.saveCache(null, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
    }

    /**
     * Sends the same request as fetchUserInfo from a static context with its own callback object,
     * so no instance state such as refreshTime or the pending request is touched.
     */
    public static void prefetchUserInfo() {
        UserInfoPrefetchCallback userInfoTask = new UserInfoPrefetchCallback();
        RequestHelper userInfoRequest = new RequestHelper();
        userInfoRequest.request(userInfoTask, new UserInfoBean(), null, null, false, false, false, true, true);
    }

    /**
     * Binds cached data first so the panel fills at once. Without force: under a minute since
     * refreshTime returns; over five minutes forgets any pending request; in between, a pending
     * request also returns. With refreshTime 3 minutes ago and userInfoRequest still set the fetch
     * is skipped; at 6 minutes it is cleared and a new request goes out.
     */
    public void fetchUserInfo(boolean force) {
        // 先用缓存数据更新界面
        bindUserInfo(userInfo);
        long now = ToolUtils.getNowMillis();

        if (!force) {
            if (now - userInfoConf.refreshTime < ONE_MINUTE_MS)
                return;

            if (now - userInfoConf.refreshTime > FIVE_MINUTES_MS)
                userInfoRequest = null;

            if (userInfoRequest != null)
                return;
        }

        // No request is sent without a user id, and refreshTime advances only when one is sent.
        String userID = ApplicationData.application.getUserManager().getUserId();
        if (!TextUtils.isEmpty(userID)) {
            // refreshTime lives in the conf and reaches disk on the next conf save, such as the
            // bind after the reply.
            userInfoConf.refreshTime = now;
            userInfoRequest = new RequestHelper();
            UserInfoBean userInfoTask = new UserInfoBean();
            userInfoRequest.request(this, userInfoTask, null, null, false, false, false, true, true);
        }
    }

    public String getUserImage() {
        return userInfo != null ? userInfo.userMap.userImage : "";
    }

    /**
     * Clears the pending marker first so that even a failed reply lets the next fetch proceed. A
     * reply without data is only logged, and userInfo and its cache stay as they were.
     */
    @Override
    public Object callBack(Object obj) {
        userInfoRequest = null;
        if (obj instanceof UserInfoBean) {
            UserInfoBean userInfoResponse = (UserInfoBean) obj;
            if (userInfoResponse.getData() == null) {
                LogUtils.error("UserInfoLayout_callBack_175:\t" + userInfoResponse.getCode() + userInfoResponse.getMessage());
            } else {
                UserInfoResult newUserInfo = userInfoResponse.getData();
                // The level-up dialog needs the same logged-in user before and after, a higher
                // growUpLev and the server's showGrowDialog set to 1; a rise from level 3 to 4
                // with that flag passes "4".
                if (userInfo.isLogin() && newUserInfo.isLogin() && userInfo.userMap.userId == newUserInfo.userMap.userId &&//登录用户没有发生变化
                        userInfo.userMap.growUpLev < newUserInfo.userMap.growUpLev &&//等级提升
                        newUserInfo.userMap.showGrowDialog == 1) {//后台命令弹窗
                    callback.showGrowUpDialog(newUserInfo.userMap.growUpLev + "");
                }
                // 友盟
                if (!newUserInfo.noticeFrontMap.notice.equals(userInfo.noticeFrontMap.notice)) {

                    MobclickAgent.onEvent(ApplicationData.application, "myspace_getannouncement");
                    EventTracker.INSTANCE.onEvent("myspace_getannouncement", false);
                }

                // Replace, rebind, then write the cache; bindUserInfo also saves the conf.
                userInfo = userInfoResponse.getData();
                bindUserInfo(userInfo);
                FileUtil.saveCache(userInfo, PathConstants.APP_FILES_DIR, "UserInfoLayout_USER_INFO");
            }
        }
        return null;
    }

    /**
     * Fills one menu item from resource ids. A -1 button hides the button view, and buttonBg and
     * buttonTextColor are then ignored; a null subTitle leaves the subtitle empty.
     */
    private void bindMenuItem(View view, int icon, int title, String subTitle, int button, int buttonBg, int buttonTextColor) {
        ImageView iconImage = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView titleText = (TextView) view.findViewById(R.id.textViewTitle);
        TextView subTitleText = (TextView) view.findViewById(R.id.textViewSubTitle);
        TextView buttonText = (TextView) view.findViewById(R.id.textViewButton);

        iconImage.setImageResource(icon);
        titleText.setText(title);
        subTitleText.setText(subTitle);
        // textViewButton
        if (-1 == button) {
            buttonText.setVisibility(View.GONE);
        } else {
            buttonText.setText(button);
            buttonText.setBackgroundResource(buttonBg);
            buttonText.setTextColor(buttonTextColor);
        }
    }

    /**
     * With null info, shows a logged-out placeholder. Otherwise login state picks between a guest
     * view, with placeholder avatar and prefixed nickname, and a logged-in view whose avatar Glide
     * loads. The dot, notice and privilege checks read the field userInfo rather than info, and
     * every caller here passes userInfo. It ends by re-attaching listeners, refreshing the update
     * and task dots and saving the conf.
     */
    private void bindUserInfo(UserInfoResult info) {
        if (info == null) {//无用户信息
            loginText.setVisibility(View.VISIBLE);
            loginTipIcon.setImageResource(R.drawable.user_space_icon_unlogin_tip);
            scoreSubtitle.setText(String.format(activity.getString(R.string.user_info_score_sub), "--"));
            accountSubtitle.setText(String.format(activity.getString(R.string.user_info_my_account_sub), "0"));
            dotView.setVisibility(View.GONE);//小红点

            headerImage.setImageResource(R.drawable.user_space_unlogin_icon);
            headerImage.setBorderColor(Color.TRANSPARENT);
            noticeSeparator.setVisibility(View.GONE);
            specialButton.setVisibility(View.INVISIBLE);//"免费开通"
            userNameText.setVisibility(View.GONE);//"xxx"
        } else {
            if (!info.isLogin()) {
                loginText.setVisibility(View.VISIBLE);
                headerImage.setImageResource(R.drawable.user_space_unlogin_icon);
                headerImage.setBorderColor(Color.TRANSPARENT);
                loginTipIcon.setImageResource(R.drawable.user_space_icon_unlogin_tip);

                if (info.userMap.nickName != null && info.userMap.nickName.length() > 0) {
                    userNameText.setVisibility(View.VISIBLE);
                    userNameText.setText("游客：" + info.userMap.nickName);//昵称
                }
                // Both branches post an EventMessage with id 20481: the literal "image" for
                // guests, and the avatar URL for logged-in users.
                EventBus.getDefault().post(new EventMessage(20481, "image"));
            } else {//已登录：头像，昵称
                loginText.setVisibility(View.GONE);
                loginTipIcon.setImageResource(R.drawable.user_space_icon_login_tip);
                com.bumptech.glide.Glide.with(activity).load(info.userMap.userImage).placeholder(R.drawable.user_space_login_icon).dontAnimate().into(headerImage);//头像
                headerImage.setBorderColor(0xFFE8E8E8);
                userNameText.setText(info.userMap.nickName);//昵称
                userNameText.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new EventMessage(20481, info.userMap.userImage));
            }
            scoreSubtitle.setText(String.format(activity.getString(R.string.user_info_score_sub), String.valueOf(info.userMap.score)));//---积分
            accountSubtitle.setText(info.userMap.tadou + "塔豆+" + info.userMap.taquan + "塔券");//信息： xxx

            vipImage.setImageResource(vipIcons[info.userMap.vipLevel]);// vip0
            levelText.setText("Lv." + info.userMap.growUpLev);//Lv.0

            // Strings compare lexicographically, so any non-empty server time beats the "" of a
            // fresh conf; the dot goes away once the viewMessage click stores the same value.
            // Hiding also resets currentMessageDot so the next appearance counts as new in
            // showDot.
            if (userInfo.getLastUnreadMessageTime().compareTo(userInfoConf.getLastUnreadMessageTime()) > 0) {
                dotView.setVisibility(View.VISIBLE);
                showDot(DOT_MESSAGE);
            } else {
                userInfoConf.currentMessageDot = false;
                dotView.setVisibility(View.GONE);
            }

            if (userInfo.noticeFrontMap.notice.length() == 0) {
                noticeSeparator.setVisibility(View.GONE);
            } else {
                noticeSeparator.setVisibility(View.VISIBLE);
            }

            // Status 0, 1 and 2 show the free, buy and expired labels; 3 or any other value hides
            // the button but keeps its space, as INVISIBLE does.
            switch (userInfo.privelege.status) {
                case 0:
                    specialButton.setText(R.string.user_info_special_free);
                    specialButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    specialButton.setText(R.string.user_info_special_buy);
                    specialButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    specialButton.setText(R.string.user_info_special_expired);
                    specialButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                default:
                    specialButton.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        bindClickListeners();

        // Checked on every bind, the null-info case included.
        if (userInfoConf.isUpdateDotDisplay()) {
            updateBadge.setVisibility(View.VISIBLE);
            updateBadge.setImageResource(R.drawable.red_dot);

            showDot(DOT_UPDATE);
        } else {
            updateBadge.setVisibility(View.INVISIBLE);
            userInfoConf.currentUpdateDot = false;
        }

        // A hidden badge resets currentTaskDot so that showing it later notifies again.
        if (taskBadge.getVisibility() == View.VISIBLE)
            showDot(DOT_TASK);
        else
            userInfoConf.currentTaskDot = false;

        // Persists the dot flags changed above, along with any refreshTime set by fetchUserInfo.
        FileUtil.saveCache(userInfoConf, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
    }

    /**
     * needEvent starts from the persisted isMainDotDisplay, so while the main dot is shown every
     * call notifies. Otherwise only the first appearance of each kind, tracked by its current*Dot
     * flag, notifies. With both isMainDotDisplay and currentUpdateDot false, DOT_UPDATE sets the
     * flag, logs analytics, notifies and sets isMainDotDisplay; a repeat call then notifies again
     * because isMainDotDisplay is now true.
     */
    private void showDot(int what) {
        boolean needEvent = userInfoConf.isMainDotDisplay;

        if (DOT_GIFT == what && !userInfoConf.currentGiftDot) {
            userInfoConf.currentGiftDot = true;
            needEvent = true;
        } else if (what == DOT_MESSAGE && !userInfoConf.currentMessageDot) {
            userInfoConf.currentMessageDot = true;
            MobclickAgent.onEvent(ApplicationData.application, "myspace_message_red");
            EventTracker.INSTANCE.onEvent("myspace_message_red", false);
            needEvent = true;
        } else if (DOT_UPDATE == what && !userInfoConf.currentUpdateDot) {
            userInfoConf.currentUpdateDot = true;
            needEvent = true;
            MobclickAgent.onEvent(ApplicationData.application, "myspace_checknew_red");
            EventTracker.INSTANCE.onEvent("myspace_checknew_red", false);
        } else if (DOT_TASK == what && !userInfoConf.currentTaskDot) {
            userInfoConf.currentTaskDot = true;
            needEvent = true;
        }

        // The conf is saved right away so the main dot state survives a reload until
        // setMainDotHidden(true) resets it.
        if (needEvent) {
            callback.onDotCountChanged(0);
            userInfoConf.isMainDotDisplay = true;
            FileUtil.saveCache(userInfoConf, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
        }
    }

    /**
     * specialButton is assigned twice; a view keeps one click listener, so the later
     * privilegeListener replaces this one.
     */
    private void bindClickListeners() {

        levelText.setOnClickListener(this);
        vipImage.setOnClickListener(this);

        scoreView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        taskView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        commentView.setOnClickListener(this);

        specialButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        messageLayout.setOnClickListener(this);

        updateImage.setOnClickListener(this);
        confImage.setOnClickListener(this);
        accountButton.setOnClickListener(depositListener);
        specialView.setOnClickListener(privilegeListener);
        specialButton.setOnClickListener(privilegeListener);
        loginText.setOnClickListener(loginListener);
        messageView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The trace enter and exit calls bracket the switch, and
     * the breaks inside cases only leave the switch, so the exit call still runs.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.viewMyComment://我的書评
                MobclickAgent.onEvent(ApplicationData.application, "myspace_book_review");//友盟数据统计-书评
                EventTracker.INSTANCE.onEvent("myspace_book_review", false);
                openWebUrl(userInfo.getCommentUrl());
                break;
            case R.id.textViewUserName ://您的昵称
            case R.id.imageViewHeader://头像
                activity.startActivity(new Intent(activity, UserSpaceActivity.class));
                break;
            // Level and VIP open the same activity, with entry 0 and 1 respectively.
            case R.id.textViewLevel://等级
            {
                Intent intent = new Intent(activity, RankActivity.class);
                intent.putExtra("entry", 0);
                activity.startActivity(intent);
            }
            break;
            case R.id.textViewVip: {
                Intent intent = new Intent(activity, RankActivity.class);
                intent.putExtra("entry", 1);
                activity.startActivity(intent);
                break;
            }
            case R.id.imageViewGift: {// 幸运大奖
                MobclickAgent.onEvent(ApplicationData.application, "myspace_lucky_draw");
                EventTracker.INSTANCE.onEvent("myspace_lucky_draw", false);

                // Saved only when the day of year changed, so repeated taps on one day write
                // nothing.
                if (userInfoConf.setClickGiftTime(ToolUtils.getNowMillis())) {
                    FileUtil.saveCache(userInfoConf, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
                }
                // A plain string event is posted before the check-in screen opens.
                EventBus.getDefault().post("event_update_refresh_pensoncenter");
                Intent intent = new Intent(activity, CheckInActivity.class);
                intent.putExtra("isFromUserLayout", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_checkin_activity_show_uselayout, 0);
                break;
            }
            case R.id.viewMyAccount:
                MobclickAgent.onEvent(ApplicationData.application, "myspace_account");
                EventTracker.INSTANCE.onEvent("myspace_account", false);
                openWebUrl(userInfo.getAccountUrl());
                break;
            case R.id.viewMyTask:
                MobclickAgent.onEvent(ApplicationData.application, "myspace_task");
                EventTracker.INSTANCE.onEvent("myspace_task", false);
                activity.startActivity(new Intent(activity, TaskActivity.class));
                break;
            case R.id.viewMessage://消息
                MobclickAgent.onEvent(ApplicationData.application, "myspace_message");
                EventTracker.INSTANCE.onEvent("myspace_message", false);

                // Hiding the dot and storing the server's unread time makes the next bind compare
                // equal, so the dot stays gone.
                openWebUrl(userInfo.getMessageUrl());
                dotView.setVisibility(View.INVISIBLE);

                if (userInfoConf.setLastUnreadMessageTime(userInfo.getLastUnreadMessageTime())) {
                    FileUtil.saveCache(userInfoConf, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
                }
                break;
            case R.id.viewScore://积分
                MobclickAgent.onEvent(ApplicationData.application, "myspace_bonus_point");
                EventTracker.INSTANCE.onEvent("myspace_bonus_point", false);
                Intent intent = new Intent(activity, CreditsActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.viewUpdate:
                // The badge hides even while a download runs; that case shows a toast and leaves
                // the switch before any check.
                updateBadge.setVisibility(View.INVISIBLE);

                if (UpdateManager.isDownloading()) {//显示Toast
                    ToolUtils.showToastRes(R.string.user_info_update_downloading, false);
                    break;
                }

                // canUpdate false makes isUpdateDotDisplay false until setCurrentUpdateVersion
                // receives a different version.
                if (userInfoConf.setCanUpdate(false)) {
                    FileUtil.saveCache(userInfoConf, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
                }
                MobclickAgent.onEvent(ApplicationData.application, "myspace_checknew");
                EventTracker.INSTANCE.onEvent("myspace_checknew", false);
                RequestHelper updateRequest = new RequestHelper();
                // When the check finishes, the Runnable posts an EventMessage with id DOT_UPDATE
                // (2) and empty text; onEvent in this class handles only id 12289, so it does not
                // act on this message.
                updateRequest.checkUpdate(activity, false, new Runnable() {

                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventMessage(DOT_UPDATE, ""));
                    }
                });
                break;
            case R.id.viewGift://礼品兑换
                MobclickAgent.onEvent(ApplicationData.application, "myspace_Exchange");
                EventTracker.INSTANCE.onEvent("myspace_Exchange", false);
                // Logged-out users get a toast and no dialog.
                if (!ApplicationData.application.getUserManager().isLoggedIn()) {
                    ToolUtils.showToastRes(R.string.gift_prompt, false);
                    break;
                }
                // The dialog's widgets are kept in fields, and each opening replaces them.
                final GiftDialog giftDialog = new GiftDialog(activity);
                giftProgressBar = giftDialog.getProgressBar();
                giftCancelButton = giftDialog.getCancelButton();

                giftConfirmButton = giftDialog.getConfirmButton();

                EditText et = giftDialog.getEditText();
                // Swaps the input's background to mark focus.
                et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            giftDialog.getEditText().setBackgroundResource(R.drawable.bg_dialog_touch_gray);
                        } else {
                            giftDialog.getEditText().setBackgroundResource(R.drawable.bg_dialog_edittext_gray);
                        }
                    }
                });

                // Stretches the dialog to the display width and pins it to the bottom.
                WindowManager wm = (WindowManager) activity.getWindowManager();
                Display d = wm.getDefaultDisplay();
                WindowManager.LayoutParams p = giftDialog.getWindow().getAttributes();
                p.width = d.getWidth();
                giftDialog.getWindow().setAttributes(p);
                giftDialog.getWindow().setGravity(Gravity.BOTTOM);

                giftDialog.setTitleText(activity.getString(R.string.gift_title), 0);
                giftDialog.setHint(R.string.gift_edit_hint);
                giftDialog.setStyle(0);
                ToolUtils.showSoftInput(activity, giftDialog.getEditText());
                giftCancelButton.setText(R.string.gift_dialog_cancel);//取消
                giftConfirmButton.setText(R.string.gift_dialog_certain);//确定

                giftConfirmButton.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Empty or non-numeric input falls into the catch and becomes 0,
                                // so "abc" shows the zero toast, and "250" shows the over-200
                                // toast.
                                int num = 0;
                                try {
                                    num = Integer.parseInt(giftDialog.getEditText().getText().toString());
                                } catch (NumberFormatException e) {
                                    num = 0;
                                }
                                if (num == 0) {
                                    ToolUtils.showToastRes(R.string.gift_zero, false);
                                } else if (num > 200) {
                                    ToolUtils.showToastRes(R.string.gift_over_200, false);
                                }
                            }
                        });

                giftCancelButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                giftDialog.dismiss();
                            }
                        });
                break;//礼品兑换
            case R.id.viewSetting:
                Intent settingIntent = new Intent(activity, TaduSettingActivity.class);
                activity.startActivity(settingIntent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The cast requires the host to be a BaseActivity; any other Activity throws
     * ClassCastException at click time.
     */
    private void openWebUrl(String url) {
        ((BaseActivity) activity).openUrl(url);
    }

    /**
     * Persisted panel state, written by FileUtil under CONF_CACHE_KEY. The set* methods return
     * whether anything changed so callers save only then, and the current*Dot flags record which
     * dots showDot has already counted.
     */
    public static class UserInfoConf {

        private String lastUnreadMessageTime;
        private int clickGiftDay;
        public long refreshTime;
        public long taskPointClickTime;

        private String currentUpdateVersion;
        private boolean canUpdate;

        public boolean currentMessageDot;
        public boolean currentGiftDot;
        public boolean currentUpdateDot;
        public boolean currentTaskDot;
        public boolean isMainDotDisplay;

        /**
         * Starts with an empty version and unread time, zero times and gift day, all dots off and
         * canUpdate true.
         */
        public UserInfoConf() {
            lastUnreadMessageTime = "";
            clickGiftDay = 0;

            refreshTime = 0;
            taskPointClickTime = 0;

            currentUpdateVersion = "";
            canUpdate = true;

            currentMessageDot = false;
            currentGiftDot = false;
            currentUpdateDot = false;
            currentTaskDot = false;
            isMainDotDisplay = false;
        }

        /**
         * Keeps only the day of year, so day 40 followed by day 40 of another year returns false.
         */
        public boolean setClickGiftTime(long millis) {
            Calendar calendar = Calendar.getInstance(); //设置日历
            calendar.setTimeInMillis(millis);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            boolean changed = false;
            if (dayOfYear != clickGiftDay) {
                clickGiftDay = dayOfYear;
                changed = true;
            }

            return changed;
        }

        /**
         * A clickGiftDay of 0 never matches DAY_OF_YEAR, which starts at 1, so a fresh conf
         * returns true.
         */
        public boolean canLuckDotDisplay() {
            long now = ToolUtils.getNowMillis();
            Calendar calendar = Calendar.getInstance(); //设置日历
            calendar.setTimeInMillis(now);
            int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
            return nowDay != clickGiftDay;
        }

        public String getLastUnreadMessageTime() {
            return lastUnreadMessageTime;
        }

        /**
         * Returns true only when the value differs; a null argument throws NullPointerException,
         * since equals is called on it.
         */
        public boolean setLastUnreadMessageTime(String lastUnreadMessageTime) {
            boolean changed = false;

            if (!lastUnreadMessageTime.equals(this.lastUnreadMessageTime)) {
                this.lastUnreadMessageTime = lastUnreadMessageTime;
                changed = true;
            }

            return changed;
        }

        public boolean isUpdateDotDisplay() {
            return !UpdateManager.isDownloading() && !"".equals(currentUpdateVersion) && canUpdate;
        }

        /**
         * True once the formatted current date differs from the formatted taskPointClickTime.
         */
        public boolean isTaskNextDay() {
            String dateNow = ToolUtils.getCurrentDate();
            String dateLevel = ToolUtils.formatDate(taskPointClickTime);
            return !(dateNow.equals(dateLevel));
        }


        /**
         * Returns whether the flag actually flipped.
         */
        public boolean setCanUpdate(boolean can) {
            boolean changed = false;
            if (canUpdate != can) {
                canUpdate = can;
                changed = true;
            }

            return changed;
        }

        /**
         * An empty version first clears canUpdate; any different version, empty included, is then
         * stored with canUpdate true. Stored "" given "": canUpdate false, returns false. Stored
         * "a" given "b": returns true and the dot can show. Stored "a" given "": returns true, but
         * isUpdateDotDisplay stays false because the version is empty.
         */
        public boolean setCurrentUpdateVersion(String version) {
            boolean changed = false;
            if ("".equals(version))
                canUpdate = false;
            if (!currentUpdateVersion.equals(version)) {
                currentUpdateVersion = version;
                canUpdate = true;
                changed = true;
            }

            return changed;
        }
    }

    //充值
    @NBSInstrumented
    private class DepositClickListener implements View.OnClickListener {
        /**
         * Logs the deposit event and opens the recharge URL taken from the current user info.
         */
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            MobclickAgent.onEvent(ApplicationData.application, "myspace_account_deposit");
            EventTracker.INSTANCE.onEvent("myspace_account_deposit", false);
            openWebUrl(userInfo.getRechargeUrl());
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    //友盟 - 我的特权
    @NBSInstrumented
    private class PrivilegeClickListener implements View.OnClickListener {
        /**
         * Picks the analytics event from privilege status (1 buy, 0 free, anything else generic);
         * every status opens the same privilege URL.
         */
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (userInfo.privelege.status == 1) {
                MobclickAgent.onEvent(ApplicationData.application, "myspace_privilege_buy");
                EventTracker.INSTANCE.onEvent("myspace_privilege_buy", false);
            } else if (userInfo.privelege.status == 0) {
                MobclickAgent.onEvent(ApplicationData.application, "myspace_privilege_free");
                EventTracker.INSTANCE.onEvent("myspace_privilege_free", false);
            } else {
                MobclickAgent.onEvent(ApplicationData.application, "myspace_privilege");
                EventTracker.INSTANCE.onEvent("myspace_privilege", false);
            }
            openWebUrl(userInfo.getPrivelegeUrl());
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    //登录
    @NBSInstrumented
    private class LoginClickListener implements View.OnClickListener {
        /**
         * Attached only to loginText; opens the login screen.
         */
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            activity.startActivity(new Intent(activity, LoginActivity.class));
            NBSEventTraceEngine.onClickEventExit();
        }
    }


    /**
     * Runs on the main thread. For id 12289 the message text becomes the update version, and only
     * a real change saves the conf and rebinds so the update badge follows; with no conf loaded
     * the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage evtx) {
        switch (evtx.getId()) {
            case 12289:
                if (userInfoConf != null) {
                    if (userInfoConf.setCurrentUpdateVersion(String.valueOf(evtx.getMsg()))) {
                        FileUtil.saveCache(userInfoConf, PathConstants.APP_FILES_DIR, CONF_CACHE_KEY);
                        bindUserInfo(userInfo);
                    }
                }
                break;
        }

    }
}
