/*
 * Runs the reader's on-screen menus for one book activity: the menu dialog with its progress seek
 * bar and top-bar buttons, a sleep-timer bar, a color-scheme popup, a tip popup, a settings dialog
 * and a red-packet dialog. Each surface it opens is kept in a field, so isMenuShowing can test it
 * and dismissAllMenus or the smaller dismiss helpers can close it and null the field. Clicks go to
 * small listener objects that are handed this manager. Bookmark toggling runs through
 * hideMenuWithAnimation and updateBookmark, which add or delete bookmark rows for the current
 * page. Several show methods close the other surfaces, either inline or through dismissAllMenus.
 */
package com.tallatix.android.view.readbook.menu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.account.DownloadManager;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.ReadGuidePopup;
import com.tallatix.android.view.reader.view.CustomThemeView;
import com.tallatix.fenshu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick only enters and leaves the click trace engine, so implementing OnClickListener does
 * nothing for the reader; the listener objects built in the show methods handle every real click.
 */
@NBSInstrumented
public class ReaderMenuManager implements View.OnClickListener {


    TextView showText;
    /**
     * Main menu dialog built by showReaderMenu. While it is non-null and showing, showReaderMenu
     * returns early; each dismiss path sets it back to null.
     */
    Dialog menuDialog;
    /**
     * Height of the 47 dp menu bar in pixels, worked out again on each showReaderMenu call and
     * added into the tip y position passed to the seek listener.
     */
    private int menuBarHeight = 0;
    private int topBarHeight = 0;
    /**
     * Copied from the screen width in showReaderMenu. Until then it is 0, and createPageBackground
     * would ask createBitmap for a zero-width bitmap, which the platform rejects.
     */
    private int screenWidth = 0;
    /**
     * Shared content view: showReaderMenu and showTimerMenu each overwrite it with their own
     * inflated layout, and updateRemainTime reloads it from the timer popup.
     */
    private View contentView;
    /**
     * Reset to false on every showReaderMenu call and tested by dismissAllMenus before it closes
     * the menu dialog.
     */
    private boolean customBarFlag = false;
    /**
     * Color-scheme popup from showChapterPopup, closed by dismissChapterPopup and by anything that
     * calls it.
     */
    public PopupWindow chapterPopup;
    private PopupWindow activityPopup;
    /**
     * Counted by isMenuShowing and closed by dismissTipPopup.
     */
    private PopupWindow tipPopup;
    /**
     * Tip popup from showTipText. Only dismissTipText closes it, and isMenuShowing does not count
     * it.
     */
    private PopupWindow showPopup;
    private ImageButton imageButton;
    /**
     * Sleep-timer bar from showTimerMenu. updateRemainTime writes into its content view and does
     * nothing while this is null.
     */
    PopupWindow timerPopup;
    /**
     * Progress seek bar of the menu; its max is maxProgress * 100, so a percent keeps two decimal
     * places.
     */
    SeekBar progressBar;
    TextView titleText;
    /**
     * Settings dialog. dismissAllMenus leaves it open; only dismissSettingDialog closes it.
     */
    public Dialog settingDialog;

    /**
     * Top bar inside the menu layout. It is looked up after the dialog is shown, and the back,
     * bookmark, listen and auto-scroll handlers are attached to it.
     */
    View topBarView;
    /**
     * Source of the book settings, page view and layout config that almost every method reads.
     */
    MyBookActivity activity;

    private int lastIndex = -1;
    /**
     * Counted by isMenuShowing and closed by dismissAllMenus.
     */
    PopupWindow overlayPopup;
    private final int modePortrait = 0;
    private final int modeLandscape = 1;
    private final int modeFlipCover = 2;
    private final int modeFlipSlide = 3;
    private final int modeFlipNone = 4;
    private final int modeFlipStep = 5;
    private final int modeCount = modeFlipStep;
    /**
     * Scaled by 100 for the seek bar, giving a max of 10000.
     */
    private final int maxProgress = 100;

    private ImageView logoView;
    /**
     * Reset to false by showTimerMenu and by dismissAllMenus.
     */
    private boolean dismissing = false;
    public boolean timerActive = false;
    boolean pendingMenu = false;
    private ImageView iconView;
    public boolean bookmarkEnabled = true;
    private final String[] themeNames = new String[]{"竖屏阅读","横屏阅读"};
    private final int defaultFontSize = 13;
    private final int maxFontSize = 32;

    private LinearLayout containerLayout;
    View guideView;
    public boolean autoFlip = true;
    private boolean fullscreenFlag = false;
    boolean speakerFlag;
    private ImageView cornerIcon;
    boolean settingDirty = false;
    public int selectedIndex = -1;
    private boolean brightnessChanged = false;
    private boolean speakingFlag = false;
    private int pageMode = 1;
    private boolean redPaperFlag = false;
    private RelativeLayout rootLayout;
    private boolean autoScrollFlag = false;
    private int timerTick = 0;
    /**
     * Seconds left on the reading timer. showTimerMenu highlights an option only while this is
     * above 0, and updateRemainTime shows it as m:ss.
     */
    int remainingSeconds = 0;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    public static boolean autoScrollEnabled = true;
    private View anchorView;
    /**
     * Minutes of the chosen timer option; only 15, 30, 45 and 60 highlight a button in
     * showTimerMenu.
     */
    int selectedTimer = 0;
    /**
     * Handler bound to this manager, so messages posted to it run on the thread that built the
     * manager.
     */
    Handler uiHandler = new ReadMenuHandler(this);
    boolean pendingFlag = false;
    /** True until the book has been opened for the first time (PageLoadTask clears it). */
    public boolean firstOpen = true;

    /**
     * Builds the two 200 ms slide animations once. The slide-in moves a view from 48 dp above down
     * into place, and the slide-out reverses it. hideMenuWithAnimation reuses them and replaces
     * their listener on each use.
     */
    public ReaderMenuManager(MyBookActivity activity) {
        this.activity = activity;
        slideInAnim = new TranslateAnimation(0, 0, -ToolUtils.dpToPx(48), 0);
        slideInAnim.setDuration(200);
        slideOutAnim = new TranslateAnimation(0, 0, 0, -ToolUtils.dpToPx(48));
        slideOutAnim.setDuration(200);

    }
    /**
     * Returns a new screenWidth by height ARGB bitmap holding the page background, which the
     * caller then owns. Night mode fills it with the color in row 6. Themes 0 to 4 draw a texture:
     * theme 1 uses one drawable stretched to the full screen, and the others tile the drawable
     * named in row theme of THEME_BG_COLORS. Themes of 5 and above fill with the color in row 5.
     */
    private Bitmap createPageBackground(int height,int i) {
        Bitmap temp = Bitmap.createBitmap(screenWidth, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        Paint bkPaint = new Paint();
        bkPaint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (activity.getBookSettings().isNightMode()) {
            bkPaint.setTextAlign(Paint.Align.LEFT);
            bkPaint.setColor(ReadThemeResources.THEME_BG_COLORS[6][0]);
            canvas.drawRect(0, 0, screenWidth, height,
                    bkPaint);
        } else {
            int theme = activity.getBookSettings().getTheme();
            if (theme < 5) {
                if (theme == 1) {
                    // Theme 1 is scaled to the screen width and display height rather than to the
                    // requested height; the canvas clips whatever falls outside the bitmap.
                    Bitmap bit = NBSBitmapFactoryInstrumentation
                            .decodeResource(ApplicationData.instance.getResources(), R.drawable.read_bg_y);
                    bit = Bitmap
                            .createScaledBitmap(bit, ToolUtils.getScreenWidth(),
                                    ToolUtils.getDisplayHeight(activity), false);
                    canvas.drawBitmap(bit, 0, 0, null);
                    if (bit != null) {
                        // The canvas has already copied the pixels into temp, so this bitmap can
                        // be freed right away.
                        bit.recycle();
                    }
                } else {
                    // tile the theme texture over the whole page
                    Bitmap bit = NBSBitmapFactoryInstrumentation.decodeResource(
                            activity.getResources(),
                            ReadThemeResources.THEME_BG_COLORS[theme][0]);
                    int bitw = bit.getWidth(), bith = bit.getHeight();
                    // One tile is added past the integer division so the last partial column and
                    // row are covered. With screenWidth 1080 and a 256 px tile, 1080 / 256 + 1 = 5
                    // columns covering 1280 px, and the canvas clips the excess.
                    int colCount = screenWidth / bitw + 1;
                    int rowCount = height / bith + 1;
                    for (int j = 0; j < rowCount; j++) {
                        for (int k = 0; k < colCount; k++) {
                            canvas.drawBitmap(bit, k * bitw,
                                    j * bith, null);
                        }
                    }
                    if (bit != null) {
                        bit.recycle();
                    }
                }
            } else {
                bkPaint.setTextAlign(Paint.Align.LEFT);
                bkPaint.setColor(ReadThemeResources.THEME_BG_COLORS[5][0]);
                canvas.drawRect(0, 0, screenWidth, height,
                        bkPaint);
            }
        }
        return temp;
    }

    // position 0 draws the top bar background, any other value the bottom bar
    private void drawBarBackground(int position, Canvas canvas) {
        int i = 1;
        if (position == 0) {
            Bitmap leftBit = NBSBitmapFactoryInstrumentation.decodeResource(
                    activity.getResources(), R.drawable.read_top_left_bg);
            Bitmap rightBit = NBSBitmapFactoryInstrumentation.decodeResource(
                    activity.getResources(), R.drawable.read_top_right_bg);
            Bitmap centerBit = NBSBitmapFactoryInstrumentation.decodeResource(
                    activity.getResources(), R.drawable.read_top_center_bg);
            int bitw = leftBit.getWidth();
            float rightX = activity.getPageLayoutConfig().screenWidth - bitw;
            // Worked example with screenWidth 1080 and a 60 px cap: rightX = 1020 and count =
            // (1020 - 60) / 60 + 2 = 18, so i runs 1..17 and center tiles land at x = 60..1020.
            int count = (int) ((rightX - bitw) / bitw + 2);
            for (; i < count; i++) {
                canvas.drawBitmap(centerBit, bitw * i, 0, null);
            }
            if (centerBit != null) {
                centerBit.recycle();
            }
            // The caps are drawn after the center tiles so they sit on top; the right cap covers
            // the center tile at x = rightX, and the left cap at x = 0 is drawn last.
            canvas.drawBitmap(rightBit, rightX, 0, null);
            if (rightBit != null) {
                rightBit.recycle();
            }
            canvas.drawBitmap(leftBit, 0, 0, null);
            if (leftBit != null) {
                leftBit.recycle();
            }
        } else {
            Bitmap leftBit = NBSBitmapFactoryInstrumentation.decodeResource(
                    activity.getResources(), R.drawable.read_bottom_left_bg);
            Bitmap centerBit = NBSBitmapFactoryInstrumentation.decodeResource(
                    activity.getResources(), R.drawable.read_bottom_center_bg);
            Bitmap rightBit = NBSBitmapFactoryInstrumentation.decodeResource(
                    activity.getResources(), R.drawable.read_bottom_right_bg);
            int bitw = leftBit.getWidth();
            float rightX = activity.getPageLayoutConfig().screenWidth - bitw;
            int count = (int) ((rightX - bitw) / bitw + 2);
            for (; i < count; i++) {
                canvas.drawBitmap(centerBit, bitw * i, 0, null);
            }
            if (centerBit != null) {
                centerBit.recycle();
            }
            canvas.drawBitmap(rightBit, rightX, 0, null);
            if (rightBit != null) {
                rightBit.recycle();
            }
            canvas.drawBitmap(leftBit, 0, 0, null);
            if (leftBit != null) {
                leftBit.recycle();
            }
        }
    }

    /**
     * Counts only the menu dialog, timer bar, tip popup and overlay popup. The color-scheme popup,
     * tip text popup and settings dialog are not counted, and the settings dialog has its own
     * isSettingDialogShowing.
     */
    public boolean isMenuShowing() {
        return (menuDialog != null && menuDialog.isShowing()
                || timerPopup != null && timerPopup.isShowing()
                || tipPopup != null && tipPopup.isShowing() || overlayPopup != null && overlayPopup
                .isShowing());
    }

    /**
     * Despite the name, toggles the bookmark on the current page and animates the given top-bar
     * view. An existing bookmark is removed and the view slides out; otherwise a bookmark is added
     * and the view slides in. The whole call is skipped while activity.animating is set, and any
     * exception is printed and swallowed.
     */
    void hideMenuWithAnimation(View menuView) {
        try {
            if (!activity.animating) {
                // The page's bookmark state must be read before updateBookmark runs, since that
                // call adds or deletes the very bookmark this test looks at.
                if (activity.getPageView().hasBookmarkHere()) {
                    if (menuView != null) {
                        // The listener is set before startAnimation so the fade listener is the
                        // one called when this slide-out ends.
                        slideOutAnim
                                .setAnimationListener(new FadeAnimationListener(
                                        this, menuView));
                        updateBookmark(true);
                        menuView.startAnimation(slideOutAnim);
                        activity.getPageView().redraw();
                    } else {
                        updateBookmark(true);
                        activity.getPageView().redraw();
                        // With no view to animate, no animation listener will run, so the
                        // animating flag is cleared here directly.
                        activity.animating = false;
                    }
                } else {
                    if (menuView != null) {
                        slideInAnim
                                .setAnimationListener(new PageAnimationListener(
                                        this));
                        updateBookmark(false);
                        // Clearing any earlier animation first lets the view be made visible and
                        // slide in from its start position.
                        menuView.clearAnimation();
                        menuView.setVisibility(View.VISIBLE);
                        menuView.startAnimation(slideInAnim);
                    } else {
                        updateBookmark(false);
                        activity.getPageView().redraw();
                        activity.animating = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isCurrent false, adds one bookmark row for the current page holding the book path, page
     * position, first line text and current time, unless the page already has a bookmark, so no
     * duplicate is added. With isCurrent true, deletes every row of this book whose offset falls
     * in the range from getPosition() to getLength(), so several bookmarks on one page all go at
     * once. Errors are printed and swallowed.
     */
    public void updateBookmark(boolean isCurrent) {
        try {
            BookMarkDao bookMarkDao = new BookMarkDao();
            if (!isCurrent) {
                if (activity.getPageView().hasBookmarkHere()) {

                } else {
                    BookMarkInfo bookMark = new BookMarkInfo();
                    bookMark.setOffset(activity.getPageView().getPosition());
                    bookMark.setBookPath(activity.bookPath);
                    bookMark.setFirstLine(activity.getPageView().getLineText());
                    bookMark.setTime(ToolUtils.getCurrentDateTime());

                    // The DAO inserts a list, so the single bookmark is wrapped in a one-element
                    // list.
                    List<BookMarkInfo> bookMarks = new ArrayList<BookMarkInfo>();
                    bookMarks.add(bookMark);
                    bookMarkDao.insertBookMarksByPath(bookMarks);
                }
            } else {
                if (activity.getPageView().hasBookmarkHere()) {
                    int start = activity.getPageView().getPosition();
                    int end = activity.getPageView().getLength();
                    List<BookMarkInfo> bookMarks = bookMarkDao
                            .getBookMarksByPathAndOffsetRange(
                                    activity.bookPath, start, end);
                    // Rows are deleted one by one, keyed by path and offset, from the list read
                    // just above.
                    for (int i = 0; i < bookMarks.size(); i++) {
                        bookMarkDao.deleteBookMarkByPathAndOffset(
                                activity.bookPath,
                                bookMarks.get(i).getOffset());
                    }
                } else {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public void showReaderMenu(boolean isShowCache) {
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menuon");
        BehaviorLogManager.INSTANCE.appendLog("reader_menuon", false);
        if (menuDialog != null && menuDialog.isShowing()) {
            return;
        }

        View rl;
        ImageView ib;
        ImageView iv;

        screenWidth = ToolUtils.getScreenWidth();

        // Dp to pixels via the layout density, e.g. density 3 gives 47 * 3 = 141 px.
        menuBarHeight = (int) (47 * activity.getPageLayoutConfig().density);
        customBarFlag = false;

        contentView = View.inflate(activity, R.layout.internal_book_menubar_layout, null);


        // Tip position handed to the seek listener. With width 1080 and density 3: x = 324 - 258 +
        // 900 / 2 - 138 / 2 = 447, and y = 390 + 141 = 531.
        int x = ToolUtils.getScreenWidth() * 3 / 10
                - (int) (86 * activity.getPageLayoutConfig().density)
                + (int) (300 * activity.getPageLayoutConfig().density) / 2
                - (int) (46 * activity.getPageLayoutConfig().density) / 2;
        int y = (int) (130 * activity.getPageLayoutConfig().density) + menuBarHeight;


        float progressValue = activity.getPageView().getProgressPercent();

        progressBar = (SeekBar) contentView
                .findViewById(R.id.dialog_jump_layout_seekbar);
        TextView previousButton = (TextView) contentView
                .findViewById(R.id.dialog_jump_layout_btn_pre_chapter);
        TextView nextButton = (TextView) contentView
                .findViewById(R.id.dialog_jump_layout_btn_next_chapter);
        // The previous and next chapter buttons are shown but do not take clicks.
        previousButton.setClickable(false);
        nextButton.setClickable(false);
        progressBar.setMax(maxProgress * 100);
        // The percent is scaled by 100 against a max of 10000; for example, 37.25 becomes progress
        // 3725. The primary and secondary progress start at the same value.
        progressBar.setProgress((int) (progressValue * 100));
        progressBar.setSecondaryProgress((int) (progressValue * 100));
        progressBar.setOnSeekBarChangeListener(new ChapterSeekListener(this, x, y));

        contentView.findViewById(R.id.book_menubar_bottom_layout_ll_bg);
        View catalogButton = contentView
                .findViewById(R.id.book_menubar_bottom_layout_ib_0);
        View settingButton = contentView
                .findViewById(R.id.book_menubar_bottom_layout_ib_1);

        // The flag is stored under a key with the user name appended. When it is false, both guide
        // flags are set to true, so the auto-scroll dot further down stays hidden for such users.
        boolean isOldUserLoggedIn = PreferenceUtils.getTaskBoolean(
                PreferenceUtils.appendUsername("oldUser"), false);
        if (!isOldUserLoggedIn) {
            PreferenceUtils.setAppFlagBoolean("autoscroll.dot", true);
            PreferenceUtils.setAppFlagBoolean("guide.setting.upanddown", true);
        }
        if (!PreferenceUtils.getAppFlagBoolean(
                "guide.setting.upanddown", false)) {
        }

        int themeId = activity.getBookSettings().getTheme();
        if (activity.getBookSettings().isNightMode()
                || themeId < 6) {
        }

        settingButton.setOnClickListener(new ReadMenuClickListener(this,
                catalogButton));

        catalogButton.setOnClickListener(
                new CatalogClickListener(this));

        contentView.setOnClickListener(new MenuShowListener(this));

        // MenuDialog gets this manager, uses the full-screen style, and is sized to match the
        // whole window.
        menuDialog = new MenuDialog(this,
                activity, R.style.dialog_full_title);
        menuDialog.setContentView(contentView);
        menuDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        menuDialog.getWindow().setWindowAnimations(R.style.menubar_anim);
        menuDialog.show();

        topBarHeight = (int) (50 * activity.getPageLayoutConfig().density);
        topBarView = contentView.findViewById(R.id.internal_view_top);
        topBarView.findViewById(R.id.book_menubar_top_layout_back)
                .setOnClickListener(new ReturnClickListener(this));

        // The analytics action and the bookmark icon both follow the page's bookmark state at the
        // moment the menu opens: the cancel icon and delete action when a bookmark exists,
        // otherwise the add icon and add action.
        String action = "reader_menu_more_addbookmark";
        ib = (ImageView) topBarView
                .findViewById(R.id.book_menubar_top_layout_mk);
        if (activity.getPageView().hasBookmarkHere()) {
            ib.setImageResource(R.drawable.internalbook_menubar_top_more_bookmark_cancel);
            action = "reader_menu_more_deletebookmark";
        } else {
            ib.setImageResource(R.drawable.internalbook_menubar_top_more_bookmark_add);
        }
        MobclickAgent.onEvent(ApplicationData.instance, action);
        BehaviorLogManager.INSTANCE.appendLog(action, false);
        ib.setOnClickListener(new BookmarkClickListener(this));


        iv = (ImageView) topBarView
                .findViewById(R.id.book_menubar_top_layout_speaker);
        iv.setOnClickListener(new ListenClickListener(this));

        rl = topBarView
                .findViewById(R.id.mylauout_autoscroll);
        rl.setOnClickListener(new AutoScrollClickListener(this));

        ImageView dotView = (ImageView) rl
                .findViewById(R.id.book_menubar_top_layout_mk_autoscroll);
        // The dot shows only for a user whose oldUser flag is set and who has not yet cleared the
        // auto-scroll dot flag.
        if (!PreferenceUtils
                .getAppFlagBoolean("autoscroll.dot", false) && isOldUserLoggedIn) {
            dotView.setVisibility(View.VISIBLE);
        } else {
            dotView.setVisibility(View.GONE);
        }

    }




    /**
     * Starts the plugin download only when the active network reports the Wi-Fi type.
     */
    public void downloadSpeakerOnWifi() {
        if (ToolUtils.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            downloadSpeakerPlugin();
        }
    }

    /**
     * Takes the first stored speaker record, or builds a default one with a fixed id, name, size
     * and download URL when none is stored. It then reads the saved percent: a finished download
     * is queued again only when the plugin folder does not hold exactly three files, and an
     * unfinished one is queued to resume from its stored percent. Each queued record is saved with
     * its download flag set before it is passed to the download manager.
     */
    public void downloadSpeakerPlugin() {
        List<SpeakerInfo> speakers = new SpeakerDao().loadSpeakers();
        if (speakers.size() == 0 || speakers == null) {
            SpeakerInfo mSpeaker = new SpeakerInfo();
            mSpeaker.setID("1");
            mSpeaker.setName("听书插件");
            mSpeaker.setSize(3322532L);
            mSpeaker
                    .setDownLoadUrl("http://media.bookapp.example/readPlug.zip");
            speakers.add(mSpeaker);
        }

        SpeakerInfo speaker = speakers.get(0);
        int speakerPercent = 0;
        try {
            // When the percent cannot be loaded, the exception is ignored and the percent stays 0,
            // so the record is treated as unfinished and queued.
            speakerPercent = new SpeakerDao()
                    .loadSpeaker(speaker.getID()).getPercent();
        } catch (Exception e) {

        }
        if (100 == speakerPercent) {
            // A stored 100 percent counts as done only when the plugin folder holds exactly three
            // files; otherwise the percent is reset to 0 and the download is queued from the
            // start.
            if (FileUtil.getFileCount(PathConstants.READ_PLUG_DIR) != 3) {
                speaker.setDownload(true);
                speaker.setPercent(0);
                List<SpeakerInfo> speakerArray = new ArrayList<SpeakerInfo>();
                speakerArray.add(speaker);
                new SpeakerDao().saveSpeakers(speakerArray);
                DownloadManager.getInstance().addDownload(speaker, null);
            }
        } else {
            try {
                // The stored percent is copied onto the record so the download manager receives
                // the progress reached so far.
                speaker.setPercent(new SpeakerDao()
                        .loadSpeaker(speaker.getID()).getPercent());
            } catch (Exception e) {

            }

            speaker.setDownload(true);
            List<SpeakerInfo> speakerArray = new ArrayList<SpeakerInfo>();
            speakerArray.add(speaker);
            new SpeakerDao().saveSpeakers(speakerArray);
            DownloadManager.getInstance().addDownload(speaker, null);
        }

    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(int seconds) {
        remainingSeconds = seconds;
    }


    public void checkTimerPopup() {

        if (timerPopup == null) {
            return;
        }


    }

    /**
     * Closes the color-scheme popup, tip popup, menu dialog and any showing timer bar, then builds
     * a new timer bar. Errors while closing are swallowed and the new bar is still shown. The
     * option matching selectedTimer is highlighted and logged only while time remains, and all
     * five options get their own listener.
     */
    private void showTimerMenu() {
        try {
            dismissing = false;
            activity.animating = false;
            dismissChapterPopup();
            dismissTipPopup();
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            if (timerPopup != null && timerPopup.isShowing()) {
                timerPopup.dismiss();
                timerPopup = null;
            }
            if (imageButton != null) {
                imageButton = null;
            }

        } catch (Exception e) {

        }

        contentView = View.inflate(activity,
                R.layout.book_speakerbar_time_layout, null);

        // A selectedTimer other than 15, 30, 45 or 60 matches no case, so nothing is highlighted.
        if (remainingSeconds > 0) {
            switch (selectedTimer) {
                case 15:
                    contentView.findViewById(
                            R.id.book_speakbar_time_15).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance,
                            "reader_menu_reading_timing_15");
                    BehaviorLogManager.INSTANCE
                            .appendLog("reader_menu_reading_timing_15", false);
                    break;
                case 30:
                    contentView.findViewById(
                            R.id.book_speakbar_time_30).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance,
                            "reader_menu_reading_timing_30");
                    BehaviorLogManager.INSTANCE
                            .appendLog("reader_menu_reading_timing_30", false);
                    break;
                case 45:
                    contentView.findViewById(
                            R.id.book_speakbar_time_45).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance,
                            "reader_menu_reading_timing_45");
                    BehaviorLogManager.INSTANCE
                            .appendLog("reader_menu_reading_timing_45", false);
                    break;
                case 60:
                    contentView.findViewById(
                            R.id.book_speakbar_time_60).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance,
                            "reader_menu_reading_timing_60");
                    BehaviorLogManager.INSTANCE
                            .appendLog("reader_menu_reading_timing_60", false);
                    break;
            }
        }

        contentView.findViewById(R.id.book_speakbar_time_15)
                .setOnClickListener(new Timer15ClickListener(this));

        contentView.findViewById(R.id.book_speakbar_time_30)
                .setOnClickListener(new Timer30ClickListener(this));

        contentView.findViewById(R.id.book_speakbar_time_45)
                .setOnClickListener(new Timer45ClickListener(this));

        contentView.findViewById(R.id.book_speakbar_time_60)
                .setOnClickListener(new Timer60ClickListener(this));

        contentView.findViewById(R.id.book_speakbar_exit_speak)
                .setOnClickListener(new TimerOffClickListener(this));


        timerPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Because the popup is not focusable, key events keep going to the activity window while
        // the bar is shown.
        timerPopup.setFocusable(false);

        timerPopup.setAnimationStyle(R.style.menubar_anim);
        timerPopup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            timerPopup.update();
        }
    }

    /**
     * Stores the seconds even when no timer bar exists, then writes them into the bar as minutes
     * and seconds. Seconds are padded to two digits and minutes are not: 125 gives 2:05, 754 gives
     * 12:34 and 59 gives 0:59.
     */
    public void updateRemainTime(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;

        if (timerPopup != null) {
            contentView = timerPopup.getContentView();

        } else {
            return;
        }
        TextView remainTimeView = (TextView) contentView
                .findViewById(R.id.book_speakbar_speak_remain_time);
        if (remainTimeView != null) {
            try {

                String time = "";
                int second = remainingSeconds % 60;

                if (second >= 10) {
                    time = remainingSeconds / 60 + ":" + remainingSeconds % 60;
                } else {
                    time = remainingSeconds / 60 + ":" + "0" + remainingSeconds
                            % 60;
                }
                remainTimeView.setText(time);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    timerPopup.update();
                }

            } catch (Exception e) {
                Log.e("MyBookDialogManange", e.getMessage());
            }
        }
    }

    /**
     * Prepares the brightness view. Night mode uses theme 6, and a day theme of 6 or above falls
     * back to 0. The seek bar is loaded from the night or day brightness, the follow-system state
     * is applied at once, and the switch and seek bar listeners are wired.
     */
    private void showBrightnessDialog() {

        int theme;
        View contentView = View.inflate(activity,
                R.layout.dialog_brightness_layout, null);
        if (activity.getBookSettings().isNightMode()) {
            theme = 6;
        } else {
            theme = activity.getBookSettings().getTheme();
            if (theme >= 6) {
                theme = 0;
            }
        }
        SeekBar brightnessSeekBar = (SeekBar) contentView
                .findViewById(R.id.dialog_brightness_layout_sb);
        // seek bar covers brightness 5..100
        brightnessSeekBar.setMax(95);
        int light;
        if (activity.getBookSettings().isNightMode()) {
            light = activity.getBookSettings().getBrightnessNight();
        } else {
            light = activity.getBookSettings().getBrightness();
        }
        brightnessSeekBar.setProgress(light - 5);

        ToggleButton systemBrightnessSwitch = (ToggleButton) contentView
                .findViewById(R.id.dialog_brightness_layout_sb_big);
        applyFollowSystem(activity.getBookSettings().isCheckFollowSystem(),
                systemBrightnessSwitch, theme, brightnessSeekBar);

        systemBrightnessSwitch
                .setOnClickListener(new FollowSystemClickListener(this,
                        systemBrightnessSwitch, brightnessSeekBar));

        brightnessSeekBar
                .setOnSeekBarChangeListener(new BrightnessSeekBarListener(this,
                        brightnessSeekBar, systemBrightnessSwitch));


    }

    /**
     * Sets the switch, then applies the window brightness: -1 when following the system, otherwise
     * seek progress plus 5. The flag is saved into the book settings, which are then persisted
     * whole. isCheckSystem is a boxed Boolean and must not be null, because setChecked unboxes it.
     */
    final void applyFollowSystem(
            Boolean isCheckSystem,
            ToggleButton checkBox,
            int theme,
            SeekBar seekBar) {

        checkBox.setChecked(isCheckSystem);
        if (isCheckSystem) {
            ToolUtils.setScreenBrightness(activity, -1);
        } else {
            int brightness = seekBar.getProgress()
                    + 5;
            ToolUtils.setScreenBrightness(activity, brightness);
        }

        activity.getBookSettings().setCheckFollowSystem(isCheckSystem);
        PreferenceUtils.setBookSettings(activity.getBookSettings());

    }

    private void setToggleChecked(ToggleButton button, boolean checked) {
        if (null != button) {
            button.setChecked(checked);
        }
    }


    /**
     * Shows a CustomThemeView bound to the current book settings, with ColorSchemeListener
     * receiving its changes, in a focusable popup at the bottom center. The transparent
     * ColorDrawable gives the popup a non-null background, which PopupWindow uses for
     * outside-touch and back-key handling.
     */
    final void showChapterPopup() {
        CustomThemeView childView = new CustomThemeView(activity);
        childView.bindSettings(activity.getBookSettings(),
                new ColorSchemeListener(this));
        chapterPopup = new PopupWindow(childView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        chapterPopup.setFocusable(true);
        chapterPopup.setBackgroundDrawable(new ColorDrawable(0));
        chapterPopup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            chapterPopup.update();
        }



    }

    /**
     * Shows multi-line text in a popup with its percent line hidden. With RIGHT | BOTTOM gravity,
     * x and y are offsets from the right and bottom edges of the content view. The popup is held
     * in showPopup until dismissTipText.
     */
    final void showTipText(String text, int x, int y) {
        View container = View.inflate(activity,
                R.layout.dialog_show_layout, null);
        showText = (TextView) container
                .findViewById(R.id.dialog_show_layout_tv);
        showText.setSingleLine(false);
        TextView percentView = (TextView) container
                .findViewById(R.id.dialog_show_layout_percent_tv);
        percentView.setVisibility(View.GONE);
        showText.setText(text);

        showPopup = new PopupWindow(container,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        showPopup.setFocusable(false);
        showPopup.setAnimationStyle(R.style.menubar_anim);
        showPopup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.RIGHT | Gravity.BOTTOM, x,
                y);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showPopup.update();
        }

    }

    final void dismissTipText() {
        if (showPopup != null) {
            showPopup.dismiss();
            showPopup = null;
        }
    }

    /**
     * Builds a new settings dialog with the cache, flip-book and Wi-Fi save rows and two dividers
     * hidden. The status bar, volume-key flip and left-flip toggles reflect the current settings,
     * and the reset button receives all three toggles.
     */
    private void showSettingDialog() {
        View contentView = View.inflate(activity,
                R.layout.book_setting_activity, null);
        FrameLayout layout = (FrameLayout) contentView.findViewById(R.id.fl_setting_cach_chapter);
        layout.setVisibility(View.GONE);
        ImageView closeIv = (ImageView) (contentView
                .findViewById(R.id.dialog_setting_layout_btn_close));

        // Cleared for each new dialog, so the flag reflects only changes made while this dialog is
        // open.
        this.settingDirty = false;
        closeIv.setOnClickListener(new MenuCloseClickListener(this));

        FrameLayout flipbook = (FrameLayout) contentView.findViewById(R.id.fl_flip_book);
        flipbook.setVisibility(View.GONE);

        FrameLayout flsave = (FrameLayout) contentView.findViewById(R.id.fl_setting_wifisavechapters);
        flsave.setVisibility(View.GONE);

        TextView textView3 = (TextView) contentView.findViewById(R.id.dialog_setting_layout_tv_devide3);
        TextView textView4 = (TextView) contentView.findViewById(R.id.dialog_setting_layout_tv_devide4);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);

        ImageButton imageButton = (ImageButton) (contentView
                .findViewById(R.id.dialog_setting_layout_btn_fullscreen));
        setToggleImage(imageButton, activity.getBookSettings().isStatebar());
        imageButton.setOnClickListener(new StatusBarToggleListener(this, imageButton));

        imageButton = (ImageButton) (contentView
                .findViewById(R.id.dialog_setting_layout_btn_volume));
        setToggleImage(imageButton, activity.getBookSettings().isFilpVolume() );
        imageButton.setOnClickListener(new VolumeKeyToggleListener(this, imageButton));

        imageButton = (ImageButton) (contentView
                .findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode));
        setToggleImage(imageButton, activity.getBookSettings().isLeftFlipPageMode());
        imageButton.setOnClickListener(new LeftFlipToggleListener(this, imageButton));

        ((Button) contentView
                .findViewById(R.id.dialog_setting_layout_btn_reset))
                .setOnClickListener(new ToggleAllClickListener(this,
                        (ImageButton) contentView
                                .findViewById(R.id.dialog_setting_layout_btn_fullscreen),
                        (ImageButton) contentView
                                .findViewById(R.id.dialog_setting_layout_btn_volume),
                        (ImageButton) contentView
                                .findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode)));

        // Any earlier settings dialog is closed before the field is replaced, so the old instance
        // is not left showing.
        dismissSettingDialog();
        this.settingDialog = new Dialog(activity, R.style.dialog_full_title);
        settingDialog.setOnKeyListener(new MenuKeyListener(this));

        contentView.requestFocus();
        settingDialog.setContentView(contentView);
        settingDialog.getWindow().setWindowAnimations(R.style.setting_anim);
        settingDialog.show();

        // Run after show: dismissAllMenus does not touch settingDialog, so only the menu bar and
        // popups close while settings stay open.
        dismissAllMenus(true);

    }

    /**
     * Closes the color-scheme popup, tip popup, timer bar, menu dialog and overlay popup, nulls
     * their fields, and resets the dismissing and animating flags. The tip text popup, guide popup
     * and settings dialog stay open. Exceptions are printed, not thrown.
     */
    public void dismissAllMenus(boolean isShowUpgrade) {

        try {

            dismissing = false;
            activity.animating = false;
            dismissChapterPopup();
            dismissTipPopup();
            if (customBarFlag && menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            if (timerPopup != null) {
                timerPopup.dismiss();
                timerPopup = null;
            }
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            if (imageButton != null) {
                imageButton = null;
            }

            if (overlayPopup != null) {
                overlayPopup.dismiss();
                overlayPopup = null;
            }

            // Only a request; the VM may choose not to run a collection.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissChapterPopup() {
        if (chapterPopup != null) {
            chapterPopup.dismiss();
            chapterPopup = null;
        }
    }

    private void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /**
     * Calls cancel only on a showing dialog, so any cancel listener runs just then; the field is
     * nulled either way.
     */
    public void dismissSettingDialog() {


        if (settingDialog != null) {
            if (settingDialog.isShowing()) {
                settingDialog.cancel();
            }
            settingDialog = null;
        }
    }

    void setToggleImage(ImageButton imageButton, boolean open) {
        if (null != imageButton) {
            if (open) {
                imageButton
                        .setImageResource(R.drawable.btn_toggle_on);
            } else {
                imageButton
                        .setImageResource(R.drawable.btn_toggle_off);
            }
        }
    }

    /** A touch on the page while a view floats over it takes that view away. */
    void onOverlayTouch() {
        activity.refreshReader();
    }

    public boolean isSettingDialogShowing() {
        return settingDialog != null && settingDialog.isShowing();
    }

    /**
     * Only reports the click to the trace engine; no reader action is taken.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Creates and shows a new guide popup at the bottom center only when none is showing, so
     * repeated calls do not stack popups. It uses the activity passed in, not the field.
     */
    public void showReadGuidePopup(MyBookActivity activity) {
        boolean showGuide = false;

        if (null == activityPopup || !activityPopup.isShowing()) {
            activityPopup = new ReadGuidePopup(activity,
                     showGuide);
            activityPopup.showAtLocation((View) activity
                    .findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * Shows the red-packet dialog. The model is read from the JSON cached in preferences; when its
     * seal image has finished downloading, it is shown in the center. The open-image path, or null
     * when that image or the JSON is missing, goes to the start button's listener. Other menus are
     * closed before the dialog appears.
     */
    public void showRedPaperDialog(MyBookActivity activity,long redPackId) {
        EventTracker.trackEvent("reader_luckymoney_show");
        Dialog dialog = new Dialog(activity, R.style.mini_Dialog);
        dialog.setContentView(R.layout.dialog_redpaper);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
        // Touches outside do not close the dialog; the close button's DialogDismissListener does.
        dialog.setCanceledOnTouchOutside(false);
        ImageView cen_iv = ((ImageView) dialog.findViewById(R.id.iv_center));
        final View redpaper_start = dialog.findViewById(R.id.bt_startnow);
        final View progressBar = dialog.findViewById(R.id.pd_waite);
        final View redpaper_iv_top = dialog.findViewById(R.id.redpaper_iv_top);
        dialog.findViewById(R.id.redpaper_iv_close).setOnClickListener(new DialogDismissListener(this, dialog));
        TextView havGetV = ((TextView) dialog.findViewById(R.id.tv_redpaper_count));

        TextView more = (TextView) dialog.findViewById(R.id.tv_more);
        more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        more.getPaint().setAntiAlias(true);
        RedPaperBitmapModel mRedPaperBitmapModel = null;
        String path =null;
        Gson gson = new Gson();
        String red_paper_json = PreferenceUtils.getAppFlagStringOrEmpty("red_paper_bitmap");
        if(!TextUtils.isEmpty(red_paper_json)){
            mRedPaperBitmapModel = !(gson instanceof Gson) ? gson.fromJson(red_paper_json,RedPaperBitmapModel.class) : NBSGsonInstrumentation.fromJson(gson,red_paper_json,RedPaperBitmapModel.class);
            // One download task is reused: set to the seal URL, checked, then set to the open URL
            // and checked again, so path ends up holding only the open image's file or null.
            DownloadTask tak = new DownloadTask();
            tak.setUrl(mRedPaperBitmapModel.getSealPic());
            if(tak.isComplete()){
                path = tak.getTargetFile().getAbsolutePath();
                cen_iv.setImageBitmap(ToolUtils.decodeFileBitmap(path));
            }
            tak.setUrl(mRedPaperBitmapModel.getOpenPic());
            if(tak.isComplete()){
                path = tak.getTargetFile().getAbsolutePath();
            }else {
                path =null;
            }

        }else {
            path =null;
        }

        // The more link is shown, with its text and target taken from the model, only when a model
        // was loaded and haseUrl is true; otherwise it is hidden.
        if (mRedPaperBitmapModel != null&&mRedPaperBitmapModel.haseUrl()){
            String moreUrl= mRedPaperBitmapModel.getHref();
            more.setVisibility(View.VISIBLE);
            more.setText(mRedPaperBitmapModel.getHrefText());
            more.setOnClickListener(new MyBookClickListener(this,activity,moreUrl));
        }else {
            more.setVisibility(View.GONE);
        }

        TextView readmoney = (TextView) dialog.findViewById(R.id.tv_redpaper_type);
        redpaper_start.setOnClickListener(new RedPaperOpenClickListener(
                this, progressBar, redpaper_start, redPackId,
                path, cen_iv, dialog, havGetV,readmoney,redpaper_iv_top));
        // The other menus are closed with false before the dialog is shown, so the menu bar and
        // popups do not stay on screen behind it.
        dismissAllMenus(false);
        dialog.show();
    }


}
