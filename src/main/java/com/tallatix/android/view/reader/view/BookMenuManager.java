/*
 * Builds and tears down the reader's overlay UI: the full-screen menu dialog with its top bar and
 * more-menu, the chapter progress dialog, the read-aloud bar and its timer bar, a red-packet
 * dialog and several message dialogs. Most clicks go to small listener classes that are handed
 * this manager, so they reach its package-visible fields (menuDialog, speakerPopup, remainSeconds
 * and others) and the BookActivity it wraps. A window field is set to null when its window is
 * dismissed, and the show methods test for null to decide whether a window must be rebuilt.
 * dismissAll is the common teardown, and the static brightnessChanged flag makes closing a panel
 * refresh the page layout once.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.ReadGuidePopup;
import com.tallatix.android.view.reader.view.dialog.ReadProgressDialog;
import com.tallatix.fenshu.R;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;

/**
 * 菜单弹出
 */
@NBSInstrumented
public class BookMenuManager implements View.OnClickListener {

    PopupWindow menuPopup;
    private View menuBarView;
    private View contentView;
    View settingView;
    Dialog menuDialog;
    private Dialog exitDialog;
    private int speakerBarWidth = 0;
    private int screenWidth = 0;
    /**
     * Holds the more-menu popup; dismissAll closes it together with the other windows.
     */
    PopupWindow morePopup;
    /**
     * Holds whichever bottom bar is open, the read-aloud bar from showSpeakerBar or the timer bar
     * from showTimerBar, so a single field covers both.
     */
    private PopupWindow speakerPopup;
    private ImageButton toolButton;
    /**
     * Set by showSpeakerBar and cleared by showMenu; dismissAll tests it before closing
     * menuDialog.
     */
    boolean menuShowing = false;
    View topView;
    View moreMenuView;
    /**
     * Built once by showChapterList and reused, so updateChapterProgress can refresh it while it
     * is showing.
     */
    ReadProgressDialog chapterListDialog;
    TextView titleView;
    LinearLayout bottomLayout;
    BookActivity bookActivity = null;
    private PopupWindow timerPopup;
    private ReadGuidePopup readerPopup;
    private PopupWindow speakerSettingPopup;
    /**
     * Last chapter count that was read; it keeps its old value if reading the chapter list throws.
     */
    int chapterCount;
    /**
     * Offset added to the brightness seek bar value before it is applied, so bar progress 40 gives
     * brightness 45.
     */
    private final int brightnessStep = 5;
    private final int maxProgress = 100;
    private final int defaultTextSize = 13; // 设置默认字体大小
    private final int defaultSpacing = 32;
    boolean nightMode;
    boolean speakerShown = false;
    boolean timerShown = false;
    /**
     * Seconds left on the read-aloud timer; a value above zero makes the speaker bar and timer bar
     * show the timer as active.
     */
    int remainSeconds = 0;
    /**
     * Preset length chosen for the timer; showTimerBar highlights a button only for 15, 30, 45 or
     * 60.
     */
    int timerMinutes = 0;
    ViewOptions viewOptions = new ViewOptions();
    Handler handler = new MenuHandler(this);
    /**
     * 为true时章节加载失败直接重新加载
     */
    public boolean canReadOffline = true;
    /**
     * 是否正在显示退出书吧对话框
     */
    public boolean exitConfirmShown = true;
    private boolean chapterCountLoaded = false;

    /**
     * Static, so one flag is shared by every manager instance; any dismissal that finds it set
     * clears it and refreshes the layout once.
     */
    public static boolean brightnessChanged = false;
    /** The font and brightness panel, shown in menuPopup. */
    View rootView;
    boolean chapterErrorShown = false;
    boolean fontSizeChanging = false;
    /** Set while a chapter request is under way, so a page opened meanwhile can wait for it. */
    public boolean waiting = false;

    public BookMenuManager(BookActivity activity) {
        this.bookActivity = activity;
    }

    /**
     * Closes only the font and brightness popup; if brightness changed while it was open, the page
     * layout is refreshed and the flag is cleared so this happens once.
     */
    public void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
            if (brightnessChanged) {
                brightnessChanged = false;
                bookActivity.updateLayout(true);
            }
        }
    }

    public boolean isPanelShowing() {
        // True when the menu dialog, the speaker or timer bar, the speaker setting popup or the
        // setting popup is visible.
        return (menuDialog != null && menuDialog.isShowing())
                || (speakerPopup != null && speakerPopup.isShowing())
                || (speakerSettingPopup != null && speakerSettingPopup.isShowing())
                || (menuPopup != null && menuPopup.isShowing());
    }

    /**
     * 添加书签响应函数
     */
    final void toggleBookmark() {
        try {
            // Does nothing while the activity has locked the menu; every exception in the toggle
            // is caught and printed.
            if (!bookActivity.menuLocked) {
                // Whether the current page already has a bookmark picks the branch: true removes
                // it and false adds it, and the event tracked matches that choice.
                if (bookActivity.getPageController().getCurrentPage().isRecorded()) {
                    bookActivity.getPageController().toggleBookmark(true);
                    bookActivity.updateLayout(false);
                    bookActivity.menuLocked = false;
                    EventTracker.trackEvent("reader_menu_deletebookmark");
                } else {
                    EventTracker.trackEvent("reader_menu_addbookmark");
                    bookActivity.getPageController().toggleBookmark(false);
                    bookActivity.updateLayout(false);
                    bookActivity.menuLocked = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建阅读菜单
     */
    public void showMenu(final boolean isShowReaderGuid) {
        EventTracker.trackEvent("reader_menuon");
        // Night mode and prepareMenu are handled on every call, even when the early return below
        // skips building the dialog.
        nightMode = bookActivity.getReaderSettings().isNightMode();
        bookActivity.prepareMenu();
        // Guards against a second menu dialog; a menu that was built but is no longer showing is
        // replaced by a new one.
        if (menuDialog != null && menuDialog.isShowing()) {
            return; // 确保对话框的唯一性
        }
        screenWidth = ToolUtils.getScreenWidth();
        chapterCountLoaded = false;
        menuShowing = false;
        // 菜单view初始化
        menuBarView = View.inflate(bookActivity, R.layout.layout_book_menu_bar, null);
        bottomLayout = (LinearLayout) menuBarView.findViewById(R.id.book_menubar_bottom_layout_bottom);
        menuBarView.setOnClickListener(new DismissClickListener(this));
        bottomLayout.setOnClickListener(new EmptyClickListener(this));
        // 控制底层菜单// 字体//目录逻辑//书评显示
        View menubarButton0 = menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_0);
        View menubarButton1 = menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_1);
        View menubarButton2 = menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_2);
        ImageView content_news = (ImageView) menuBarView.findViewById(R.id.book_menubar_bottom_layout_comment_news_iv);

        // If the per-user oldUser task flag is false, the guide flag is forced on before it is
        // read back.
        if (!PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("oldUser"), false)) {
            PreferenceUtils.setAppFlagBoolean("guide.setting.upanddown", true);
        }
        boolean ff = PreferenceUtils.getAppFlagBoolean("guide.setting.upanddown", false);
        final RelativeLayout readGuideLayout = (RelativeLayout) menuBarView.findViewById(R.id.read_guide_layout);
        ImageView iKnow = (ImageView) menuBarView.findViewById(R.id.i_know);
        ImageView ivGyGuidSetting = (ImageView) menuBarView.findViewById(R.id.guide_setting);
        // The one-time image swap happens only when is_show_book_new_guide is set, and that flag
        // is cleared at once, so later guides use the default image.
        if (isShowReaderGuid) {//是否第一次引导
            if (PreferenceUtils.getAppFlagBoolean("is_show_book_new_guide", false)) {//是更新第一次弹窗
                ivGyGuidSetting.setImageResource(R.drawable.guide_setting_new);
                PreferenceUtils.setAppFlagBoolean("is_show_book_new_guide", false);//设置为false,更新后第一次弹窗后不再显示
            }
            readGuideLayout.setVisibility(View.VISIBLE);
        } else {
            readGuideLayout.setVisibility(View.GONE);
        }
        // Both the guide overlay and the bottom layout get their own click listeners so that taps
        // on them do not reach menuBarView, whose listener closes the menu.
        readGuideLayout.setOnClickListener(new ReadGuideEmptyClickListener(this));
        iKnow.setOnClickListener(new HidePanelClickListener(this, readGuideLayout));

        if (PreferenceUtils.getAppFlagBoolean("isShowCommentNews", true)) {
            content_news.setVisibility(View.VISIBLE);
        } else {
            content_news.setVisibility(View.GONE);
        }
        // 目录按钮
        menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_5).setOnClickListener(this);

        //书评
        menubarButton2.setOnClickListener(new BookReviewClickListener(this));
        // 一级菜单字体进入二级菜单
        menubarButton1.setOnClickListener(new FontPanelClickListener(this, menubarButton2, menubarButton0));
        // 目录按钮
        menubarButton0.setOnClickListener(new CatalogClickListener(this));
        //对话框初始化
        menuDialog = new ReaderMenuDialog(this, bookActivity, R.style.dialog_full_title);
        menuDialog.setContentView(menuBarView);
        menuDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuDialog.getWindow().setWindowAnimations(R.style.menubar_anim);
        menuDialog.show();
        //top初始化
        topView = menuDialog.findViewById(R.id.view_top);
        topView.setOnClickListener(new NoOpClickListener(this));
        // 语音图标
        ImageView listenImageView = (ImageView) topView.findViewById(R.id.book_menubar_top_layout_speaker_img_ll);
        // On API levels above 10 the listen icon is selected only when the book's canRead value is
        // not 1; on level 10 or lower it is always selected.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) > 10) {
            if (bookActivity.getPageController().getBookInfo().getCanRead() != 1) {
                listenImageView.setSelected(true);
            }
        } else {
            listenImageView.setSelected(true);
        }

        listenImageView.setOnClickListener(new ListenBookClickListener(this));
        // top上的back按钮
        topView.findViewById(R.id.book_menubar_top_layout_back).setOnClickListener(new ReturnClickListener(this));
        // top上的礼物按钮
        ImageView rewardImageView = (ImageView) topView.findViewById(R.id.book_menubar_top_layout_reward);
        rewardImageView.setOnClickListener(new RewardClickListener(this));
        //表示是否关闭书签开关
        final Boolean isOffBookMark = PreferenceUtils.getAppFlagBoolean("isOFFBookMarkKey", PreferenceUtils.offBookMarkDefault);

        ImageView downloadImageView = (ImageView) topView.findViewById(R.id.book_menubar_top_layout_download);
        downloadImageView.setOnClickListener(new BatchDownloadClickListener(this));
        // top上的more按钮
        View moreavImg = topView.findViewById(R.id.book_menubar_top_layout_more);
        final ImageView moreavImgDot = (ImageView) topView.findViewById(R.id.book_menubar_top_layout_more_dot);
        if (PreferenceUtils.getAppFlagBoolean("isShowChapterErrorNews", true)) {
            moreavImgDot.setVisibility(View.VISIBLE);

        } else {
            moreavImgDot.setVisibility(View.GONE);
        }
        // The more-menu content is inflated here on each showMenu, and its items are wired up
        // before any tap on the more button.
        moreMenuView = View.inflate(this.bookActivity, R.layout.book_menubar_top_more_content, null);
        moreavImg.setOnClickListener(new MoreMenuClickListener(this));
        ((ImageView) this.moreMenuView.findViewById(R.id.book_menubar_top_more_angle)).setAlpha(250);
        ((LinearLayout) this.moreMenuView.findViewById(R.id.book_menubar_top_more_share)).setOnClickListener(new MoreMenuShareClickListener(this));
        final LinearLayout addView = (LinearLayout) this.moreMenuView.findViewById(R.id.book_menubar_top_more_bookmark);
        final TextView addTv = (TextView) this.moreMenuView.findViewById(R.id.book_menubar_top_more_mark_tv);
        final ImageView addIv = (ImageView) this.moreMenuView.findViewById(R.id.book_menubar_top_more_mark_iv);
        // The bookmark item accepts clicks only when the bookmark switch preference is off.
        if (isOffBookMark) {
            addView.setClickable(false);
        } else {
            addView.setClickable(true);
        }
        // The label and icon follow whether the current page is already bookmarked, choosing one
        // of two texts and the matching drawable.
        if (this.bookActivity.getPageController().getCurrentPage().isRecorded()) {
            addTv.setText("\u53d6\u6d88\u4e66\u7b7e");
            addIv.setImageResource(R.drawable.book_menubar_top_more_bookmark_cancel);
        } else {
            addTv.setText("\u6dfb\u52a0\u4e66\u7b7e");
            addIv.setImageResource(R.drawable.book_menubar_top_more_bookmark_add);
        }
        // The label view is passed in so the listener can change the text after a toggle.
        addView.setOnClickListener(new BookmarkClickListener(this, addTv));
        ((LinearLayout) this.moreMenuView.findViewById(R.id.book_menubar_top_more_bookdetail)).setOnClickListener(new BookDetailClickListener(this));
        ((LinearLayout) this.moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError)).setOnClickListener(new ReportErrorClickListener(this));
        final ImageView chapterErrorDot = (ImageView) moreMenuView.findViewById(R.id.book_menubar_top_more_chapterError_dot);
        // This dot and the one on the more button above read the same preference, so they are
        // shown or hidden together.
        if (PreferenceUtils.getAppFlagBoolean("isShowChapterErrorNews", true)) {
            chapterErrorDot.setVisibility(View.VISIBLE);

        } else {
            chapterErrorDot.setVisibility(View.GONE);
        }
    }

    /**
     * 该方法判断是否是特殊章节
     */
    final boolean isSpecialChapter() {
        // Types 2 and 3 count as special; every other type, including 0 and 1, returns false.
        return this.bookActivity.getPageController().getCurrentPage().getChapterInfo().getChapterType() == 2 ||
                this.bookActivity.getPageController().getCurrentPage().getChapterInfo().getChapterType() == 3;
    }

    /**
     * 应用系统亮度
     */
    void applySystemLight(Boolean enable, ToggleButton systemSwitchButton, int progress, SeekBar sbScreen) {
        systemSwitchButton.setChecked(enable);
        // Turning system brightness on sets brightness to -1; turning it off applies bar progress
        // plus brightnessStep and saves it, for example progress 60 gives 65.
        if (enable) {
            EventTracker.trackEvent("reader_menu_type_systemlighton");
            ToolUtils.setScreenBrightness(bookActivity,
                    -1);
        } else {
            EventTracker.trackEvent("reader_menu_type_systemlightoff");
            int light = sbScreen.getProgress() + brightnessStep;
            ToolUtils.setScreenBrightness(bookActivity, light);
            PreferenceUtils.setScreenlight(light);
        }
        // The choice is written to the in-memory settings, to its own preference and to the saved
        // book settings, so all three stay in step.
        this.bookActivity.getReaderSettings().setCheckFollowSystem(enable);
        PreferenceUtils.setCheckFollowSystem(enable);
        PreferenceUtils.setBookSettings(this.bookActivity.getReaderSettings());
    }

    /**
     * 弹出提示框
     */
    public void showConnectDialog(String message, final BookInfo bookInfo, final ChapterInfo chapterInfo, final boolean allfb, final boolean autobf) {
        final MessageDialog dialog = new MessageDialog(this.bookActivity);
        dialog.setTitle(R.string.connect_message);
        dialog.setContentText(message);
        // The confirm listener gets the chapter and both flags so it can jump to that chapter;
        // cancel closes the dialog and runs a check.
        dialog.setConfirmButton(R.string.certain, new ChapterJumpListener(this, dialog, chapterInfo, allfb, bookInfo, autobf));
        dialog.setCancelButton(R.string.cancel, new CancelDialogAndCheckListener(this, dialog));
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.show();
    }

    /**
     * 书吧离线提醒
     */
    public void showOffDialog() {
        final MessageDialog dialog = new MessageDialog(this.bookActivity);
        dialog.setTitle(R.string.book_off_title);
        dialog.setContentText(R.string.book_activity_off_message);
        dialog.setConfirmButton(R.string.certain, new ReaderMenuDismissListener(this, dialog));
        dialog.setCancelButton(R.string.cancel, new ReaderMenuCloseListener(this, dialog));
        dialog.setOnKeyListener(new ConsumeKeyListener(this));
        dialog.show();
    }

    /**
     * 书吧退出提醒
     */
    public void showExitDialog(final BookActivity readerActivity) {
        // A null activity does nothing; an activity with no page controller or book info exits the
        // reader straight away without asking.
        if (readerActivity == null) return;
        if (readerActivity.getPageController() == null || readerActivity.getPageController().getBookInfo() == null) {
            readerActivity.exitReader();
            return;
        }
        exitConfirmShown = true;
        View commitView = View.inflate(readerActivity, R.layout.dialog_exit_layout, null);
        Button confirm = (Button) commitView.findViewById(R.id.button_confirm);
        Button cancel = (Button) commitView.findViewById(R.id.button_cancel);
        TextView content = (TextView) commitView.findViewById(R.id.content);
        BottomDialog bookshelfExitDialog = new BottomDialog(readerActivity, commitView, true, true, false);
        // The dialog is shown before its texts and listeners are set; those calls act on the same
        // view objects, so the order does not change the result.
        bookshelfExitDialog.show();
        content.setText(R.string.bookshelf_exit_info);
        confirm.setText(R.string.bookshelf_exit_info_yes);
        cancel.setText(R.string.bookshelf_exit_info_no);
        // The confirm and cancel listeners each get the dialog and the activity so they can close
        // it and then go on with the exit.
        confirm.setOnClickListener(new AddToBookshelfClickListener(this, readerActivity, bookshelfExitDialog));
        cancel.setOnClickListener(new CancelAddToBookshelfClickListener(this, bookshelfExitDialog, readerActivity));
    }

    /**
     * Covers only the font and brightness popup, not the menu dialog or the speaker bars.
     */
    public boolean isSettingShowing() {
        return menuPopup != null && menuPopup.isShowing();
    }

    public void hideSetting() {
        dismissMenu();
    }

    /** Loads a chapter again through the server, which decides whether it may be read. */
    void loadChapter(boolean fromEnd, BookInfo bookInfo, ChapterInfo chapterInfo) {
        // The fromEnd flag is passed through unchanged to the activity's openChapter.
        bookActivity.openChapter(fromEnd, bookInfo, chapterInfo);
    }

    public boolean isExitDialogShowing() {
        return this.exitDialog != null && this.exitDialog.isShowing();
    }

    /**
     * 关闭退出对话框
     */
    public void dismissExitDialog() {
        // cancel is used rather than dismiss, so any cancel listener on the dialog runs; the field
        // is cleared even when the dialog was already hidden.
        if (this.exitDialog != null) {
            if (this.exitDialog.isShowing()) {
                this.exitDialog.cancel();
            }
            this.exitDialog = null;
        }
    }

    /**
     * 退出menubar 响应函数
     */
    public void dismissAll(boolean canExit) {
        try {
            // The lock is released first so bookmark toggling works again after the menu closes.
            bookActivity.menuLocked = false;
            dismissSpeakerSetting();
            if (menuShowing) {
                if (menuDialog != null) {
                    menuDialog.dismiss();
                    menuDialog = null;
                }
            }
            if (speakerPopup != null) {
                speakerPopup.dismiss();
                speakerPopup = null;
            }
            // Whatever happened above, menuDialog is null after this check.
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            if (toolButton != null) {
                toolButton = null;
            }
            if (menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
            if (morePopup != null) {
                morePopup.dismiss();
                morePopup = null;
            }

            if (canExit) {
                bookActivity.onMenuDismissed();
            }
            // The layout is refreshed when brightness changed or read-aloud is playing, and the
            // flag is cleared so the next dismissal does not refresh again.
            if (brightnessChanged || bookActivity.isSpeakerPlaying()) {
                brightnessChanged = false;
                bookActivity.updateLayout(true);
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭朗读设置弹窗
     */
    private void dismissSpeakerSetting() {
        if (speakerSettingPopup != null) {
            speakerSettingPopup.dismiss();
            speakerSettingPopup = null;
        }
    }

    /**
     * 显示章节阅读失败提示框
     */
    public void showReadFailDialog() {
        final MessageDialog dialog = new MessageDialog(this.bookActivity);
        dialog.setTitle(R.string.book_activity_read_fail_title);
        dialog.setContentText(R.string.book_activity_read_fail2);
        dialog.setConfirmButton(R.string.certain, new DismissDialogListener(this, dialog));
        // The cancel button and a cancel through the back key or an outside tap go to separate
        // listeners.
        dialog.setCancelButton(R.string.cancel, new ReaderCancelClickListener(this, dialog));
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.show();
    }

    /**
     * 章节加载失败
     */
    public void showRetryDialog(final boolean allfb, final BookInfo bookInfo, final ChapterInfo chapterInfo) {
        // The cached page for this chapter is deleted before a retry, so the next load cannot
        // reuse the copy that failed.
        CacheFileUtil.deleteCachedPage(bookInfo.getBookId(), chapterInfo.getChapterNum());
        // With canReadOffline set, the chapter reloads at once and no dialog is shown; otherwise
        // the user is asked to retry or cancel.
        if (canReadOffline) {
            this.bookActivity.reloadChapter(true);
        } else {
            final MessageDialog dialog = new MessageDialog(this.bookActivity);
            dialog.setTitle(R.string.book_activity_read_fail_title);
            dialog.setContentText(R.string.book_activity_read_fail);
            dialog.setConfirmButton(R.string.retry, new ChapterBuyClickListener(this, bookInfo, chapterInfo, allfb, dialog));
            dialog.setCancelButton(R.string.cancel, new CancelDialogClickListener(this, dialog));
            // The key listener also gets the dialog so it can handle the back key itself.
            dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * 目录加载进度条
     */
    public void updateChapterProgress() {
        try {
            // Works only while the progress dialog is open; a chapter list that is empty or cannot
            // be read disables seeking.
            if (chapterListDialog != null && chapterListDialog.isShowing()) {
                this.chapterCountLoaded = true;
                try {
                    chapterCount = bookActivity.getChapterList().getList().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (chapterCount <= 0) {
                    chapterListDialog.setSeekEnabled(false);
                } else {
                    // 处理进度
                    float percent = (float) bookActivity
                            .getPageController().getCurrentPage().getChapterInfo().getChapterNum()
                            / chapterCount * 100;
                    chapterListDialog.setProgress((int) (percent * 100));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // chapterCountLoaded is true only inside this call and is always false again when it
        // returns.
        if (chapterCountLoaded) {
            chapterCountLoaded = false;
        }
    }

    /**
     * 展开语音栏
     */
    public void showSpeakerBar() {
        // prepareMenu runs before the guard, so it is called even when the bar already exists and
        // nothing new is built.
        this.bookActivity.prepareMenu();
        if (speakerPopup != null) {
            return; // 确保布局的唯一性
        }
        // Marks read-aloud mode so dismissAll knows menuDialog may be open alongside the speaker
        // bar.
        menuShowing = true;
        screenWidth = ToolUtils.getScreenWidth();
        int width = screenWidth;
        int screenHeight = ToolUtils.getDisplayHeight(this.bookActivity);
        // 540*960只有这种分辨率的手机用
        if (width <= 600 && width > 540 && screenHeight > 960 && screenHeight <= 1024) {
            speakerBarWidth = (int) (67 * this.bookActivity.getDisplayConfig().density);
        } else {
            speakerBarWidth = (int) (47 * this.bookActivity.getDisplayConfig().density);
        }
        menuBarView = View.inflate(this.bookActivity, R.layout.book_speakerbar_layout, null);
        final TextView speakerRemainTime = (TextView) menuBarView.findViewById(R.id.book_speakbar_speak_remain_time);
        // 朗读语速
        SeekBar speakeSpeedSeekBar = (SeekBar) menuBarView.findViewById(R.id.book_speakbar_speak_speed);
        speakeSpeedSeekBar.setProgress(this.bookActivity.getReaderSettings().getSpeakeSpeed());
        //发音人选择
        RadioGroup speakerRadioGroup = (RadioGroup) menuBarView.findViewById(R.id.book_speakbar_speaker_rg);
        RadioButton rb_speaker_xiaofeng = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaofeng);
        RadioButton rb_speaker_xiaoyan = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaoyan);
        RadioButton rb_speaker_xiaomeng = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaomeng);
        RadioButton rb_speaker_nannan = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_nannan);
        RadioButton rb_speaker_xiaorong = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaorong);
        RadioButton rb_speaker_xiaoqian = (RadioButton) menuBarView.findViewById(R.id.book_speakbar_speaker_xiaoqian);
        // Style codes "0" to "5" each check one radio button; any other value leaves none checked.
        String sette = this.bookActivity.getReaderSettings().getSpearkerStyle();
        if ("0".equals(sette)) {
            rb_speaker_xiaoyan.setChecked(true);
        } else if ("1".equals(sette)) {
            rb_speaker_xiaofeng.setChecked(true);
        } else if ("2".equals(sette)) {
            rb_speaker_xiaomeng.setChecked(true);
        } else if ("3".equals(sette)) {
            rb_speaker_nannan.setChecked(true);
        } else if ("4".equals(sette)) {
            rb_speaker_xiaorong.setChecked(true);
        } else if ("5".equals(sette)) {
            rb_speaker_xiaoqian.setChecked(true);
        }
        speakerRadioGroup.setOnCheckedChangeListener(new SpeakerRadioListener(this, rb_speaker_xiaofeng, rb_speaker_xiaoyan, rb_speaker_xiaomeng, rb_speaker_nannan, rb_speaker_xiaorong, rb_speaker_xiaoqian));

        // Example: 125 seconds has remainder 5, below 10, so a zero is padded in and the text is
        // "2:05"; 600 seconds gives "10:00".
        if (remainSeconds > 0) { // 如果是定时状态
            String time;
            if (remainSeconds % 60 >= 10) {
                time = (remainSeconds / 60) + ":" + remainSeconds % 60;
            } else {
                time = (remainSeconds / 60) + ":0" + remainSeconds % 60;
            }
            Drawable top = this.bookActivity.getResources().getDrawable(
                    R.drawable.book_speakbar_speak_on_time_selected);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            speakerRemainTime.setCompoundDrawables(top, null, null, null);
            speakerRemainTime.setTextColor(this.bookActivity.getResources().getColor(R.color.title_text_color_selcted));
            speakerRemainTime.setText(time);
        } else { // 如果是取消定时状态
            // With no timer running, the text is emptied and its size set to 0 so only the idle
            // timer icon shows.
            speakerRemainTime.setText("");
            speakerRemainTime.setTextSize(0);
            Drawable top = this.bookActivity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            speakerRemainTime.setCompoundDrawables(top, null, null, null);
        }
        menuBarView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new ReadingExitClickListener(this));

        speakeSpeedSeekBar.setOnSeekBarChangeListener(new ReadingSpeedSeekListener(this));
        menuBarView.findViewById(R.id.book_speakbar_speak_remain_time).setOnClickListener(
                new ReadingTimingClickListener(this));

        speakerPopup = new PopupWindow(menuBarView, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus, so the page underneath keeps receiving input while the
        // bar is up.
        this.speakerPopup.setFocusable(false);
        this.speakerPopup.setAnimationStyle(R.style.menubar_top_anim);
        speakerPopup.showAtLocation(this.bookActivity.getWindowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (Build.VERSION.SDK_INT < 24) {
            this.speakerPopup.update();
        }
    }

    /**
     * 显示阅读定时器
     */
    final void showTimerBar() {
        // Every other bar and dialog is closed first, and any exception during this cleanup is
        // ignored so the timer bar still opens.
        try {
            bookActivity.menuLocked = false;
            dismissSpeakerSetting();
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            if (speakerPopup != null && speakerPopup.isShowing()) {
                speakerPopup.dismiss();
                speakerPopup = null;
            }
            if (toolButton != null) {
                toolButton = null;
            }
            if (timerPopup != null) {
                timerPopup.dismiss();
                timerPopup = null;
            }
        } catch (Exception e) {
        }
        menuBarView = View.inflate(this.bookActivity, R.layout.book_speakerbar_time_layout, null);
        // A preset is highlighted, and its event tracked, only while a timer is running and
        // timerMinutes equals 15, 30, 45 or 60.
        if (remainSeconds > 0) {
            switch (timerMinutes) {
                case 15:
                    menuBarView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_15");
                    break;
                case 30:
                    menuBarView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_30");
                    break;
                case 45:
                    menuBarView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_45");
                    break;
                case 60:
                    menuBarView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    EventTracker.trackEvent("reader_menu_reading_timing_60");
                    break;
            }
        }

        menuBarView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(new Timer15MinClickListener(this));

        menuBarView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(
                new Timer30MinClickListener(this));

        menuBarView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(
                new Timer45MinClickListener(this));

        menuBarView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(
                new Timer60MinClickListener(this));

        menuBarView.findViewById(R.id.book_speakbar_close_timer).setOnClickListener(new TimerOffClickListener(this));
        // The timer bar is stored in speakerPopup, not timerPopup, so updateTimerText, dismissAll
        // and showSpeakerBar's guard all see it there.
        speakerPopup = new PopupWindow(menuBarView, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.speakerPopup.setFocusable(false);
        this.speakerPopup.setAnimationStyle(R.style.menubar_anim);
        speakerPopup.showAtLocation(this.bookActivity.getWindowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (Build.VERSION.SDK_INT < 24) {
            this.speakerPopup.update();
        }
    }

    /**
     * 设置定时器
     *
     * @param seconds 剩余秒数
     */
    public void updateTimerText(int seconds) {
        // The seconds are stored even when no bar is open, so the next showSpeakerBar starts from
        // this value.
        remainSeconds = seconds;// 设置当前的秒数
        if (speakerPopup != null) {
            // menuBarView is pointed at the open popup's content, which may be the timer bar; that
            // layout may lack the time view, hence the null check.
            menuBarView = speakerPopup.getContentView();
            TextView speakerRemainTime = (TextView) menuBarView
                    .findViewById(R.id.book_speakbar_speak_remain_time);
            if (null != speakerRemainTime) {
                try {
                    // Same format as in showSpeakerBar: 61 seconds gives "1:01" and 59 gives
                    // "0:59".
                    if (seconds % 60 >= 10) {
                        speakerRemainTime.setText((seconds / 60) + ":" + seconds % 60);
                    } else {
                        speakerRemainTime.setText((seconds / 60) + ":0" + seconds % 60);
                    }
                    if (Build.VERSION.SDK_INT < 24) {
                        speakerPopup.update();
                    }

                } catch (Exception e) {
                    Log.e("BookDialogManange", e.getMessage());
                }
            }
        }
    }

    /**
     * Stores the value without touching any view; the next speaker bar or updateTimerText call
     * uses it.
     */
    public void setTimerSeconds(int seconds) {
        remainSeconds = seconds;
    }

    /**
     * 显示阅读弹窗
     */
    public void showReaderPopup(final BookActivity activity) {
        // A new guide popup is built only when none exists or the old one is hidden, so repeated
        // calls never stack popups.
        if (readerPopup == null || !readerPopup.isShowing()) {
            readerPopup = new ReadGuidePopup(activity, true);
            readerPopup.showAtLocation(activity.getWindowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 隐藏阅读弹窗，返回之前是否在显示
     */
    public boolean dismissReaderPopup() {

        boolean isShowing = false;
        if (readerPopup != null && readerPopup.isShowing()) {
            readerPopup.dismiss();
            isShowing = true;
        }
        return isShowing;
    }

    /**
     * 显示红包
     */
    public void showRedPaper(final BookActivity activity, final long packetId, final RedPaperBitmapModel redpaperModel) {
        // Appear type 0 is used when the caller gives none.
        this.showRedPaperDialog(activity, packetId, redpaperModel, 0);
    }

    /**
     * 显示红包Dialog 的方法
     */
    public void showRedPaperDialog(final BookActivity activity, final long packetId, final RedPaperBitmapModel redpaperModel, final int appearType) {
        EventTracker.trackEvent("reader_luckymoney_show");

        final Dialog redpaperDialog = new Dialog(activity, R.style.mini_Dialog);
        redpaperDialog.setContentView(R.layout.dialog_redpaper);
        redpaperDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        redpaperDialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
        redpaperDialog.setCanceledOnTouchOutside(false);
        final ImageView backConImg = (ImageView) redpaperDialog.findViewById(R.id.iv_center);//背景图
        final View redPaperBtn = redpaperDialog.findViewById(R.id.bt_startnow);//开红包
        final View progress = redpaperDialog.findViewById(R.id.pd_waite);
        final View backTopImg = redpaperDialog.findViewById(R.id.redpaper_iv_top);//恭喜发财之类
        final TextView redPaperCount = (TextView) redpaperDialog.findViewById(R.id.tv_redpaper_count);//打开前的钱数
        final View closeImg = redpaperDialog.findViewById(R.id.redpaper_iv_close);//关闭按钮
        closeImg.setOnClickListener(new DismissDialogClickListener(this, redpaperDialog));
        final TextView tv_moreText = (TextView) redpaperDialog.findViewById(R.id.tv_more);//更多详情
        // The more-details text is underlined and anti-aliased through its Paint, not through text
        // markup.
        tv_moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_moreText.getPaint().setAntiAlias(true);
        String openPicPath = null;
        if (redpaperModel != null) {

            //默认图片
            DownloadTask downloadSealPic = new DownloadTask();
            downloadSealPic.setUrl(redpaperModel.getSealPic());
            if (downloadSealPic.isComplete()) {
                backConImg.setImageBitmap(ToolUtils.decodeFileBitmap(downloadSealPic.getTargetFile().getAbsolutePath()));
            }
            //打开后图片
            downloadSealPic.setUrl(redpaperModel.getOpenPic());
            if (downloadSealPic.isComplete()) {
                // openPicPath stays null when there is no model or the open image has not finished
                // downloading.
                openPicPath = downloadSealPic.getTargetFile().getAbsolutePath();
            }
        }
        final TextView tv_redPaperType = (TextView) redpaperDialog.findViewById(R.id.tv_redpaper_type);//单位元
        // The details link shows only when the model reports a URL; its href goes to the listener
        // that opens it.
        if (redpaperModel != null && redpaperModel.haseUrl()) {
            tv_moreText.setVisibility(View.VISIBLE);
            tv_moreText.setText(redpaperModel.getHrefText());

            final String host = redpaperModel.getHref();
            tv_moreText.setOnClickListener(new OpenActivityClickListener(this, activity, host));
        } else {
            tv_moreText.setVisibility(View.GONE);
        }

        //打开按钮点击事件
        redPaperBtn.setOnClickListener(new RedPacketOpenClickListener(this, progress, redPaperBtn, appearType, packetId, openPicPath, backConImg, redpaperDialog, redPaperCount, tv_redPaperType, backTopImg));
        // Every menu window is closed without calling onMenuDismissed before the packet dialog is
        // shown.
        this.dismissAll(false);
        redpaperDialog.show();
    }

    /**
     * 展示目录列表
     */
    private void showChapterList() {
        // The menu dialog closes first, so the progress dialog replaces it and does not sit on top
        // of it.
        if (this.menuDialog != null) {
            this.menuDialog.dismiss();
            this.menuDialog = null;
        }
        try {
            chapterCount = bookActivity.getChapterList().getList().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chapterListDialog == null) {
            chapterListDialog = new ReadProgressDialog(this.bookActivity);
        }
        // The dismiss and seek listeners are set again on every call, even when the dialog is
        // reused.
        chapterListDialog
                .setOnDismissListener(new MenuDismissListener(this));
        if (chapterCount <= 0) {
            chapterListDialog.setSeekEnabled(false);
        } else {
            // Same calculation as updateChapterProgress: chapter 3 of 12 gives 25.0 percent and a
            // progress value of 2500.
            float percent = (float) bookActivity
                    .getPageController().getCurrentPage()
                    .getChapterInfo().getChapterNum()
                    / chapterCount * 100;
            chapterListDialog.setProgress((int) (percent * 100));
        }
        chapterListDialog.setListener(new ReadProgressSeekListener(this));
        chapterListDialog.show();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the catalog button is routed through this method; every other control has its own
        // listener, and the trace enter and exit calls wrap the switch.
        switch (view.getId()) {
            case R.id.book_menubar_bottom_layout_ib_5:
                this.showChapterList();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
