/*
 * Shows a full-screen popup of share buttons and, when one is tapped, builds a Umeng ShareAction
 * for the chosen target. There are two kinds of constructor. The book constructor sets bookMode
 * and derives a link prefix, a quoted title and a cover thumbnail from a BookInfo. The other
 * constructors take a title, description, image URL and link base for general content and leave
 * bookMode false. initView inflates the buttons, hides some of them according to layoutMode, and
 * switches to night icons inside a night-mode reader. onClick closes the popup, checks the
 * network, then either hands off to shareFromButton or builds a book share; some book shares first
 * fetch data from the server through requestBook, and reportShareFinish records a finished share.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ErrorCallback;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.BookShareApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.json.RankGrowthReward;
import com.tallatix.android.model.json.ShareFinish;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.ShareDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享弹出框
 *
 */
@NBSInstrumented
public class SharePopupWindow extends PopupWindow implements View.OnClickListener, ErrorCallback {

    /**
     * Share target buttons. initView sets this as the click listener of each one, and onClick
     * tells them apart by view id.
     */
    private ImageView qqFriendButton;
    private ImageView qzoneButton;
    private ImageView wxCircleButton;
    private ImageView wxFriendButton;
    private ImageView sinaButton;
    /**
     * Containers whose visibility initView sets from layoutMode; shareLayout also gets the dark
     * background when the night theme applies.
     */
    private View shareLayout;
    private RelativeLayout wxFriendLayout;
    private RelativeLayout sinaLayout;
    private RelativeLayout qzoneLayout;
    private LinearLayout bottomLayout;
    private View emptyView;
    private FrameLayout otherFrame;
    /**
     * Read again on every click, so the connectivity check reflects the moment of the tap.
     */
    private NetworkInfo networkInfo;
    /**
     * Selects the share branch and the event names. On a book click, 1 and 3 fetch server data, 2
     * shares the app download page and 4 shares a text excerpt; any other value does nothing
     * there. Elsewhere, -3 marks a book detail share (default cover, detail events, close event),
     * and -2 affects only the date key written in reportShareFinish.
     */
    private int shareType;
    /**
     * 0 shows every target and 1 to 4 hide subsets, as traced in initView. Only the general
     * constructors set it; the book constructor leaves it at 0.
     */
    private int layoutMode;
    /**
     * Passed unchanged into the ShareFinish request when a non-book share is reported.
     */
    private String activityType;
    /**
     * Used only by shareFromButton: 0 shares a web link, 1 shares only the thumbnail image and 2
     * shares only text; other values start no share.
     */
    private int contentType;
    BookInfo bookInfo;
    /**
     * Reader theme index. 6 stands for night and is the only value that switches the popup to dark
     * styling.
     */
    private int themeMode = 0;
    /**
     * Created on share clicks; dismiss cancels and clears it, and onError cancels it.
     */
    ShareDialog loadingDialog;

    /**
     * Ends in "/?from_", so appending a channel key gives the from_ parameter its value.
     */
    String wapUrl; // 书籍分享页链接前缀
    private String quotedTitle; // 带双书名号的书名
    /**
     * The excerpt branch for the sina button may shorten this field in place.
     */
    private String shareText; // 分享出去的文本
    BaseActivity activity;
    boolean pending = false;

    /**
     * Each key is appended right after "from_" in a share link, for example wapUrl plus "qzone"
     * ends in "?from_qzone", naming the target inside the link.
     */
    private final String qzoneKey = "qzone";//分享渠道标识
    private final String qqFriendsKey = "qqfriends";//分享渠道标识
    private final String wechatFriendsKey = "wechatfriends";//分享渠道标识
    private final String wechatCircleKey = "wechatcircle";//分享渠道标识
    private final String weiboKey = "weibo";//分享渠道标识
    private String title; // 标题
    private String description; // 内容描述
    private String imageUrl; // 图片的URL
    /**
     * Stored with a trailing "?from_" or "&from_" added, or left null when the base passed in is
     * empty.
     */
    private String shareUrlBase; // 分享链接前缀
    private String appDownloadUrl;
    /**
     * Set by each constructor; onClick and reportShareFinish branch on it.
     */
    private boolean bookMode = false; // 代表这次的分享是否用于书籍

    /**
     * Share thumbnail. It can stay null in non-book mode, so withExtra calls pass it through
     * orDefaultThumb.
     */
    UMImage thumb;

    /**
     * Appended after the app name in the text and descriptions of download page shares (shareType
     * 2).
     */
    private static final String SLOGAN_SUFFIX = "，阅读越漂亮！";

    /**
     * The cover URL becomes the thumbnail, or the bundled default cover when the URL is empty; a
     * null bookInfo leaves thumb, wapUrl and quotedTitle null. For book id 123, wapUrl is the
     * share_wapurl string followed by "123/?from_".
     */
    public SharePopupWindow(BaseActivity activity, BookInfo bookInfo, String shareText, int shareType) {
        super(activity);
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.shareText = shareText;
        this.shareType = shareType;
        this.appDownloadUrl = this.activity.getString(R.string.download_app_url);


        if (bookInfo != null) {
            if (TextUtils.isEmpty(bookInfo.getBookCoverPicUrl())) {
                thumb = new UMImage(activity, R.drawable.default_book_cover);
            } else {
                thumb = new UMImage(activity, bookInfo.getBookCoverPicUrl());
            }
            wapUrl = this.activity.getString(R.string.share_wapurl)
                    + bookInfo.getBookId() +
                    "/?from_";
            // For a book named X this gives "<<X>>", which is used in excerpt titles and in the
            // text for the sina button.
            quotedTitle = "<<" + bookInfo.getBookName() + ">>";

        }

        // Set even when bookInfo is null, so clicks still take the book branches of onClick.
        bookMode = true;

        initView(activity);

    }

    /**
     * Delegates with layoutMode 0, which shows the full row of targets.
     */
    public SharePopupWindow(BaseActivity activity, String title, String description, String imageUrl,
                            String shareUrlBase, String activityType) {

        this(activity, title, description, imageUrl, shareUrlBase, activityType, 0);

    }

    /**
     * Delegates with shareType 0 and contentType 0, so clicks share a web link and log the H5
     * event names.
     */
    public SharePopupWindow(BaseActivity activity, String title, String description, String imageUrl,
                            String shareUrlBase, String activityType, int layoutMode) {

       this(activity, title, description, imageUrl, shareUrlBase, activityType, layoutMode, 0, 0);

    }

    /**
     * 构造非书籍分享窗口
     * @param activity
     * @param title
     * @param description
     * @param imageUrl
     * @param shareUrlBase 可以返回分享成功的连接
     * @param activityType
     * @param layoutMode
     * @param shareType
     */
    public SharePopupWindow(BaseActivity activity, String title, String description, String imageUrl,
                            String shareUrlBase, String activityType, int layoutMode, int shareType, int contentType) {
        super(activity);
        this.activity = activity;
        // An empty title falls back to the app name, and an empty or null description becomes "",
        // so the later length check and string joins work on a non-null description.
        if (TextUtils.isEmpty(title)) {
            title = ToolUtils.getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.layoutMode = layoutMode;
        this.shareType = shareType;
        this.contentType = contentType;

        // The separator depends on whether the base already has a query: "page?id=5" becomes
        // "page?id=5&from_", while "page" becomes "page?from_". An empty base leaves shareUrlBase
        // null.
        if (!TextUtils.isEmpty(shareUrlBase)) {
            if (shareUrlBase.contains("?")) {
                this.shareUrlBase = shareUrlBase + "&from_";
            } else {
                this.shareUrlBase = shareUrlBase + "?from_";
            }

        }
        // The literal "undefined" counts as a missing URL. Without an image URL only shareType -3
        // gets the default cover; for any other type thumb stays null.
        if (!TextUtils.isEmpty(this.imageUrl) && !this.imageUrl.equals("undefined")) {
            thumb = new UMImage(activity, this.imageUrl);
        } else if (this.shareType == -3) {
            thumb = new UMImage(activity, R.drawable.default_book_cover);
        }
        this.activityType = activityType;

        bookMode = false;

        initView(activity);

        // Logged once each time a non-book popup is constructed.
        EventTracker.trackEvent("H5_share");
    }

    private void initView(Context context) {
        // Lets the popup extend past the screen bounds; with MATCH_PARENT width and height it
        // covers the whole window.
        setClippingEnabled(false);

        View content = LayoutInflater.from(context).inflate(R.layout.custom, null);

        qqFriendButton = (ImageView) content.findViewById(R.id.btn_share_qqfriend);
        qqFriendButton.setOnClickListener(this);

        qzoneButton = (ImageView) content.findViewById(R.id.btn_share_qqzone);
        qzoneButton.setOnClickListener(this);

        wxCircleButton = (ImageView) content.findViewById(R.id.btn_share_wxcircle);
        wxCircleButton.setOnClickListener(this);

        wxFriendButton = (ImageView) content.findViewById(R.id.btn_share_wxfriend);
        wxFriendButton.setOnClickListener(this);

        sinaButton = (ImageView) content.findViewById(R.id.btn_share_sina);
        sinaButton.setOnClickListener(this);

        shareLayout = content.findViewById(R.id.share_ll);
        wxFriendLayout = (RelativeLayout) content.findViewById(R.id.share_wxfriend_rl);
        sinaLayout = (RelativeLayout) content.findViewById(R.id.share_sina_rl);
        qzoneLayout = (RelativeLayout) content.findViewById(R.id.share_qqzone_rl);
        bottomLayout = (LinearLayout) content.findViewById(R.id.share_custon_bottom_ll);
        emptyView = content.findViewById(R.id.share_custom_empty_view);

        // “其他”区域
        otherFrame = (FrameLayout) content.findViewById(R.id.other_fl);
        otherFrame.setOnClickListener(this);

        this.setContentView(content);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input focus from the activity while it is shown.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);

        // Mode 1 hides the qqFriend and wxFriend buttons and the wxFriend layout. Mode 2 hides the
        // qqFriend, wxFriend and sina buttons, and mode 3 also hides qzone, leaving only wxCircle.
        // Mode 4 hides qqFriend and shows the QQ friend icon on the sina button. Modes 1 to 4
        // replace the bottom row with the empty view, and any other value shows everything.
        if (layoutMode == 1) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            wxFriendLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (layoutMode == 2) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (layoutMode == 3) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            qzoneButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (layoutMode == 4) {
            qqFriendButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // shareFromButton redirects a tap on this button to the QQ friend branch when
            // layoutMode is 4, to match this icon.
            sinaButton.setImageResource(R.drawable.share_qqfriend);
        } else {
            qqFriendButton.setVisibility(View.VISIBLE);
            wxFriendButton.setVisibility(View.VISIBLE);
            wxFriendLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        /* 背景色判断 begin */
        if (activity instanceof BookActivity) {
            if (activity != null) {
                if (((BookActivity) activity).getSettings().isNightMode()) {
                    themeMode = 6;
                } else {
                    themeMode = ((BookActivity) activity).getSettings().getTheme();
                    if (themeMode >= 6) {
                        themeMode = 0;
                    }
                }
            }
        }

        // Only the night value changes the background and the icons; every other theme keeps the
        // layout defaults.
        if (themeMode == 6) {
            shareLayout.setBackgroundColor(Color.parseColor("#222222"));
            qqFriendButton.setImageResource(R.drawable.share_qqfriend_night);
            qzoneButton.setImageResource(R.drawable.share_qqzone_night);
            wxCircleButton.setImageResource(R.drawable.share_wx_circle_night);
            wxFriendButton.setImageResource(R.drawable.share_wx_friend_night);
            sinaButton.setImageResource(R.drawable.share_sina_night);
        }
        /* 背景色判断 end */
        ApplicationData.instance.setErrorCallback(this);
    }

    /**
     * Passes straight through to PopupWindow.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A book detail share (-3) logs a return event on every close, including the close done at
        // the start of onClick.
        if (shareType == -3) {
            EventTracker.trackEvent("bookdetail_share_return");
        }
        // Clearing the field means the next share click builds a new ShareDialog.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }


    @Override
    public void onClick(final View v) {
        // Every exit from onClick, including the early return for non-book mode, must reach
        // onClickEventExit to balance this call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        networkInfo = ToolUtils.getNetworkInfo();
        // The popup closes before any share work. dismiss also clears loadingDialog, so the null
        // checks in the branches below create a fresh dialog on each click.
        dismiss();
        if (networkInfo.isConnectToNetwork()) {
            // Non-book popups go to shareFromButton, which branches on contentType rather than
            // shareType.
            if (!bookMode) {
                shareFromButton(v);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // Each button handles the same shareType cases: 1 and 3 fetch share data with a
            // target-specific callback, 2 shares the app download page, and 4 shares the excerpt
            // through a wapUrl tagged with the channel.
            switch (v.getId()) {
                case R.id.btn_share_wxcircle:

                    if (loadingDialog == null) {
                        loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3: {
                            // 1 logs a bookshelf long-press event and 3 logs a reader menu event;
                            // both then take the same request path.
                            if (shareType == 1) {
                                EventTracker.trackEvent("bookshelf_holddown_share_wechatcircle");
                            } else {
                                EventTracker.trackEvent("reader_menu_share_wechatcircle");
                            }

                            // No share starts here. The server result arrives later through
                            // ShareLoadCallBack, which receives this callback.
                            requestBook(new WechatCircleShareCallBack(this));
                            break;
                        }
                        case 2: {
                            UMWeb web = new UMWeb(appDownloadUrl);
                            web.setTitle("阅读越漂亮");//标题
                            web.setThumb(new UMImage(activity, R.drawable.share_zone_icon));  //缩略图
                            web.setDescription(" ");//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener)
                                    .withText(" ")
                                    .withMedia(web)
                                    .share();
                            break;
                        }
                        case 4: {
                            EventTracker.trackEvent("reader_holddown_share_wechatcircle");

                            // The timestamp makes each link differ. For book 123 the link is the
                            // share_wapurl string, then "123/?from_wechatcircle&share=", then the
                            // current milliseconds.
                            UMWeb web = new UMWeb(wapUrl + wechatCircleKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                            // This target puts the excerpt into the title after the quoted title
                            // and leaves a blank description; the other excerpt targets put the
                            // excerpt in the description.
                            web.setTitle("分享书摘：" + quotedTitle + shareText);//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(" ");//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(shareListener)
                                    .withText(" ")
                                    .withExtra(orDefaultThumb(thumb))
                                    .withMedia(web)
                                    .share();
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_qqzone:
                    if (loadingDialog == null) {
                        loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3: {
                            if (shareType == 1) {
                                EventTracker.trackEvent("bookshelf_holddown_share_qzone");
                            } else {
                                EventTracker.trackEvent("reader_menu_share_qzone");
                            }

                            requestBook(new QzoneShareCallBack(this));
                            break;
                        }
                        case 2: {

                            UMWeb web = new UMWeb(appDownloadUrl);
                            web.setTitle("阅读越漂亮");//标题
                            web.setThumb(new UMImage(activity, R.drawable.share_zone_icon));  //缩略图
                            // The description and the text are both the app name followed by
                            // SLOGAN_SUFFIX.
                            web.setDescription(activity.getString(R.string.app_name) + SLOGAN_SUFFIX);//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(shareListener)
                                    .withText(activity.getString(R.string.app_name) + SLOGAN_SUFFIX)
                                    .withMedia(web)
                                    .share();
                            break;
                        }
                        case 4: {

                            EventTracker.trackEvent("reader_holddown_share_qzone");
                            UMWeb web = new UMWeb(wapUrl + qzoneKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                            // The title holds only the quoted title here; the excerpt goes into
                            // the description and the text.
                            web.setTitle("分享书摘：" + quotedTitle);//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(shareText);//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(shareListener)
                                    .withText(shareText)
                                    .withExtra(orDefaultThumb(thumb))
                                    .withMedia(web)
                                    .share();

                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_wxfriend:
                    if (loadingDialog == null) {
                        loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3: {
                            if (shareType == 1) {
                                EventTracker.trackEvent("bookshelf_holddown_share_wechatfriends");
                            } else {
                                EventTracker.trackEvent("reader_menu_share_wechatfriends");
                            }
                            requestBook(new WechatShareCallBack(this));
                            break;
                        }
                        case 2: {

                            UMWeb web = new UMWeb(appDownloadUrl);
                            web.setTitle("阅读越漂亮");//标题
                            web.setThumb(new UMImage(activity, R.drawable.share_zone_icon));  //缩略图
                            web.setDescription(activity.getString(R.string.app_name) + SLOGAN_SUFFIX);//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .withText(activity.getString(R.string.app_name) + SLOGAN_SUFFIX)
                                    .withMedia(web)
                                    .share();
                            break;
                        }
                        case 4: {
                            EventTracker.trackEvent("reader_holddown_share_wechatfriends");

                            UMWeb web = new UMWeb(wapUrl + wechatFriendsKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                            // The title uses the raw book name here rather than quotedTitle.
                            web.setTitle("分享书摘：" + bookInfo.getBookName());//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(shareText);//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener)
                                    .withText(shareText)
                                    .withExtra(orDefaultThumb(thumb))
                                    .withMedia(web)
                                    .share();

                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_sina:
                    if (loadingDialog == null) {
                        loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3: {
                            if (shareType == 1) {
                                EventTracker.trackEvent("bookshelf_holddown_share_weibo");
                            } else {
                                EventTracker.trackEvent("reader_menu_share_weibo");
                            }
                            requestBook(new WeiboShareCallBack(this));
                            break;
                        }
                        case 2: {

                            UMWeb web = new UMWeb(appDownloadUrl);
                            // For this target the title is also the app name plus slogan, and the
                            // thumbnail is a different bundled image from the other download page
                            // shares.
                            web.setTitle(activity.getString(R.string.app_name) + SLOGAN_SUFFIX);//标题
                            web.setThumb(new UMImage(activity, R.drawable.share_weibo));  //缩略图
                            web.setDescription(activity.getString(R.string.app_name) + SLOGAN_SUFFIX);//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener)
                                    .withText(activity.getString(R.string.app_name) + SLOGAN_SUFFIX)
                                    .withMedia(web)
                                    .share();
                            break;
                        }
                        case 4: {
                            EventTracker.trackEvent("reader_holddown_share_weibo");
                            // When the sina client is not installed, an excerpt longer than 100
                            // characters is cut to its first 100 plus "...", so 150 characters
                            // become 103. The field itself is overwritten, so a later share from
                            // the same popup starts from the shortened text.
                            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA) && shareText.length() > 100) {
                                shareText = shareText.substring(0, 100) + "...";
                            }

                            UMWeb web = new UMWeb(wapUrl + weiboKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                            web.setTitle("分享书摘：" + bookInfo.getBookName());//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(shareText);//描述

                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(shareListener)
                                    .withText("分享书摘：" + quotedTitle + "\n" + shareText + "@示例书城 ")
                                    .withExtra(orDefaultThumb(thumb))
                                    .withMedia(web)
                                    .share();

                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case R.id.btn_share_qqfriend:

                    if (loadingDialog == null) {
                        // This target uses a fixed loading message instead of the init_mm string.
                        loadingDialog = new ShareDialog(activity, "获取数据中，请稍后...", false, true);
                    }
                    switch (shareType) {
                        case 1:
                        case 3: {
                            if (shareType == 1) {
                                EventTracker.trackEvent("bookshelf_holddown_share_qqfriends");
                            } else {
                                EventTracker.trackEvent("reader_menu_share_qqfriends");
                            }
                            requestBook(new QqShareCallBack(this));
                            break;
                        }
                        case 2: {

                            UMWeb web = new UMWeb(appDownloadUrl);
                            web.setTitle("阅读越漂亮");//标题
                            web.setThumb(new UMImage(activity, R.drawable.share_zone_icon));  //缩略图
                            web.setDescription(activity.getString(R.string.app_name) + SLOGAN_SUFFIX);//描述

                            // Only the web media is sent for this target; no text is attached.
                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(shareListener)
                                    .withMedia(web)
                                    .share();
                            break;
                        }
                        case 4: {
                            EventTracker.trackEvent("reader_holddown_share_qqfriends");

                            UMWeb web = new UMWeb(wapUrl + qqFriendsKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                            web.setTitle("分享书摘：" + bookInfo.getBookName());//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(shareText);//描述

                            // As in the download page case, only the web media and the extra image
                            // are sent, with no text.
                            new ShareAction(activity)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(shareListener)
                                    .withExtra(orDefaultThumb(thumb))
                                    .withMedia(web)
                                    .share();
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToolUtils.showToast("网络异常，请检查网络", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns the bundled share_zone_icon image for a null input, otherwise the image unchanged.
     */
    final UMImage orDefaultThumb(UMImage image) {
        return image == null ? new UMImage(activity, R.drawable.share_zone_icon) : image;
    }

    /**
     * Each button logs a detail event when shareType is -3 and an H5 event otherwise, then shares
     * according to contentType: 0 builds a web link from shareUrlBase, the channel key and a
     * timestamp, 1 sends thumb as the only media, and 2 sends only the description text.
     */
    private void shareFromButton(View v) {
        switch (v.getId()) {
            case R.id.btn_share_wxcircle: {
                if (shareType == -3) {
                    EventTracker.trackEvent("bookdetail_share_wechatcircle");
                } else {
                    EventTracker.trackEvent("H5_share_memont");
                }

                if (loadingDialog == null) {
                    loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                }

                if (contentType == 0) {

                    // A base of "page?id=5", stored as "page?id=5&from_", yields
                    // "page?id=5&from_wechatcircle&share=" followed by the current milliseconds.
                    UMWeb web = new UMWeb(shareUrlBase + wechatCircleKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(description);//描述

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withText(description)
                            .withExtra(orDefaultThumb(thumb))
                            .withMedia(web)
                            .share();

                } else if (contentType == 1) {

                    // The image variant passes thumb directly, without the orDefaultThumb fallback
                    // used by the link variant.
                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withText(description)
                            .withMedia(thumb)
                            .share();

                } else if (contentType == 2) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withText(description)
                            .share();

                }
                break;
            }
            case R.id.btn_share_qqzone: {
                if (shareType == -3) {
                    EventTracker.trackEvent("bookdetail_share_qzone");
                } else {
                    EventTracker.trackEvent("H5_share_qzone");
                }

                if (loadingDialog == null) {
                    loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                }
                if (contentType == 0) {

                    UMWeb web = new UMWeb(shareUrlBase + qzoneKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(description);//描述

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withText(description)
                            .withExtra(orDefaultThumb(thumb))
                            .withMedia(web)
                            .share();

                } else if (contentType == 1) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withText(description)
                            .withMedia(thumb)
                            .share();

                } else if (contentType == 2) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener)
                            .withText(description)
                            .share();

                }
                break;
            }
            case R.id.btn_share_wxfriend: {
                if (shareType == -3) {
                    EventTracker.trackEvent("bookdetail_share_wechatfriends");
                } else {
                    EventTracker.trackEvent("H5_share_wechatfriends");
                }
                if (loadingDialog == null) {
                    loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                }
                if (contentType == 0) {

                    UMWeb web = new UMWeb(shareUrlBase + wechatFriendsKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(description);//描述

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(description)
                            .withExtra(orDefaultThumb(thumb))
                            .withMedia(web)
                            .share();
                    
                } else if (contentType == 1) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(description)
                            .withMedia(thumb)
                            .share();

                } else if (contentType == 2) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withText(description)
                            .share();
                }
                break;
            }
            case R.id.btn_share_sina: {
                // Mode 4 shows the QQ friend icon on this button, so the view's id is changed to
                // the QQ friend id and the method runs again to take that branch. The view keeps
                // the new id after this.
                if (layoutMode == 4) {
                    v.setId(R.id.btn_share_qqfriend);
                    shareFromButton(v);
                    break;
                }
                if (shareType == -3) {
                    EventTracker.trackEvent("bookdetail_share_weibo");
                } else {
                    EventTracker.trackEvent("H5_share_weibo");
                }

                if (loadingDialog == null) {
                    loadingDialog = new ShareDialog(activity, activity.getString(R.string.init_mm), false, true);
                }
                // The same 100-character rule as in the book branch; the description field is
                // overwritten, so it stays shortened for later shares from this popup.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA) && description.length() > 100) {
                    description = description.substring(0, 100) + "...";
                }
                if (contentType == 0) {

                    UMWeb web = new UMWeb(shareUrlBase + weiboKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    // In the link and image variants the handle suffix is added to the text and
                    // the description; the text-only variant sends the description without it.
                    web.setDescription(description + "@示例书城 ");//描述

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(description + "@示例书城 ")
                            .withExtra(orDefaultThumb(thumb))
                            .withMedia(web)
                            .share();
                    
                } else if (contentType == 1) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(description + "@示例书城 ")
                            .withMedia(thumb)
                            .share();

                } else if (contentType == 2) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(description)
                            .share();
                }
                break;
            }
            case R.id.btn_share_qqfriend: {
                if (shareType == -3) {
                    EventTracker.trackEvent("bookdetail_share_qqfriends");
                } else {
                    EventTracker.trackEvent("H5_share_qqfriends");
                }
                if (loadingDialog == null) {
                    // Same fixed loading message as the book branch for this target.
                    loadingDialog = new ShareDialog(activity, "获取数据中，请稍后...", false, true);
                }

                if (contentType == 0) {

                    UMWeb web = new UMWeb(shareUrlBase + qqFriendsKey + "&share=" + ToolUtils.getNowMillis());//链接地址
                    web.setTitle(title);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(description);//描述

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withText(description)
                            .withExtra(orDefaultThumb(thumb))
                            .withMedia(web)
                            .share();

                } else if (contentType == 1) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withText(description)
                            .withMedia(thumb)
                            .share();

                } else if (contentType == 2) {

                    new ShareAction(activity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withText(description)
                            .share();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Field initializers run before the constructor bodies, so the listener exists before initView
     * and before any click; every ShareAction in this class reports to it.
     */
    UMShareListener shareListener = new ShareResultListener(this);

    /**
     * 上报分享完成
     */
    final void reportShareFinish() {

        // Finish dates are stored under keys qualified by the username: -2 writes
        // "shareFinishBookBar", while 1, 3 and -3 write "shareFinish". Any other shareType stores
        // no date but still sends the request below.
        if (shareType == -2) {
            PreferenceUtils.setTaskString(PreferenceUtils.appendUsername("shareFinishBookBar"), ToolUtils.getCurrentDateCompact());
        }

        if (shareType == 1 || shareType == 3 || shareType == -3) {
            PreferenceUtils.setTaskString(PreferenceUtils.appendUsername("shareFinish"), ToolUtils.getCurrentDateCompact());
        }

        // Both modes report task id 8 through a RankRewardListener; non-book shares also send
        // activityType in a ShareFinish body.
        if (bookMode) {
            AccountTasks accountTasks = new AccountTasks();
            RankGrowthReward rankGrowthReward = new RankGrowthReward();
            rankGrowthReward.setTask_id(8);
            accountTasks.sendJsonRequestWithFlag(new RankRewardListener(this), rankGrowthReward, activity, null, false, false, false, false, true);
        } else {
            AccountTasks accountTasks = new AccountTasks();
            ShareFinish socialShare = new ShareFinish();
            socialShare.setActivity_type(activityType);
            socialShare.setTask_id(8);
            accountTasks.sendJsonRequestWithFlag(new RankRewardListener(this), socialShare, activity, null, false, false, false, false, true);
        }

    }

    /**
     * Runs through the app-wide error callback that initView registers, and shows the same failure
     * toast for any error.
     */
    @Override
    public void onError(Throwable ex) {
        // Cancels the dialog without clearing the field, unlike dismiss.
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        ToolUtils.showToast("分享失败", false);
    }

    /**
     * 从服务器获取书籍分享数据
     */
    void requestBook(CallBackInterface shareLoadCallBack) {
        // Needs a non-null bookInfo for the id. The call is only enqueued, so this method returns
        // at once; ShareLoadCallBack receives this window and the target callback to carry out the
        // share once data arrives.
        LoginPromptHelper loginPromptHelper = new LoginPromptHelper();
        loginPromptHelper.buildRequest(null).create(BookShareApi.class)
                .fetchShareInfo(bookInfo.getBookId()).enqueue(new ShareLoadCallBack(this, shareLoadCallBack));
    }


}
