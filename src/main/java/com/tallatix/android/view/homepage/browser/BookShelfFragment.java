/*
 * Shows the bookshelf grid, its floating action menu, pull-to-refresh and a check-in badge, and
 * hands item actions to a BookshelfController built in initViews. The shelf is reloaded by
 * hideContent, which posts a RefreshTask through MainHandler; that task toggles the empty view and
 * feeds the adapter. Menu buttons close the menu and run their action 300 ms later through small
 * Runnable classes. Update checks go through AccountTasks, where UpdateCallback sets the updating
 * flag. String events from the default bus trigger a reload or toggle the check-in badge.
 */
package com.tallatix.android.view.homepage.browser;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.FeedBackAliActivity;
import com.tallatix.android.view.customControls.floatbutton.FloatingActionButton;
import com.tallatix.android.view.customControls.floatbutton.FloatingActionsMenu;
import com.tallatix.android.view.customControls.floatbutton.FloatingView;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.popup.BookshelfController;
import com.tallatix.android.view.homepage.widget.BookListSpaceDecoration;
import com.tallatix.fenshu.R;

import app.ext.thread.MainHandler;

/**
 * A fragment representing a list of Items.
 */
@NBSInstrumented
public class BookShelfFragment extends BaseFragment implements View.OnClickListener, FloatingActionsMenu.OnMenuToggleListener,HomePageView, PtrHandler {

    private FloatingActionsMenu actionMenu;
    private ImageView checkInView;


    RecyclerView recyclerView;
    BookShelfAdapter adapter;
    /**
     * The RecyclerView height in pixels, written once by GlobalLayoutListener after the first
     * layout and passed on to the adapter.
     */
    int height;

    BookshelfController presenter = null;

    /**
     * The host activity cast to TDMainActivity in initViews; it is null before that.
     */
    TDMainActivity activity2;

    private View emptyView;
    /**
     * Makes onResume run checkUpdate only on the first resume of this fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * True while a folder's bottom sheet is open.
     */
    boolean folderSheetShown;

    public BookShelfFragment() {
    }


    public static Fragment newInstance() {
        return new BookShelfFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookshelf_main_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            checkUpdate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {

        // The cast throws unless the host is a TDMainActivity. The presenter must exist before
        // setupViews, because the adapter is built with it.
        activity2 = (TDMainActivity) activity;
        presenter = new BookshelfController(this);
        setupViews();

    }

    private void setupViews() {

        adapter = new BookShelfAdapter(activity2, presenter);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        checkInView = (ImageView) rootView.findViewById(R.id.check_in);

        actionMenu = (FloatingActionsMenu) findView(R.id.multiple_actions);

        actionMenu.setMenuIcon(R.drawable.ic_fab_add);

        FloatingActionButton actionCloud = (FloatingActionButton) findView(R.id.action_could);
        FloatingActionButton actionManager = (FloatingActionButton) findView(R.id.action_book_manage);
        FloatingActionButton actionLocal = (FloatingActionButton) findView(R.id.action_local_read);
        FloatingActionButton actionWifi = (FloatingActionButton) findView(R.id.action_wifi);
        FloatingView floatingView = (FloatingView) findView(R.id.floating_view);


        // Decides the check-in badge before the listeners are wired. With no network or a nonzero
        // check-in status the badge is hidden; with status 0 it is shown.
        showContent();
        floatingView.setActionsMenu(actionMenu);
        floatingView.setOnMenuToggleListener(this);

        actionCloud.setOnClickListener(this);
        actionManager.setOnClickListener(this);
        actionLocal.setOnClickListener(this);
        actionWifi.setOnClickListener(this);
        checkInView.setOnClickListener(this);
        ((PtrFrameLayout) findView(R.id.shelf_refresh_layout)).setRefreshHandler(this);

        // Three columns. ShelfSpanSizeLookup gives the adapter's last position the full row, so
        // that item takes all 3 spans while every other item takes 1.
        final GridLayoutManager manager = new GridLayoutManager(activity2, 3);

        recyclerView.setLayoutManager(manager);

        recyclerView.addItemDecoration(new BookListSpaceDecoration(activity));
        adapter.setItemActionListener(presenter);
        recyclerView.setAdapter(adapter);
        manager.setSpanSizeLookup(new ShelfSpanSizeLookup(this,manager));
        // The listener fires once the RecyclerView has a height, which the adapter needs for
        // setSpanCount.
        addLayoutListener();

        // Hands the first load of shelf items to a RefreshTask posted through MainHandler.
        hideContent();

    }


    private void addLayoutListener() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    @Override
    public void showContent() {
        // Without a network connection the badge is hidden whatever the check-in status.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            showEmptyState();
            return;
        }
        if (activity2.getCheckInStatus() == 0) {
            showCheckInImage();
        } else {
            showEmptyState();
        }
    }

    @Override
    public void hideContent() {
       // Reloads the shelf rather than hiding anything: RefreshTask reads the presenter's items
       // and passes them to the adapter.
       MainHandler.post(new RefreshTask(this));
    }

    @Override
    public void refresh() {
        hideContent();
    }

    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            // The stub is inflated on the first call that needs it, and its listeners are wired
            // only then. Later calls just toggle visibility, and hiding before inflation does
            // nothing.
            if (emptyView == null) {
                emptyView = ((ViewStub) findView(R.id.stub_empty_view)).inflate();
                emptyView.findViewById(R.id.to_book_store).setOnClickListener(this);
                emptyView.findViewById(R.id.to_wifi).setOnClickListener(this);
                emptyView.findViewById(R.id.to_local).setOnClickListener(this);

                TextView textView = (TextView) emptyView.findViewById(R.id.feed_back);
                textView.setOnClickListener(this);
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.setText(getString(R.string.book_shelf_feedback));
            }
            emptyView.setVisibility(View.VISIBLE);
        }else {
            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFolderSheetShown(boolean shown) {
        folderSheetShown = shown;
    }

    public BookshelfController getPresenter() {
        return presenter;
    }


    /**
     * 检查书架书籍更新
     */
    public void checkUpdate(){
        // Cleared on every check. Only UpdateCallback sets it back to true, so isUpdating is true
        // only after the latest check's first callback has run.
        updating = false;

        // When update checks are disabled in the user manager, the flag stays false and no request
        // is made.
        if (!ApplicationData.instance.getUserManager().isUpdateCheckEnabled()) {
            return;
        }

        new AccountTasks().checkBookUpdates(activity2, new UpdateCallback(this), new EmptyCallback(this));
    }

    boolean updating = false;

    /**
     * Pulling the shelf down runs the update check; not while editing.
     */
    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false only when the list is at its top, so a pull can start
        // only from the top and only outside edit mode.
        return !presenter.isEditMode() && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        checkUpdate();
        // Ends the pull animation as soon as checkUpdate returns; the callbacks change the list on
        // their own.
        frame.refreshComplete();
    }

    public boolean isUpdating() {
        return updating;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.check_in:
                EventTracker.trackEvent("bookshelf_signin");
                activity2.startActivity(new Intent(ApplicationData.instance, CheckInActivity.class));
                activity2.overridePendingTransition(R.anim.anim_checkin_activity_show, 0);
                break;
            case R.id.action_could:
                // The action runs 300 ms later, so the collapse started by closeMenu is already
                // under way when it begins.
                closeMenu();
                rootView.postDelayed(new ShelfSuspendTask(this), 300);

                break;
            case R.id.action_book_manage:
                closeMenu();
                rootView.postDelayed(new EditModeTask(this), 300);

                break;
            case R.id.action_local_read:
            // The empty-view buttons share these menu actions; closeMenu does nothing when the
            // menu is not expanded.
            case R.id.to_local:
                closeMenu();
                rootView.postDelayed(new SearchOpenTask(this), 300);
                break;
            case R.id.action_wifi:
            case R.id.to_wifi:
                closeMenu();
                rootView.postDelayed(new WifiImportTask(this), 300);

                break;
            case R.id.to_book_store:
                // This event is left to other subscribers; this fragment's own handler matches no
                // case for it.
                org.greenrobot.eventbus.EventBus.getDefault().post("event_switch_bookstore");
                break;
            case R.id.feed_back:
                // When offline, a toast is shown and no screen opens.
                if(!ToolUtils.getNetworkInfo().isConnectToNetwork()){
                    ToolUtils.showToast(ToolUtils.getString(R.string.network_exception), false);
                    break;
                }
                Intent intent = new Intent(activity, FeedBackAliActivity.class);
                // A user name that is blank after trimming counts as not logged in, and a dialog
                // offering to log in is shown instead of the feedback screen.
                if (ApplicationData.instance.getUserManager().getUserInfo().getUsername().trim().length() <= 0) {
                    AppDialogHelper.showChargeConfirmDialog(activity,
                            "您还没有登录哦~",
                            "取消",
                            "去登录");
                    break;
                }

                startActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Returns true only when the menu was expanded and a collapse was started.
     */
    public boolean closeMenu() {
        if (actionMenu != null && actionMenu.isExpanded()) {
            actionMenu.collapse();
            return true;
        }
        return false;
    }

    @Override
    public void collapse() {

    }

    @Override
    public void expand() {

    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void collapseMenu() {
        // Unlike closeMenu, this skips the null and expanded checks, so it must only be called
        // after setupViews.
        actionMenu.collapse();
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onPageUnselected() {
    }

    @Override
    public void onBottomMenuDismissed() {

    }

    @Override
    public void onBottomMenuShown() {

    }

    @Override
    public void showEmptyState() {
        // Hides the check-in badge; the null check lets this run before setupViews.
        if (checkInView != null) {
            checkInView.setVisibility(View.GONE);
        }
    }

    @Override
    public TDMainActivity getMainActivity() {
        return activity2;
    }


    public void showCheckInImage() {
        // Only a badge that is currently GONE is made visible; an INVISIBLE badge stays as it is.
        if (checkInView != null && checkInView.getVisibility() == View.GONE) {
            checkInView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setLoading(boolean refreshing) {
        activity2.setRefreshing(refreshing);
    }

    @Override
    public void refreshData() {

        // Hides the tabs and the floating menu; clearCache below restores both.
        activity2.hideTabs();

        actionMenu.setVisibility(View.GONE);
    }

    @Override
    public void clearCache() {
        activity2.showTabs();

        actionMenu.setVisibility(View.VISIBLE);
    }


    /**
     * No threadMode is given, so EventBus calls this on the posting thread. Strings that match no
     * case are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(String event) {

        // A reload request, taking the same path as refresh.
        if (TextUtils.equals(event, "event_main_bookshelfview_refresh")) {
            hideContent();
        } else if (TextUtils.equals(event, "event_hide_checkin_imgae")) {
            showEmptyState();
        } else if (TextUtils.equals(event, "event_show_checkin_imgae")) {
            showCheckInImage();
        } else if (TextUtils.equals(event, "event_checkin_shelf_visiblity")) {
            // Re-checks the network and check-in status to decide the badge.
            showContent();
        }
    }

}
