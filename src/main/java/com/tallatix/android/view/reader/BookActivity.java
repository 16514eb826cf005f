/*
 * Runs the chapter reader. onCreate wires the purchase and free-end panels, builds the page
 * config, the page controller, the menu manager and a page view chosen by OpenGL support,
 * registers a receiver and a brightness observer, and starts FetchBookInfoTask with the start
 * bundle. initReader and openBook hand the book to the page controller, and loadChapter either
 * composes a chapter whose file is on disk or asks the server, whose answer comes back through
 * onTextResponse into the same composeChapter. readingState keeps the last request for answers and
 * retries. One main-looper handler carries the listening timer and auto-flip through
 * ReadController. The position is saved on pause, close and exit.
 */
package com.tallatix.android.view.reader;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.common.database.ormlite.dao.RedPaperBitmapDao;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.RedPaperApi;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.json.ReadChapterRedPaperInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.control.PageController;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.view.BookMenuManager;
import com.tallatix.android.view.reader.view.BookPageView;
import com.tallatix.android.view.reader.view.CanvasReaderView;
import com.tallatix.android.view.reader.view.GlReaderView;
import com.tallatix.android.view.reader.view.ReaderLayout;
import com.tallatix.android.view.reader.view.animation.upanddown.Line;
import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownLayout;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter reader. It is opened with a Bundle under the extra key "BookActivity" (bookId,
 * chapterNum, chapterID, offset, chapterTotalSize). Chapter files found in the books folder are
 * paginated by the page controller and drawn by the page view; a missing chapter is fetched from
 * the server first.
 */
public class BookActivity extends BaseActivity implements UpAndDownLayout.UpAndDownHost {
    /** Battery level in percent, kept by the battery receiver for the page footers. */
    public static int batteryLevel = 100;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity.
     */
    private static BookActivity instance = null;

    /**
     * Message codes for the shared handler: ReadController.onStateChanged acts on them, and
     * removeMessages with the same code cancels a pending tick or turn.
     */
    static final int MSG_TIMER_TICK = 1;
    static final int MSG_AUTO_FLIP = 2;

    // views
    public ViewGroup contentLayout;
    public BookPageView pageView;
    /** The scroll (up-and-down) mode's view, shown instead of the page view in flip mode 2. */
    public UpAndDownLayout upAndDownLayout;
    public View floatingView;
    public View freeEndView;
    public View purchaseLayout;
    public View purchaseBackground;
    public TextView purchaseTipText;
    public View purchaseLoadingView;
    public View freeOutOfDateButton;
    public View bookActionLayout;

    // reading state
    public BookSettingInfo bookSettings;
    private ReaderLayout pageConfig;
    private PageController pageController;
    private BookMenuManager menuManager;
    /** The menu manager, under the name the load callbacks use. */
    public BookMenuManager readerController;
    /** The book, chapter and direction of the last chapter request. */
    public GetTextInfo readingState;
    public ReadController readController = new ReadController();
    /** The free-end panel's controller; the same object as readController. */
    public ReadController endPageController = readController;
    public BookDirectoryList directoryList;
    public NetworkInfo networkInfo;
    public RedPaperBitmapDao redPaperManager;
    /**
     * Filled by the chapter packet callback; requestRedPaper reads its entries as
     * ReadChapterRedPaperInfo and matches them by chapter number.
     */
    public List<?> redPaperChapterList;
    /**
     * Set once the first round of packet requests has been sent; closeBook clears it, so the next
     * book asks again.
     */
    public boolean redPaperLoaded = false;
    /**
     * While non-zero, the next chapter shown asks for a reading packet; requestRedPaper sets it
     * back to 0 as it asks.
     */
    public long nextMayBeCanGet = 0;
    /**
     * Bound to the main looper, so timer ticks, auto-flip turns and the brightness observer's
     * callbacks all run on the UI thread.
     */
    private final Handler handler = new ReaderHandler(new ReaderHandlerHost(this), android.os.Looper.getMainLooper());
    private BatteryTimeReceiver batteryReceiver;
    private BookContentObserver brightnessObserver;
    /**
     * Names the book to open. It is set at start and by each openBook(Bundle), and read by
     * initReader.
     */
    private Bundle openBundle;

    public boolean menuLocked = false;
    public boolean layoutLocked = false;
    public boolean composing = false;
    public boolean composeSucceeded = false;
    public boolean checkingCanRead = false;
    public boolean needProgressUpdate = false;
    public boolean pullingBookmark = false;
    public boolean openingBook = false;
    public boolean loadingChapter = false;
    public boolean pendingToolbarRefresh = false;
    public boolean autoReading = false;
    public boolean scrollMode = false;
    public boolean speaking = false;
    public boolean speechReachedEnd = false;
    public String speakingText = "";
    private boolean refreshSuspended = false;
    /**
     * Set by applyTheme. needsRefresh reports it once and clears it; onMenuDismissed reads it
     * without clearing.
     */
    private boolean settingsChanged = false;
    /**
     * Seconds left before listening stops; 0 means no timer is running.
     */
    private int readingTimerSeconds = 0;
    /** The speech engine, made when listening first starts. */
    private SpeechSynthesizer synthesizer;
    /** The voices of the speaker setting "0" to "5". */
    private static final String[] VOICES = {"xiaoyan", "xiaofeng", "xiaomeng", "nannan", "xiaorong", "xiaoqian"};

    public static BookActivity getInstance() {
        return instance;
    }

    /** Carries the activity to the reader's handler. */
    static class ReaderHandlerHost {
        final BookActivity activity;

        ReaderHandlerHost(BookActivity activity) {
            this.activity = activity;
        }
    }

    /** State of the free-end panel, the reading timer and auto-flip, driven by the reader's handler. */
    public class ReadController {
        public boolean canContinue = true;
        public boolean active = false;

        /**
         * Each tick lowers the count by one and posts the next tick a second later. A timer of 3
         * shows 2, then 1, then 0, and at 0 it stops speech without posting again. A tick that
         * finds the count already at 0 does nothing.
         */
        void onStateChanged(int state) {
            if (state == MSG_TIMER_TICK && readingTimerSeconds > 0) {
                readingTimerSeconds--;
                menuManager.updateTimerText(readingTimerSeconds);
                if (readingTimerSeconds == 0) {
                    stopSpeaking(true);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_TIMER_TICK, 1000);
                }
            } else if (state == MSG_AUTO_FLIP && autoReading) {
                // an open menu holds the page; the next turn comes at the same pace
                if (!pageView.flipping && !menuManager.isPanelShowing()) {
                    pageView.autoFlipPage(true);
                }
                // Rescheduling after every message keeps the chain alive even when this turn was
                // skipped.
                scheduleAutoFlip();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Read before any view is built, so the page config and page view start with the stored
        // settings.
        bookSettings = PreferenceUtils.getBookSettings();
        setContentView(R.layout.book_activity);
        contentLayout = (ViewGroup) findViewById(R.id.book_activity_content);
        purchaseLayout = findViewById(R.id.book_purchase_layout);
        purchaseBackground = findViewById(R.id.book_purchase_bg);
        purchaseTipText = (TextView) findViewById(R.id.book_purchase_tip);
        purchaseLoadingView = findViewById(R.id.book_purchase_loading);
        freeOutOfDateButton = findViewById(R.id.book_free_out_of_date);
        bookActionLayout = findViewById(R.id.book_purchase_action);
        freeEndView = findViewById(R.id.book_free_end_layout);
        freeOutOfDateButton.setOnClickListener(new ChapterReloadClickListener(this));
        findViewById(R.id.book_free_end_continue).setOnClickListener(new ReaderFreeEndContinueClickListener(this));
        findViewById(R.id.book_free_end_refresh).setOnClickListener(new FreeEndRefreshClickListener(this));
        findViewById(R.id.book_free_end_other).setOnClickListener(new FreeEndOtherChapterClickListener(this));

        pageConfig = new ReaderLayout(this);
        pageConfig.applySettings(bookSettings);
        // pageController must exist before createPageView, because setScrollMode reads its book;
        // menuManager exists before any page callback can reach it.
        pageController = new PageController(this);
        pageController.setCallBack(new ChapterShownCallBack(this));
        menuManager = new BookMenuManager(this);
        readerController = menuManager;
        redPaperManager = new RedPaperBitmapDao();
        networkInfo = ToolUtils.getNetworkInfo();
        // Index 0 puts the colour view at the bottom; createPageView adds the page view at index 1
        // and the scroll view at index 2, above it.
        contentLayout.addView(new ReaderColorView(this, this), 0);
        createPageView();
        applyBrightness();

        batteryReceiver = new BatteryTimeReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryReceiver, filter);
        // Observes brightness changes for the URI and its descendants (the true flag); onDestroy
        // unregisters it.
        brightnessObserver = new BookContentObserver(this, handler);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);

        // Without a bundle no book opens here until onNewIntent brings one.
        openBundle = getIntent().getBundleExtra(BookActivity.class.getSimpleName());
        if (openBundle != null) {
            // openingBook stays true until a load ends through onTextResponse, setLoadFailed,
            // refreshReader or an openBook with no book.
            openingBook = true;
            new FetchBookInfoTask(this, this, getString(R.string.book_activity_readding), false, openBundle, null).execute();
        }
    }

    /** The OpenGL view turns pages with a curl where the device has OpenGL ES; else the canvas view. */
    private void createPageView() {
        ConfigurationInfo info = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        // createPageView also runs from onRestart: the old view is removed and its resources freed
        // before the new one takes index 1.
        if (pageView != null) {
            contentLayout.removeView(pageView);
            pageView.releaseResources();
        }
        // reqGlEsVersion packs the major version in the high 16 bits, so 0x10000 means OpenGL ES
        // 1.0 or later.
        pageView = info != null && info.reqGlEsVersion >= 0x10000 ? new GlReaderView(this) : new CanvasReaderView(this);
        pageView.setCallBack(new BookActivityRefreshCallBack(this));
        contentLayout.addView(pageView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageView.updateTheme();
        // Flip model 2 is scroll mode; every other model shows the page view.
        setScrollMode(bookSettings.getFlipPageModel() == 2);
    }

    /**
     * Flip mode 2 reads by scrolling: the up-and-down view lays the chapters out through
     * ReaderService over the page view, which keeps the reading position.
     */
    private void setScrollMode(boolean scroll) {
        scrollMode = scroll;
        // The scroll view is made once when scroll mode starts; leaving scroll mode releases it
        // and removes it from the layout.
        if (scroll && upAndDownLayout == null) {
            upAndDownLayout = new UpAndDownLayout(this);
            upAndDownLayout.setListener(new ReaderScrollListener(this));
            contentLayout.addView(upAndDownLayout, 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!scroll && upAndDownLayout != null) {
            upAndDownLayout.release();
            contentLayout.removeView(upAndDownLayout);
            upAndDownLayout = null;
        }
        // The page view is only hidden in scroll mode, not removed, so it can show again at once
        // when page mode returns.
        pageView.setVisibility(scroll ? View.INVISIBLE : View.VISIBLE);
        BookInfo book = pageController.getBookInfo();
        // Before a book with a chapter is set, the scroll view gets no data here; composeChapter
        // hands it the chapter later.
        if (scroll && book != null && book.getChapterInfo() != null) {
            upAndDownLayout.setBookData(book, book.getChapterInfo(), false, new BookActivityRefreshCallBack(this));
        }
    }

    // ------------------------------------------------------------------------------------------
    // Accessors the page views, menus and tasks use
    // ------------------------------------------------------------------------------------------

    public ReaderLayout getPageConfig() {
        return pageConfig;
    }

    /**
     * getPageStyle and getBookView return the same config under other names, as the getters below
     * do for the controller, settings and view.
     */
    public ReaderLayout getPageStyle() {
        return pageConfig;
    }

    public ReaderLayout getBookView() {
        return pageConfig;
    }

    public PageController getPageManager() {
        return pageController;
    }

    public PageController getPageController() {
        return pageController;
    }

    public PageController getBookManager() {
        return pageController;
    }

    public BookMenuManager getMenuManager() {
        return menuManager;
    }

    public BookSettingInfo getSettings() {
        return bookSettings;
    }

    public BookSettingInfo getReadSettings() {
        return bookSettings;
    }

    public BookSettingInfo getThemeSettings() {
        return bookSettings;
    }

    public BookSettingInfo getReaderSettings() {
        return bookSettings;
    }

    public BookSettingInfo getBookSettings() {
        return bookSettings;
    }

    public BookPageView getPageRenderer() {
        return pageView;
    }

    public BookPageView getReaderView() {
        return pageView;
    }

    public View getWindowView() {
        return getWindow().getDecorView();
    }

    public DisplayMetrics getDisplayConfig() {
        return getResources().getDisplayMetrics();
    }

    public GetTextInfo getOpenBookInfo() {
        return readingState;
    }

    public void setGetTextInfo(GetTextInfo info) {
        readingState = info;
    }

    public ChapterInfo getChapterInfo() {
        // Null until the first loadChapter or setGetTextInfo sets readingState.
        return readingState != null ? readingState.getChapterInfo() : null;
    }

    public BookDirectoryList getChapterList() {
        return directoryList;
    }

    public BookDirectoryList getDirectory() {
        return directoryList;
    }

    public BookDirectoryList getDirectoryList() {
        return directoryList;
    }

    public void updateDirectory(List<BookDirectoryInfo> list) {
        // The list object is made on first use; each later call only replaces its contents and
        // updates the menu's chapter progress.
        if (directoryList == null) {
            directoryList = new BookDirectoryList();
        }
        directoryList.setList(list);
        menuManager.updateChapterProgress();
    }

    public boolean isOpen() {
        // A book counts as open while one is set on the page controller and the activity is not
        // finishing.
        return pageController.getBookInfo() != null && !isFinishing();
    }

    public boolean isMenuOpen() {
        return menuManager.isPanelShowing();
    }

    /** In-chapter pictures and videos are fetched and shown. */
    public boolean isMediaDisabled() {
        return false;
    }

    public boolean isCommentMode() {
        return false;
    }

    public boolean isInBookShelf() {
        BookInfo book = pageController.getBookInfo();
        // Looks the book up in the shelf database each time it is asked.
        return book != null && new BookShelfDao().findByBookId(book.getBookId()) != null;
    }

    public boolean shouldExitDirectly() {
        // && binds before ||: the reader leaves at once with no book set, or when the exit prompt
        // has already been shown and the book is on the shelf.
        return pageController.getBookInfo() == null || menuManager.exitConfirmShown && isInBookShelf();
    }

    public boolean isRefreshSuspended() {
        return refreshSuspended;
    }

    public boolean needsRefresh() {
        // Reads and clears the flag together, so only the first caller after a change sees true.
        boolean changed = settingsChanged;
        settingsChanged = false;
        return changed;
    }

    // ------------------------------------------------------------------------------------------
    // Opening a book
    // ------------------------------------------------------------------------------------------

    /** Opens the book in the bundle in this reader, after making sure its data is stored. */
    public void openBook(Bundle bundle) {
        // A null bundle leaves the open book as it is.
        if (bundle == null) return;
        // The current book's position is saved, and speech, menus and the purchase panel are
        // closed, before the new fetch starts.
        closeBook();
        openBundle = bundle;
        openingBook = true;
        new FetchBookInfoTask(this, this, getString(R.string.book_activity_readding), false, bundle, bundle).execute();
    }

    public void openFromBundle(Bundle bundle) {
        openBundle = bundle;
        initReader();
    }

    /** Opens the book that the start bundle names, at its chapter and offset. */
    public void initReader() {
        // openBundle must be set first; openFromBundle sets it just before this call.
        String bookId = openBundle.getString("bookId");
        // A book on the shelf brings its stored details; a book not on the shelf starts with only
        // its id.
        BookInfo book = new BookShelfDao().findByBookId(bookId);
        if (book == null) {
            book = new BookInfo();
            book.setBookId(bookId);
        }
        // Only a positive chapterTotalSize replaces the stored total; the -1 default marks the
        // extra as absent.
        if (openBundle.getInt("chapterTotalSize", -1) > 0) {
            book.setChapterTotalSize(openBundle.getInt("chapterTotalSize"));
        }
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID(bookId);
        chapter.setChapterNum(openBundle.getInt("chapterNum", 0));
        chapter.setChapterId(openBundle.getString("chapterID"));
        // A negative offset is raised to 0.
        chapter.setChapterOffset(Math.max(0, openBundle.getInt("offset", 0)));
        book.setChapterInfo(chapter);
        openBook(book);
        // The contents list is fetched alongside the chapter load.
        new DirectoryLoadTask(this, this, bookId).execute();
    }

    /** Opens the given book at its chapter; a null book reopens the current one. */
    public void openBook(BookInfo book) {
        // With no book given and none open, opening ends and openingBook is cleared so nothing
        // waits on it.
        if (book == null) {
            book = pageController.getBookInfo();
            if (book == null) {
                openingBook = false;
                return;
            }
        }
        pageController.setBook(book);
        ApplicationData.instance.setCrashBookInfo(book);
        ChapterInfo chapter = book.getChapterInfo();
        // A book with no chapter gets an empty ChapterInfo, whose defaults choose the chapter and
        // offset.
        if (chapter == null) {
            chapter = new ChapterInfo();
        }
        // Opening counts as a forward move (next is true) and starts at the stored offset, not at
        // the chapter's last page.
        loadChapter(chapter.getChapterNum(), chapter.getChapterId(), chapter.getChapterOffset(), true, false);
    }

    public void closeBook() {
        // The packet state is reset so the next book asks for its own packets.
        redPaperLoaded = false;
        redPaperChapterList = null;
        saveReadingRecord();
        stopSpeaking(true);
        menuManager.dismissAll(false);
        if (purchaseLayout != null) purchaseLayout.setVisibility(View.GONE);
    }

    public void refreshBook(boolean reload, boolean resetPosition, boolean refreshDirectory, boolean quiet, String bookId) {
        BookInfo book = pageController.getBookInfo();
        // A bookId that names another book ends the call; a null bookId matches whatever book is
        // open.
        if (book == null || (bookId != null && !bookId.equals(book.getBookId()))) return;
        if (refreshDirectory) new DirectoryLoadTask(this, this, book.getBookId()).execute();
        if (reload) reloadChapter(resetPosition);
    }

    public void onChapterSubscribed(String bookId, String chapterIds) {
        // Subscribed chapters are reloaded where the reader stands, without refreshing the
        // contents list.
        refreshBook(true, false, false, true, bookId);
    }

    // ------------------------------------------------------------------------------------------
    // Loading and composing chapters
    // ------------------------------------------------------------------------------------------

    /**
     * Shows chapter chapterNum at offset. A chapter whose file is in the books folder is composed
     * at once; any other is requested from the server. fromEnd opens the chapter at its last page.
     */
    public void loadChapter(int chapterNum, String chapterId, int offset, boolean next, boolean fromEnd) {
        BookInfo book = pageController.getBookInfo();
        // Negative chapter numbers, and calls made before a book is set, do nothing.
        if (book == null || chapterNum < 0) return;
        // With a known total, a chapter past it ends the book: with a total of 120, chapter 121
        // shows the end screen while chapter 120 still loads. A total of 0 counts as unknown and
        // never ends the book here.
        if (book.getChapterTotalSize() > 0 && chapterNum > book.getChapterTotalSize()) {
            onBookEnd();
            return;
        }
        // A stored chapter record brings its details; otherwise only the number and id are known.
        ChapterInfo chapter = new ChapterDao().getChapter(book.getBookId(), chapterNum);
        if (chapter == null) {
            chapter = new ChapterInfo();
            chapter.setChapterNum(chapterNum);
            chapter.setChapterId(chapterId);
        }
        chapter.setBookID(book.getBookId());
        chapter.setChapterOffset(offset);
        // Type 0 marks a readable chapter. onTextResponse sets 3 when the server gave no answer
        // (onNetworkChanged reloads those) and 2 for any other status.
        chapter.setChapterType(0);
        GetTextInfo state = new GetTextInfo();
        state.setBookInfo(book);
        state.setChapterInfo(chapter);
        state.setIsNextChapter(next);
        state.setComposeDir(fromEnd);
        // Stored before the branch, so onTextResponse and handleLoadError can find the request's
        // offset and direction.
        readingState = state;
        // Chapter 0 is always composed locally, with no file check.
        if (chapterNum == 0 || hasChapterFile(book.getBookId(), chapterNum)) {
            composeChapter(book, chapter, true, fromEnd);
        } else {
            // loadingChapter stays set until onTextResponse or composeChapter clears it.
            loadingChapter = true;
            new AccountTasks().loadReadingData(this, book, chapter, false, next, fromEnd, false);
        }
    }

    public void openChapter(int chapterNum, String chapterId, int offset, boolean next, boolean fromEnd) {
        loadChapter(chapterNum, chapterId, offset, next, fromEnd);
    }

    public void jumpToChapter(int chapterNum, String chapterId, int offset, boolean next, boolean fromEnd) {
        loadChapter(chapterNum, chapterId, offset, next, fromEnd);
    }

    public void openChapter(boolean fromEnd, BookInfo book, ChapterInfo chapter) {
        pageController.setBook(book);
        loadChapter(chapter.getChapterNum(), chapter.getChapterId(), chapter.getChapterOffset(), true, fromEnd);
    }

    /** Told by the pager when it lays out the first page of a chapter. */
    public void openChapter(ChapterInfo chapter) {
        needProgressUpdate = true;
    }

    public void reloadChapter() {
        reloadChapter(false);
    }

    /** Loads the current chapter again, from its start when resetPosition is set. */
    public void reloadChapter(boolean resetPosition) {
        ChapterInfo chapter = pageController.getChapter();
        if (chapter == null || pageController.getBookInfo() == null) return;
        loadChapter(chapter.getChapterNum(), chapter.getChapterId(),
                resetPosition ? 0 : Math.max(0, chapter.getChapterOffset()), true, false);
    }

    private boolean hasChapterFile(String bookId, int chapterNum) {
        // The chapter record must exist for the current user's name, and a .TDZ or .txt file must
        // be on disk. For example, book 42 chapter 7 looks for BOOKS_DIR + "42/42_7.TDZ" and then
        // "42_7.txt".
        String userId = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
        if (!new ChapterDao().hasChapter(bookId, chapterNum, userId)) return false;
        String base = PathConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + chapterNum;
        return CacheFileUtil.findFile(base + ".TDZ") != null || CacheFileUtil.findFile(base + ".txt") != null;
    }

    /**
     * Paginates the chapter. A chapter read under a free period or a borrowed book is checked
     * with the server again; the check locks it when it may no longer be read.
     */
    private void composeChapter(BookInfo book, ChapterInfo chapter, boolean fromCache, boolean fromEnd) {
        // The chapter's data is at hand now, so loadingChapter is cleared.
        composing = true;
        loadingChapter = false;
        // Only readable chapters after 0 that are free or borrowed go back to the server, and that
        // check runs alongside the layout instead of holding it up.
        if (chapter.getChapterType() == 0 && chapter.getChapterNum() > 0
                && (chapter.getIsFree() == 1 || book.getIsBorrowed() >= 1)) {
            checkingCanRead = true;
            new AccountTasks().loadChapterContent(this, book, chapter, handler,
                    new ChapterPurchaseCallBack(this, chapter, book));
        }
        pageController.loadChapter(book, chapter, fromEnd, new ComposeCallBack(this, chapter, fromCache, book));
        // In scroll mode the up-and-down view gets the same chapter the pager lays out.
        if (scrollMode) {
            upAndDownLayout.setBookData(book, chapter, false, new BookActivityRefreshCallBack(this));
        }
    }

    /** The server's answer to a chapter request: a downloaded chapter, a paid one, or none. */
    public void onTextResponse(TextResponseInfo response) {
        loadingChapter = false;
        openingBook = false;
        // An answer without its own book falls back to the book already open.
        BookInfo book = response.getBookInfo() != null ? response.getBookInfo() : pageController.getBookInfo();
        ChapterInfo chapter = response.getChapterInfo();
        if (book == null || chapter == null) return;
        pageController.setBook(book);
        chapter.setBookID(book.getBookId());
        // fromEnd comes from the last request, so a backward move still opens the answered chapter
        // at its last page.
        boolean fromEnd = readingState != null && readingState.getComposeDir();
        // No response info means the request got no answer: type 3. Status 100 is a readable
        // chapter; any other status gives type 2, for which onChapterShown closes the menus.
        if (response.getResponseInfo() == null) {
            chapter.setChapterType(3);
        } else if (response.getResponseInfo().getStatus() == 100) {
            chapter.setChapterType(0);
            // The requested offset is kept only when the answer is for the chapter number that was
            // asked for.
            if (readingState != null && readingState.getChapterInfo() != null
                    && readingState.getChapterInfo().getChapterNum() == chapter.getChapterNum()) {
                chapter.setChapterOffset(readingState.getChapterInfo().getChapterOffset());
            }
        } else {
            chapter.setChapterType(2);
        }
        composeChapter(book, chapter, false, fromEnd);
    }

    public void setLoadFailed(boolean failed) {
        openingBook = false;
        if (failed) {
            menuManager.showReadFailDialog();
        }
    }

    public void handleLoadError() {
        GetTextInfo state = readingState;
        if (state != null && state.getBookInfo() != null && state.getChapterInfo() != null) {
            menuManager.showRetryDialog(true, state.getBookInfo(), state.getChapterInfo());
        }
    }

    public void onDialogCancel() {
        // Cancelling a dialog while no page is shown leaves the reader, since there is nothing
        // behind the dialog.
        if (pageController.getCurrentPage() == null) {
            exitReader();
        }
    }

    /** The last chapter was read: the end of the book, with the books that follow it. */
    private void onBookEnd() {
        ToolUtils.showToast(getString(R.string.book_activity_last_page), false);
        // An end screen is opened for the current book; the reader stays open beneath it.
        BookInfo book = pageController.getBookInfo();
        startActivity(new Intent(this, BookEndInfoActivity.class).putExtra("bookId", book.getBookId()));
    }

    // ------------------------------------------------------------------------------------------
    // Page display
    // ------------------------------------------------------------------------------------------

    /** Draws the pages again; changed re-paginates them first, as after a setting change. */
    public void refreshPage(boolean changed) {
        // changed pushes the settings into the page config first, so the page view lays its pages
        // out again with them.
        if (changed) {
            pageConfig.applySettings(bookSettings);
        }
        // Errors from the page view are logged instead of thrown, so a failed refresh leaves the
        // old page on screen.
        try {
            if (pageController.getCurrentPage() != null) {
                pageView.refreshPage(changed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshReader() {
        // A layout has finished, so the open and layout locks are released.
        openingBook = false;
        layoutLocked = false;
        // a page turned after speech finished the last one: read the new page on
        if (speaking && synthesizer != null && !synthesizer.isSpeaking()) {
            speakCurrentPage();
        }
        if (floatingView != null) {
            // Posted, so the floating view is removed after the current layout or draw pass.
            contentLayout.post(new RemoveViewRunnable(this));
        }
        contentLayout.postInvalidate();
    }

    public void refreshToolbar() {
        menuManager.updateChapterProgress();
    }

    public void updateLayout(boolean changed) {
        refreshPage(changed);
    }

    public void onChapterShown() {
        BookInfo book = pageController.getBookInfo();
        PageLayout page = pageController.getCurrentPage();
        // The shown page's chapter becomes the book's current chapter, and the packet check runs
        // for it.
        if (book != null && page != null && page.getChapterInfo() != null) {
            ChapterInfo chapter = page.getChapterInfo().cloneChapterinfo();
            book.setChapterInfo(chapter);
            // Type 2 chapters get no packet request, and the menus over them close.
            if (chapter.getChapterType() == 2) {
                menuManager.dismissAll(false);
            } else {
                requestRedPaper(book, chapter);
            }
        }
    }

    /**
     * Asks the server for red packets: the book's packet art and chapter packets once, a chapter's
     * packet when it carries one, and a reading packet first and then while the server says more
     * may come.
     */
    private void requestRedPaper(BookInfo book, ChapterInfo chapter) {
        // Books without an id, and chapter 0, never request packets.
        if (TextUtils.isEmpty(book.getBookId()) || chapter.getChapterNum() <= 0) return;
        RedPaperApi api = new LoginPromptHelper().buildRequest(null).create(RedPaperApi.class);
        if (!redPaperLoaded) {
            api.getBackPic().enqueue(new RedPaperBitmapCallback(this));
            api.getChapterRedBags(book.getBookId()).enqueue(new ChapterRedPaperCallback(this, chapter.getChapterId()));
            api.getRedPacket().enqueue(new ReadRedPaperCallback(this));
            // The first call sends only the three book-wide requests and returns, so the chapter
            // packet check below starts from the next chapter shown.
            redPaperLoaded = true;
            return;
        }
        if (redPaperChapterList != null) {
            for (Object o : redPaperChapterList) {
                ReadChapterRedPaperInfo info = (ReadChapterRedPaperInfo) o;
                // The first valid entry for this chapter sends the chapter request and returns, so
                // no reading packet is asked for on that chapter.
                if (info.getChapterNum() == chapter.getChapterNum() && info.isValid()) {
                    api.getChapterRedBagInfo(book.getBookId(), chapter.getChapterNum()).enqueue(new ReadRedPaperShareCallback(this));
                    return;
                }
            }
        }
        // Cleared before the request, so one non-zero value brings at most one reading packet
        // request.
        if (nextMayBeCanGet != 0) {
            nextMayBeCanGet = 0;
            api.getRedPacket().enqueue(new ReadRedPaperCallback(this));
        }
    }

    public void onChapterChanged() {
        onChapterShown();
        menuManager.updateChapterProgress();
    }

    public void updateProgress() {
        onChapterShown();
        menuManager.updateChapterProgress();
    }

    /** Shows the purchase panel over a chapter that may not be read, or hides it. */
    public void setChapterLocked(boolean locked) {
        // The panel is changed on the UI thread, so this may be called from a network callback.
        runOnUiThread(new ReaderNightModeRunnable(this, locked));
    }

    public void onFrameDrawn() {
    }

    public void updateTime() {
        // postInvalidate may be called from any thread; the page redraws with the new time.
        if (pageView != null) pageView.postInvalidate();
    }

    public void onNetworkChanged() {
        PageLayout page = pageController.getCurrentPage();
        // Only a page of type 3 (a load that got no answer) is reloaded when the connection comes
        // back.
        if (networkInfo != null && networkInfo.isConnectToNetwork() && page != null
                && page.getChapterInfo() != null && page.getChapterInfo().getChapterType() == 3) {
            reloadChapter();
        }
    }

    public void applyTheme() {
        // Marks the settings as changed for needsRefresh and onMenuDismissed, then updates layout,
        // theme, the scroll view and brightness.
        settingsChanged = true;
        pageConfig.applySettings(bookSettings);
        pageView.updateTheme();
        if (upAndDownLayout != null) upAndDownLayout.updateSettings(bookSettings);
        applyBrightness();
    }

    public void setPageTurnEnabled(boolean enabled) {
        if (enabled) {
            refreshPage(true);
        }
    }

    public void onSystemSettingChanged() {
        if (bookSettings.isCheckFollowSystem()) {
            // With follow-system on, brightness gets the same call applyBrightness makes for that
            // case.
            ToolUtils.setScreenBrightness(this, -1);
        }
    }

    private void applyBrightness() {
        if (bookSettings.isCheckFollowSystem()) {
            ToolUtils.setScreenBrightness(this, -1);
        } else {
            ToolUtils.setScreenBrightness(this, bookSettings.isNightMode()
                    ? bookSettings.getBrightnessNight() : bookSettings.getBrightness());
        }
    }

    /** Adds a bookmark to the current page, or removes it, after a pull on the page. */
    public void updateBookmarkState(boolean update) {
        if (update) {
            PageLayout page = pageController.getCurrentPage();
            if (page != null) {
                // The page's current mark state is passed on, so the controller can remove a mark
                // that is there or add one that is not.
                pageController.toggleBookmark(page.isRecorded());
            }
        }
        // The pull ends either way: the page view's menu state is reset and the page redrawn
        // without a new layout.
        pageView.resetMenuState();
        pageView.resumeMenu();
        refreshPage(false);
    }

    public void refreshBookmarks(boolean redraw) {
        PageLayout page = pageController.getCurrentPage();
        if (page != null) page.checkRecorded();
        if (redraw) refreshPage(false);
    }

    public void setChapterImage(String chapterId, RedPaperBitmapModel image) {
        redPaperManager.save(image);
    }

    /** The packet art the server sends: kept for the book and for the reading packet's dialog. */
    public void showRedPaper(RedPaperBitmapModel model) {
        if (model == null) return;
        // Kept both in the database and as JSON under the same app flag MyBookActivity writes.
        redPaperManager.save(model);
        PreferenceUtils.setAppFlag("red_paper_bitmap", new com.google.gson.Gson().toJson(model));
    }

    // ------------------------------------------------------------------------------------------
    // Menu
    // ------------------------------------------------------------------------------------------

    public void prepareMenu() {
        // The page view's bottom menu closes before the reader menu opens.
        if (pageView != null) pageView.dismissBottomMenu();
        // a tap that opens the menu ends page mode's auto-flip (scroll mode's tap shows its speed popup)
        if (autoReading && !scrollMode) stopAutoPaging(false);
    }

    public void toggleMenu(boolean show) {
        if (show) {
            menuManager.showMenu(false);
        } else {
            menuManager.dismissAll(true);
        }
    }

    public void onMenuDismissed() {
        // Settings changed while the menu was open are shown by a redraw, without a new layout.
        if (settingsChanged) refreshPage(false);
    }

    public void hideReadGuide() {
        menuManager.dismissReaderPopup();
    }

    public void showChapterList() {
        if (freeEndView != null) freeEndView.setVisibility(View.GONE);
        openCatalog();
    }

    /** Opens the contents and bookmark lists of the book. */
    public void openCatalog() {
        BookInfo book = pageController.getBookInfo();
        if (book == null) return;
        Intent intent = new Intent();
        intent.setClass(this, MyDirMarkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookName", book.getBookName());
        bundle.putString("bookId", book.getBookId());
        PageLayout page = pageController.getCurrentPage();
        // Without a shown page the list opens at chapter 0.
        bundle.putInt("chapterNum", page != null ? page.getChapterInfo().getChapterNum() : 0);
        bundle.putBoolean("isFromBookActivity", true);
        bundle.putInt("themeNum", bookSettings.isNightMode() ? 6 : bookSettings.getTheme());
        intent.putExtras(bundle);
        // A failed start is logged and the reader stays where it is.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLink(String url) {
        // Only links that start with "http" open, and "https" links match that too.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            openPopBrowser(url);
        }
    }

    /** Opens the link in the in-app browser, leaving the reader only when no chapter load waits. */
    public void openPopBrowser(String url, boolean finishHost, boolean waiting) {
        // The reader is left only when finishHost asks for it and no load is waiting; for example
        // finishHost true with waiting true keeps it open.
        openPopBrowser(url, finishHost && !waiting);
    }

    /** Leaves the free-end panel for the next chapter. */
    public void continueReading() {
        // Ends the free-end state before moving on; the empty chapter id leaves loadChapter to
        // rely on the stored record for the next chapter number.
        readController.active = false;
        freeEndView.setVisibility(View.GONE);
        PageLayout page = pageController.getCurrentPage();
        if (page != null) {
            // Opens the chapter after the current page's chapter at its start, moving forward.
            loadChapter(page.getChapterInfo().getChapterNum() + 1, "", 0, true, false);
        }
    }

    public void startAutoFlip() {
        autoReading = true;
        // In scroll mode the up-and-down view drives its own scrolling; in page mode one page
        // turns now and the next is scheduled.
        if (scrollMode) {
            upAndDownLayout.startAutoFlip();
        } else {
            pageView.autoFlipPage(true);
            scheduleAutoFlip();
        }
    }

    /**
     * Page mode turns the next page after (101 - speed) seconds, the time the scroll mode takes
     * for a screen at the reader's auto speed (1..100).
     */
    private void scheduleAutoFlip() {
        // For example, speed 100 turns a page every second and speed 1 every 100 seconds. Removing
        // first keeps only one turn pending.
        handler.removeMessages(MSG_AUTO_FLIP);
        handler.sendEmptyMessageDelayed(MSG_AUTO_FLIP, (101 - bookSettings.getAutoSpeed()) * 1000);
    }

    public boolean isAutoPaging() {
        return autoReading;
    }

    public void stopAutoPaging(boolean quiet) {
        autoReading = false;
        // Removing the message cancels a turn that is already scheduled.
        handler.removeMessages(MSG_AUTO_FLIP);
    }

    public boolean isAutoReading() {
        return autoReading;
    }

    // ------------------------------------------------------------------------------------------
    // Listening
    // ------------------------------------------------------------------------------------------

    public boolean isSpeakerPlaying() {
        return speaking;
    }

    /** A new voice: the page is read again from its start in that voice. */
    public void setSpeaker(String speaker) {
        bookSettings.setSpearkerStyle(speaker);
        // Stored at once, so the chosen voice outlasts the reader.
        PreferenceUtils.setBookSettings(bookSettings);
        if (speaking && synthesizer != null) {
            speakCurrentPage();
        }
    }

    /** A new rate: the page is read again from its start at that rate. */
    public void setReadingSpeed(int speed) {
        bookSettings.setSpeakeSpeed(speed);
        // Stored at once, so the rate outlasts the reader.
        PreferenceUtils.setBookSettings(bookSettings);
        if (speaking && synthesizer != null) {
            speakCurrentPage();
        }
    }

    /** Nothing waits on the speed bar: the new speed applies when it is set. */
    public void setSpeedAdjusting(boolean adjusting) {
    }

    /** Starts (or, with 0, stops) the count-down after which listening stops. */
    public void setReadingTimer(int seconds) {
        readingTimerSeconds = seconds;
        // Pending ticks are removed first, so setting the timer again keeps only one count-down
        // running.
        handler.removeMessages(MSG_TIMER_TICK);
        if (seconds > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMER_TICK, 1000);
        }
        menuManager.setTimerSeconds(seconds);
    }

    /** Text of the current page as speech reads it. */
    public String getPageText() {
        PageLayout page = pageController.getCurrentPage();
        StringBuilder text = new StringBuilder();
        if (page != null) {
            // Lines are joined exactly as their toString gives them, with nothing added between
            // them.
            for (int i = 0; i < page.getLineCount(); i++) {
                LineLayout line = page.getLine(i);
                if (line != null) text.append(line.toString());
            }
        }
        return text.toString();
    }

    /**
     * Reads the current page aloud, in the voice and at the rate of the settings; the synthesizer
     * listener turns the page when it is done.
     */
    public void speakCurrentPage() {
        // The speech utility and synthesizer are made once, on the first listen, and destroyed in
        // onDestroy.
        if (synthesizer == null) {
            SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + getPackageName());
            synthesizer = SpeechSynthesizer.createSynthesizer(this, new SpeechInitListener(this));
        }
        int voice = 0;
        try {
            // The speaker setting is stored as a string index.
            voice = Integer.parseInt(bookSettings.getSpearkerStyle());
        } catch (NumberFormatException e) {
            // no voice chosen yet: the first
        }
        // An index outside 0..5 falls back to the first voice; for example "7" reads with voice 0.
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, VOICES[voice >= 0 && voice < VOICES.length ? voice : 0]);
        synthesizer.setParameter(SpeechConstant.SPEED, String.valueOf(bookSettings.getSpeakeSpeed()));
        speakingText = getPageText();
        // Set before speech starts, so refreshReader can tell that speech should continue onto a
        // turned page.
        speaking = true;
        synthesizer.startSpeaking(speakingText, new SpeechSynthesizerListener(this));
    }

    public void stopSpeaking(boolean exit) {
        speaking = false;
        speakingText = "";
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
        // Only exit clears the listening timer; a stop with false leaves it counting.
        if (exit) {
            setReadingTimer(0);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Leaving
    // ------------------------------------------------------------------------------------------

    /** Stores the current page as the book's reading position on the shelf. */
    private void saveReadingRecord() {
        BookInfo book = pageController.getBookInfo();
        PageLayout page = pageController.getCurrentPage();
        // Nothing is saved without a book id, a shown page and that page's chapter.
        if (book == null || page == null || page.getChapterInfo() == null || TextUtils.isEmpty(book.getBookId())) {
            return;
        }
        // The shown page's chapter becomes the book's chapter, so history and the shelf record the
        // page on screen.
        book.setChapterInfo(page.getChapterInfo().cloneChapterinfo());
        new ReadingHistoryDao().saveHistory(pageController);
        // Books not on the shelf keep only the history entry.
        if (isInBookShelf()) {
            List<BookInfo> books = new ArrayList<BookInfo>();
            books.add(book);
            new BookShelfDao().upsertBookInfos(books, true);
            // The shelf opens its books from its own copy.
            BookShelfManager.getInstance().updateBook(book);
        }
    }

    /** Leaves the reader, storing the reading position. */
    public void exitReader() {
        saveReadingRecord();
        stopSpeaking(true);
        finish();
    }

    /**
     * Leaves the open book before another is opened in this reader: stores the reading position,
     * puts the book on the shelf, closes it, and ends the reader, as each flag asks.
     */
    public void exitReader(boolean saveRecord, boolean addToShelf, boolean close, boolean finishReader, String message) {
        if (saveRecord) {
            saveReadingRecord();
        }
        BookInfo book = pageController.getBookInfo();
        if (addToShelf && book != null) {
            List<BookInfo> books = new ArrayList<BookInfo>();
            books.add(book);
            new BookShelfDao().upsertBookInfos(books, true);
        }
        if (!TextUtils.isEmpty(message)) {
            ToolUtils.showToast(message, false);
        }
        if (close) {
            closeBook();
        }
        if (finishReader) {
            finish();
        }
    }

    /** The reader runs once (singleTask): a book opened from the contents list replaces the open one. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent from now on.
        setIntent(intent);
        openBook(intent.getBundleExtra(BookActivity.class.getSimpleName()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the scroll list first in scroll mode, then to the page view, and only then to
        // the default handling.
        if (scrollMode && upAndDownLayout.getListView().onKeyDown(keyCode, event)) {
            return true;
        }
        if (pageView != null && pageView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (scrollMode && upAndDownLayout.getListView().onKeyUp(keyCode, event)) {
            return true;
        }
        if (pageView != null && pageView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageView != null) pageView.onResume();
        if (upAndDownLayout != null) upAndDownLayout.onResumeReader();
        // The pending turn was dropped in onPause, so resuming schedules a full interval again.
        if (autoReading && !scrollMode) scheduleAutoFlip();
        if (speaking && synthesizer != null) synthesizer.resumeSpeaking();
        // Any non-zero keep-on time keeps the screen on while the reader is in front.
        if (bookSettings.getKeepScreenOnTime() != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        handler.post(new BookActivityResumeRunnable(this));
    }

    /** Back from the settings or font page: the stored settings take effect. */
    @Override
    protected void onRestart() {
        super.onRestart();
        BookSettingInfo stored = PreferenceUtils.getBookSettings();
        // A change of flip model can move into or out of scroll mode, so the page view is rebuilt,
        // which also sets scroll mode again.
        boolean modelChanged = stored.getFlipPageModel() != bookSettings.getFlipPageModel();
        // The stored settings replace the in-memory object, so changes made on other screens take
        // effect.
        bookSettings = stored;
        if (modelChanged) {
            createPageView();
        }
        applyTheme();
        refreshPage(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageView != null) pageView.onPause();
        if (upAndDownLayout != null) upAndDownLayout.onPauseReader();
        handler.removeMessages(MSG_AUTO_FLIP);
        if (synthesizer != null) synthesizer.pauseSpeaking();
        // The position is saved on every pause, so it is kept even if the reader never resumes.
        saveReadingRecord();
        new BookCacheThread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failed unregister is logged and the rest of the teardown still runs.
        try {
            unregisterReceiver(batteryReceiver);
            getContentResolver().unregisterContentObserver(brightnessObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null token removes every pending message and callback, including timer ticks and
        // auto-flip turns.
        handler.removeCallbacksAndMessages(null);
        if (pageView != null) pageView.releaseResources();
        if (synthesizer != null) synthesizer.destroy();
        if (upAndDownLayout != null) upAndDownLayout.release();
        if (instance == this) instance = null;
    }

    // ------------------------------------------------------------------------------------------
    // Scroll mode: what the up-and-down view asks of its host
    // ------------------------------------------------------------------------------------------

    @Override
    public boolean isVolumeKeyFlipEnabled() {
        return bookSettings.isFilpVolume();
    }

    @Override
    public void queryLines(int fromWhere, String bookPath, int charOffset, boolean forward, boolean backTo) {
    }

    @Override
    public void setBookInfo(BookInfo bookInfo) {
        pageController.setBookInfo(bookInfo);
    }

    /** The scroll mode's lines are read from its view when needed. */
    @Override
    public void onLinesLoaded(List<Line> lines) {
    }

    @Override
    public void onLinesChanged(List<Line> lines) {
    }

    @Override
    public void setVisibleHeight(int height) {
        // The page config is measured again for the height the scroll view reports.
        pageConfig.applySettingsWithHeight(bookSettings, height);
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    /** The scrolled-to chapter becomes the book's reading position. */
    @Override
    public void onChapterChanged(int chapterIndex) {
        BookInfo book = pageController.getBookInfo();
        // Only a different chapter number is written, and only then is the progress marked for
        // update.
        if (book != null && book.getChapterInfo() != null && book.getChapterInfo().getChapterNum() != chapterIndex) {
            book.getChapterInfo().setChapterNum(chapterIndex);
            needProgressUpdate = true;
        }
    }

    @Override
    public void onScrollToBottom() {
        needProgressUpdate = true;
    }

    @Override
    public void showMenu() {
        toggleMenu(true);
    }

    @Override
    public void hideMenu() {
        toggleMenu(false);
    }

    @Override
    public boolean isMenuShowing() {
        return isMenuOpen();
    }

    @Override
    public void toggleMenu() {
        toggleMenu(!isMenuOpen());
    }

    @Override
    public void restoreReader() {
        refreshReader();
    }

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void rotateToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void registerReceivers() {
    }

    @Override
    public void onAutoFlipExit(int mode) {
        autoReading = false;
    }

    /** Keeps the screen on while the page scrolls by itself (0), else for the setting's time. */
    @Override
    public void setScreenOnTime(int millis) {
        // A millis value of 0, or any keep-on setting, keeps the screen on; otherwise the flag is
        // cleared and the screen may turn off as usual.
        if (millis == 0 || bookSettings.getKeepScreenOnTime() != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
