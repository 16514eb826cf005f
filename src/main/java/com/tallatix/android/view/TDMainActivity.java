/*
 * Hosts the home screen: it sets up the side menu and the three-page pager, exposes itself through
 * statics that other screens read (instance, needLoading, isAlive), and starts the startup work
 * through StartupTask. One-time dialogs are not shown directly but are queued with
 * startupTask.registerLifecycleListener. Actions handed on by the launcher arrive in onCreate or
 * onNewIntent and pass through replay. The rest of the app reaches this screen through EventBus
 * events (strings and EventMessage) and through the public browser, tab and lock methods. Page
 * changes are forwarded to the pages' BaseFragment hooks.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ext.thread.MainHandler;
import app.ext.thread.WorkerHandler;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.BorrowBookApi;
import com.tallatix.android.common.popup.BookshelfGuideDialog;
import com.tallatix.android.common.popup.BookstoreGuideDialog;
import com.tallatix.android.common.popup.LevelUpDialog;
import com.tallatix.android.common.popup.LoginPromptDialog;
import com.tallatix.android.common.popup.MainPositionDialog;
import com.tallatix.android.common.popup.NewUserPrivilegeDialog;
import com.tallatix.android.common.popup.PushPopupTask;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.bookstore.BookStoreView;
import com.tallatix.android.view.bookstore.widget.TDMainRootViewPager;
import com.tallatix.android.view.customControls.UserInfoPanel;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;
import com.tallatix.android.view.customControls.slidingLayer.view.SlidingFragmentActivity;
import com.tallatix.android.view.homepage.adapter.HomePagerAdapter;
import com.tallatix.android.view.homepage.browser.BaseFragment;
import com.tallatix.android.view.homepage.browser.BookShelfFragment;
import com.tallatix.android.view.homepage.browser.BookStoreBrowserFragment;
import com.tallatix.android.view.homepage.browser.DiscoveryFragment;
import com.tallatix.android.view.startup.StartupTask;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

/**
 * The main screen: the bookshelf, the book store and discovery as three swiping pages under a
 * tab bar, with the personal centre in a side menu that slides in from the left.
 */
public class TDMainActivity extends SlidingFragmentActivity implements UserInfoPanel.UserInfoListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Set in onCreate, and cleared in onDestroy only while it still points at this instance.
     */
    public static TDMainActivity instance;
    /** True until the main screen is up: links and pushes go through the launcher first. */
    public static boolean needLoading = true;
    public static boolean isAlive;
    public static boolean canShowUpdateDialog = true;
    public static boolean updateDialogDismissed;

    SlidingMenu slidingMenu;
    UserInfoPanel personalCenter;
    View menuContainer;
    View shadowView;
    float slideWidth;
    ImageView iconView;
    /** The main content: the shelf, store and discovery pages. */
    HomePagerAdapter contentPanel;

    private TDMainRootViewPager viewPager;
    private View tabBar;
    private View refreshingView;
    private TextView[] tabs;
    private StartupTask startupTask;
    /**
     * menuOpened is kept by setMenuOpened and feeds isPagingLocked; touchLocked is only stored and
     * read back here.
     */
    private boolean menuOpened;
    private boolean touchLocked;
    /**
     * Keeps the store guide from being queued again by later inflate events in the same instance.
     */
    private boolean storeGuideQueued;
    private BookStoreView header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics are set before anything else, so a launcher started from now on forwards
        // its action here instead of loading again.
        instance = this;
        needLoading = false;
        isAlive = true;
        setContentView(R.layout.activity_td_main);
        // The personal centre is the sliding menu's behind view, and UserInfoPanel is built over
        // its container.
        setBehindContentView(R.layout.layout_user_info_panel);

        menuContainer = findViewById(R.id.menu_container);
        personalCenter = new UserInfoPanel(this, this, menuContainer);
        slidingMenu = getSlidingMenu();
        int behindOffset = getResources().getDimensionPixelSize(R.dimen.main_menu_offset);
        slidingMenu.setBehindOffset(behindOffset);
        // The distance the content slides open. For example, a 1080-pixel-wide screen with a
        // 160-pixel offset gives 920 pixels.
        slideWidth = getResources().getDisplayMetrics().widthPixels - behindOffset;
        slidingMenu.setOnOpenListener(new MenuOpenListener(this));
        slidingMenu.setOnCloseListener(new MenuCloseListener(this));
        slidingMenu.setOnPaddingListener(new MenuPaddingListener(this));
        slidingMenu.setOnSlideListener(new SlideOffsetListener(this));

        shadowView = findViewById(R.id.main_shadow);
        iconView = (ImageView) findViewById(R.id.main_user_icon);
        iconView.setOnClickListener(this);
        tabBar = findViewById(R.id.main_tab_bar);
        refreshingView = findViewById(R.id.main_refreshing);
        // The tab order matches the page order (0 shelf, 1 store, 2 discovery), which onClick and
        // selectTab rely on.
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_shelf),
                (TextView) findViewById(R.id.main_tab_store), (TextView) findViewById(R.id.main_tab_discovery)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        viewPager = (TDMainRootViewPager) findViewById(R.id.main_pager);
        contentPanel = new HomePagerAdapter(getSupportFragmentManager());
        // With three pages, a limit of 2 keeps every page's fragment alive, whichever page is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(contentPanel);
        contentPanel.setFragments(Arrays.<Fragment>asList(BookShelfFragment.newInstance(),
                BookStoreBrowserFragment.newInstance(), DiscoveryFragment.newInstance()));
        viewPager.addOnPageChangeListener(this);
        // The saved position is applied without animation, and the tab highlight is set from the
        // same value so it matches the page shown at start.
        viewPager.setCurrentItem(viewPager.getSavedPosition(), false);
        selectTab(viewPager.getSavedPosition());

        EventBus.getDefault().register(this);
        // Both subscribers are unregistered in onDestroy, in reverse order.
        EventBus.getDefault().register(personalCenter);

        startupTask = new StartupTask(this, personalCenter);
        // These jobs start from onCreate, so they run once per main-screen instance and again
        // whenever it is recreated.
        startupTask.checkVersionUpgrade();
        startupTask.backupCloudShelf();
        startupTask.scheduleChapterCache();
        startupTask.fetchPopMessages();
        // One-time prompts, each cleared when shown: the shelf guide, log in again after a logout,
        // and turn push on.
        if (!PreferenceUtils.getAppFlagBoolean("isShowBookShelfGuide", false)) {
            startupTask.registerLifecycleListener(new BookshelfGuideDialog(this, ""));
        }
        if (PreferenceUtils.getAppFlagBoolean("guidToLogin", false)) {
            startupTask.registerLifecycleListener(new LoginPromptDialog(this));
        }
        // The push prompt needs both the stored flag and push being off right now.
        if (PreferenceUtils.getAppFlagBoolean("is_show_open_push_dialog", false) && startupTask.isPushOff()) {
            startupTask.registerLifecycleListener(new PushPopupTask(this, ""));
        }
        // UpdateDataTask is posted to the worker thread, off the main thread.
        WorkerHandler.post(new UpdateDataTask(this));
        new LoginPromptHelper().buildRequest(null).create(BorrowBookApi.class).fetchBorrowStatus()
                .enqueue(new BorrowCardCallback(this));
        FeedbackAPI.setBackCallBack(new FeedbackCallable(this));
        new AccountTasks().checkVersionUpdate(this, true);

        // A restored instance skips the replay, so a handed-on action is not opened a second time
        // after recreation.
        if (savedInstanceState == null) {
            replay(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        replay(intent);
    }

    /** Opens the screen of a push or link action handed on by the launcher. */
    private void replay(Intent intent) {
        String action = intent.getAction();
        // These two actions carry their target in the data Uri and open it in the pop browser; a
        // missing Uri is ignored. Any other non-null action goes to
        // AppDialogHelper.handleOpenIntent, and a null action does nothing.
        if ("com.tallatix.android.OPEN_POP".equals(action) || "com.tallatix.android.OPEN_BROWSER".equals(action)) {
            if (intent.getData() != null) {
                openPopBrowser(intent.getData().toString());
            }
        } else if (action != null) {
            AppDialogHelper.handleOpenIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The changed flag is reset before the panel refreshes, so one change of user refreshes it
        // once.
        if (ApplicationData.instance.getUserManager().isUserChanged()) {
            ApplicationData.instance.getUserManager().setUserChanged(false);
            personalCenter.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(personalCenter);
        EventBus.getDefault().unregister(this);
        isAlive = false;
        // needLoading goes back to true, so the next launch goes through the launcher's loading
        // again.
        needLoading = true;
        // The identity check keeps a newer instance, created before this one is destroyed, from
        // losing its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so these branches touch views directly; strings
     * that match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_td_main_refresh".equals(event)) {
            personalCenter.onShow();
            // The refresh task is posted rather than run inline, so it runs after this handler
            // returns.
            MainHandler.post(new MainRefreshTask(this));
        } else if ("event_update_refresh_pensoncenter".equals(event)) {
            personalCenter.onShow();
        } else if ("event_close_menu_info".equals(event)) {
            slidingMenu.showContent();
        } else if ("event_switch_bookstore".equals(event)) {
            viewPager.setCurrentItem(TDMainRootViewPager.POSITION_SECOND);
        } else if ("event_back_up_book_shelf".equals(event)) {
            startupTask.backupCloudShelf();
        } else if ("event_td_main_get_pop_message".equals(event)) {
            startupTask.fetchPopMessages();
        } else if ("event_show_newuserprivilege_resule_dialog".equals(event)) {
            startupTask.registerLifecycleListener(new NewUserPrivilegeDialog(this, false));
        } else if ("event_bookstore_view_inflate".equals(event) && !storeGuideQueued
                && !PreferenceUtils.getAppFlagBoolean("isShowBookStoreGuide", false)) {
            // The store guide waits for the store's first real page; it is marked seen when closed.
            storeGuideQueued = true;
            startupTask.registerLifecycleListener(new BookstoreGuideDialog(this, ""));
        }
    }

    /** The personal centre posts the avatar's address ("image" when logged out). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Only ids 65537 and 20481 are handled; any other message is ignored.
        if (message.getId() == 65537) {
            // tadu:myshelf and the go-to-shelf buttons
            viewPager.setCurrentItem(TDMainRootViewPager.POSITION_FIRST);
        } else if (message.getId() == 20481) {
            if ("image".equals(message.getMsg())) {
                iconView.setImageResource(R.drawable.user_space_unlogin_icon);
            } else {
                // Any text other than "image" is taken as the address that Glide loads as a bitmap
                // and hands to BitmapTarget.
                Glide.with(this).load(message.getMsg()).asBitmap().into(new BitmapTarget(this));
            }
        }
    }

    /** Back closes the personal centre, else asks for the start page before leaving (the exit popup). */
    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            // The exit dialog is queued like the startup prompts; nothing here finishes the
            // activity.
            startupTask.registerLifecycleListener(new MainPositionDialog(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iconView) {
            slidingMenu.toggle();
            return;
        }
        // A tab click moves the pager to the same index, and onPageSelected then updates the
        // highlight.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    private void selectTab(int position) {
        // Exactly one tab is selected for a position from 0 to 2; any other value clears them all.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // getCurrentPosition still holds the page being left, because setCurrentPosition runs only
        // further down; calling it first would hand the new page to both hooks. Pages whose view
        // is not yet created get no calls.
        BaseFragment previous = contentPanel.getHomeFragment(viewPager.getCurrentPosition());
        if (previous.isViewCreated()) {
            previous.collapseMenu();
            previous.onPageUnselected();
        }
        viewPager.setCurrentPosition(position);
        selectTab(position);
        BaseFragment current = contentPanel.getHomeFragment(position);
        if (current.isViewCreated()) {
            current.onPageSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a swipe settles, the page now current gets onPageReady; it is found through
        // getCurrentItem, not the stored position.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            BaseFragment current = contentPanel.getHomeFragment(viewPager.getCurrentItem());
            if (current.isViewCreated()) {
                current.onPageReady();
            }
        }
    }

    public void openBrowser(String url) {
        // openBrowser passes a null title, while openBrowserWithTitle and openTab pass theirs. All
        // three start MainBrowserActivity with "url" and "title" extras.
        openWebPage(url, null);
    }

    public void openBrowserWithTitle(String url, String title) {
        openWebPage(url, title);
    }

    /** The titled in-app browser. */
    public void openWebPage(String url, String title) {
        startActivity(new Intent(this, com.tallatix.android.view.browser.MainBrowserActivity.class)
                .putExtra("url", url).putExtra("title", title));
    }

    public void openTab(String url, String title) {
        openWebPage(url, title);
    }

    /** The store page's script holds the swipe while a touch in the page needs it. */
    public void setTouchLocked(boolean locked) {
        touchLocked = locked;
    }

    public boolean isTouchLocked() {
        return touchLocked;
    }

    /** The pages do not swipe while the menu is open or the tabs are hidden (shelf editing). */
    public boolean isPagingLocked() {
        // Any visibility other than VISIBLE counts, INVISIBLE included.
        return menuOpened || tabBar.getVisibility() != View.VISIBLE;
    }

    public void showTabs() {
        setTabVisibility(View.VISIBLE);
    }

    public void hideTabs() {
        setTabVisibility(View.GONE);
    }

    public void setTabVisibility(int visibility) {
        tabBar.setVisibility(visibility);
    }

    public void setRefreshing(boolean refreshing) {
        refreshingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public int getCheckInStatus() {
        return personalCenter.getCheckInStatus();
    }

    public void setMenuOpened(boolean opened) {
        menuOpened = opened;
        // Closing the menu restores the tab bar and tells the panel it is hidden; opening it
        // changes only the flag.
        if (!opened) {
            showTabs();
            personalCenter.onHide();
        }
    }

    /** The store header (a BookStoreView) whose progress bar the store's web pages drive. */
    public BookStoreView getHeader() {
        // Created on the first request and reused afterwards, so there is one header per activity.
        if (header == null) {
            header = new BookStoreView(this);
        }
        return header;
    }

    @Override
    public void showGrowUpDialog(String lev) {
        // Integer.valueOf throws NumberFormatException when lev is not a whole number, so the
        // caller has to pass digits.
        startupTask.registerLifecycleListener(new LevelUpDialog(this, Integer.valueOf(lev)));
    }

    @Override
    public void onBadgeVisibilityChanged(int visibility) {
        findViewById(R.id.main_user_badge).setVisibility(visibility);
    }
}
