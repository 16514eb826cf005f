/*
 * Opens a local book off the UI thread and shows it in a page view inside a frame built in code,
 * with a canvas view beneath it. onCreate reads the intent, applies brightness and window
 * settings, builds the views, registers one battery, network and clock receiver, then starts
 * PageLoadTask. The page view reports from that thread through onBookOpened, which hands the
 * refresh back to the UI thread. One BookSettingInfo is shared with the menu, which changes it in
 * place; applyBookSettings and refreshPages push it to the window, the layout config and the page
 * view.
 */
package com.tallatix.android.view.readbook;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.readbook.menu.PageLayoutConfig;
import com.tallatix.android.view.readbook.menu.ReadBookView;
import com.tallatix.android.view.readbook.menu.ReaderMenuManager;
import com.tallatix.android.view.reader.ReadGuidePopup;

/**
 * The older reader's screen for a local .txt or .umd file (extras "bookPath", "offset" and
 * "folderId"). Nothing in the app opens it: local books open in FBReader. It hosts the page view
 * (ReadBookView, which opens the file on a PageLoadTask thread), the reading menu
 * (ReaderMenuManager) and the battery, network and clock receiver.
 */
public class MyBookActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer reader created before an older one is destroyed keeps its reference.
     */
    private static MyBookActivity instance;
    /** Battery charge in percent, drawn in the page footer. */
    public static int batteryLevel = 100;
    /** Turns of the page while auto scroll runs are this far apart. */
    private static final int AUTO_SCROLL_DELAY = 10000;

    public String bookPath;
    public int folderId;
    public ReadBookView readerView;
    public ReaderMenuManager readerController;
    /** Holds the page view; a view floating over the page goes in here too. */
    public ViewGroup container;
    public View floatingView;
    public boolean bookLoaded = false;
    /** True while the bookmark ribbon slides in or out. */
    public boolean animating = false;
    public int nextMayBeCanGet;
    public NetworkInfo networkState;
    public Handler errorHandler;
    /** The reading guide over the page, while it is shown. */
    ReadGuidePopup guidePopup;
    private BookSettingInfo bookSettings;
    private PageLayoutConfig pageLayoutConfig;
    private BatteryTimeReceiver batteryReceiver;
    private final Handler handler = new Handler();
    /**
     * Reposts itself after each turn, so one post from startAutoScroll keeps paging. The chain
     * ends when the activity finishes, when the menu is open as it fires, or when the page view
     * sets flipBlocked; only startAutoScroll begins it again.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || readerController.isMenuShowing()) {
                return;
            }
            // true turns forward, the same direction the volume-down key gives in onKeyDown.
            readerView.startFlip(true);
            // the last page blocks the turn, and auto scroll ends there
            if (!readerView.flipBlocked) {
                handler.postDelayed(this, AUTO_SCROLL_DELAY);
            }
        }
    };

    public static MyBookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        bookPath = getIntent().getStringExtra("bookPath");
        folderId = getIntent().getIntExtra("folderId", 0);
        networkState = ToolUtils.getNetworkInfo();
        bookSettings = PreferenceUtils.getBookSettings();
        // With follow-system on, the window brightness is left alone; otherwise night mode uses
        // its own level in place of the day one.
        if (!bookSettings.isCheckFollowSystem()) {
            ToolUtils.setScreenBrightness(this, bookSettings.isNightMode()
                    ? bookSettings.getBrightnessNight() : bookSettings.getBrightness());
        }
        // applyBookSettings hands the settings to pageLayoutConfig, so the config must exist
        // before that call.
        pageLayoutConfig = new PageLayoutConfig(this);
        applyBookSettings();

        // Views added first are drawn first in a FrameLayout, so the canvas view lies beneath the
        // page view.
        container = new FrameLayout(this);
        container.addView(new ReaderCanvasView(this, this));
        readerView = new ReadBookView(this);
        readerView.setCallback(new ReaderCallback(this));
        container.addView(readerView);
        setContentView(container);
        readerView.applySettings(bookSettings);
        readerController = new ReaderMenuManager(this);
        errorHandler = new ErrorDialogHandler(this);

        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired, or the receiver stays registered after the activity is gone. ACTION_TIME_TICK
        // arrives once a minute.
        batteryReceiver = new BatteryTimeReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryReceiver, filter);

        // The start position comes from the "offset" extra, 0 when it is absent. The file is
        // opened on its own thread so a large book does not hold up the UI thread.
        new Thread(new PageLoadTask(this, bookPath, getIntent().getIntExtra("offset", 0), null)).start();
    }

    public BookSettingInfo getBookSettings() {
        return bookSettings;
    }

    public PageLayoutConfig getPageLayoutConfig() {
        return pageLayoutConfig;
    }

    public ReadBookView getPageView() {
        return readerView;
    }

    /** Called by the page view, on the loading thread, once the file is open and laid out. */
    public void onBookOpened() {
        // Views may only be touched on the UI thread, so the refresh runs through runOnUiThread.
        runOnUiThread(new ActivityRefreshTask(this));
    }

    public void refreshReader() {
        if (floatingView != null) {
            // The removal is posted rather than done at once, so it runs after the current layout
            // or draw pass instead of during it.
            container.post(new RemoveViewTask(this));
        }
        readerView.redraw();
    }

    public boolean isOverlayShowing() {
        return floatingView != null;
    }

    public void redraw() {
        readerView.redraw();
    }

    /**
     * The clock shown on the page is brought up to date by a full redraw of the page.
     */
    public void updateTime() {
        readerView.redraw();
    }

    /** Takes the settings into the screen (status bar) and the text paint and page measures. */
    public void applyBookSettings() {
        // FLAG_FULLSCREEN hides the status bar, so the bar shows only while the setting is on.
        if (bookSettings.isStatebar()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        pageLayoutConfig.applySettings(bookSettings);
    }

    /**
     * Shows the page again after a setting changed. The page view lays its page out anew on every
     * change, so a change of size or spacing (relayout) and one of colours take the same path.
     */
    public void refreshPages(boolean relayout) {
        applyBookSettings();
        readerView.applySettings(bookSettings);
    }

    /** Keeps the reading settings changed in the settings dialog and shows the page with them. */
    public void saveGlobalSettings() {
        PreferenceUtils.setBookSettings(bookSettings);
        refreshPages(true);
    }

    /** Switches the status bar, volume-key paging and left-hand paging, each to its opposite. */
    public void toggleAllSettings() {
        // The flags are flipped in memory only. They are stored when saveGlobalSettings writes the
        // settings; until then they last only as long as this activity.
        bookSettings.setStatebar(!bookSettings.isStatebar());
        bookSettings.setFilpVolume(!bookSettings.isFilpVolume());
        bookSettings.setLeftFlipPageMode(!bookSettings.isLeftFlipPageMode());
    }

    public void startAutoScroll() {
        // Removing any pending post first keeps at most one autoScrollTask chain running, however
        // often auto scroll is started.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
    }

    /** A local file is one run of text: the offset alone places the page. */
    public void jumpToChapter(int chapterIndex, int offset, String text) {
        readerView.gotoPosition(offset);
    }

    public BookInfo getCurrentBook() {
        // Built fresh on each call from the path, the page view's title and the folder id, not
        // read from the shelf.
        BookInfo book = new BookInfo();
        book.setBookId(ToolUtils.getBookId(bookPath));
        book.setBookPath(bookPath);
        book.setBookName(readerView.getBookName());
        book.setFolderId(folderId);
        return book;
    }

    /** Opens the contents and bookmark lists for the file. */
    public void openCatalog(BookInfo book) {
        Bundle bundle = new Bundle();
        bundle.putString("bookName", book.getBookName());
        bundle.putString("bookId", book.getBookId());
        bundle.putString("bookPath", book.getBookPath());
        bundle.putBoolean("isFromMyBookActivity", true);
        // Night mode sends theme number 6 to the list screen in place of the day theme.
        bundle.putInt("themeNum", bookSettings.isNightMode() ? 6 : bookSettings.getTheme());
        Intent intent = new Intent(this, MyDirMarkActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Keeps the pictures of the red packet dialog for when a packet comes. */
    public void showRedPaperBitmap(RedPaperBitmapModel model) {
        if (model != null) {
            // Stored as JSON under one app flag, which BookActivity.showRedPaper also writes; a
            // later model replaces the earlier one, and a null model leaves the stored one in
            // place.
            PreferenceUtils.setAppFlag("red_paper_bitmap", new Gson().toJson(model));
        }
    }

    /** Keeps the reading position on the shelf and leaves the book. */
    public void closeBook() {
        // Before the book has loaded there is no position to save, so only finish runs.
        if (bookLoaded) {
            readerView.saveBookmark(true);
        }
        finish();
    }

    public void hideGuide() {
        // The field is cleared in every case, so the next guide is made fresh.
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        guidePopup = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys turn pages only once the book is loaded and the setting is on: down goes
        // forward, up goes back. Returning true stops the system from changing the volume.
        if (bookLoaded && bookSettings.isFilpVolume()
                && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            readerView.startFlip(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back leaves through closeBook, which saves the reading position, instead of through the
        // default finish.
        closeBook();
    }

    @Override
    protected void onDestroy() {
        // The pending auto-scroll post is dropped before the page view is released, so it cannot
        // run against a released view.
        handler.removeCallbacks(autoScrollTask);
        unregisterReceiver(batteryReceiver);
        if (readerController != null) {
            readerController.dismissAllMenus(false);
        }
        if (readerView != null) {
            readerView.release();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
