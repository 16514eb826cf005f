/*
 * Routes bookshelf touch events and edit-mode changes, and forwards shelf data operations to the
 * BookShelfManager singleton. It creates one BookshelfDialogs with a back-reference to itself and
 * hands it all UI work. The dialogs and their listeners call back here for selection, folders and
 * the home view. The editMode flag decides what a tap means: outside edit mode a tap clears the
 * selection and opens a book or folder, and inside it a tap toggles a book's selection and
 * refreshes the bottom menu. Click handlers catch and print any Exception instead of letting it
 * escape.
 */
package com.tallatix.android.view.homepage.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.view.account.FeedBackAliActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.homepage.adapter.EmptyItemActionListener;
import com.tallatix.android.view.homepage.browser.HomePageView;
import com.tallatix.fenshu.R;

import java.util.List;

/**
 * 书架弹窗控制对象，操作书架相关弹窗操作
 */
@NBSInstrumented
public class BookshelfController extends EmptyItemActionListener implements AdapterView.OnItemClickListener {

    private HomePageView homeView = null;
    private BookshelfDialogs dialogs = null;
    /**
     * Read by every click callback below and by the dialogs' select-all label; it is set directly
     * here, and exitEditMode clears it again.
     */
    private boolean editMode = false;
    /**
     * Obtained once from the singleton; all selection, folder and save calls go through this
     * instance.
     */
    private BookShelfManager bookshelfData;

    public BookshelfController(HomePageView homeView) {
        this.homeView = homeView;
        dialogs = new BookshelfDialogs(this);
        bookshelfData = BookShelfManager.getInstance();
    }

    public List<BookShelfItemInfo> getShelfItems() {
        return bookshelfData.getShelfItems();
    }

    public boolean hasShelfItems() {

        return bookshelfData.hasShelfItems();

    }


    void moveSelectedToFolder(BookShelfFolderInfo info) {
        bookshelfData.moveSelectedToFolder(info);
    }

    void createFolderWithSelected(String name) {
        bookshelfData.createFolderWithSelected(name);
    }

    void renameFolder(int index, String name) {
        bookshelfData.renameFolder(index, name);
    }


    /**
     * The declared NullPointerException is caught by setEditMode, the only caller that guards
     * against it.
     */
    void hideContent() throws NullPointerException {
        homeView.hideContent();
    }

    public void updatePositions() {
        bookshelfData.updatePositions();

    }

    void removeSelectedBooks() {
        bookshelfData.removeSelectedBooks();
    }

    List<BookShelfFolderInfo> getFolderList() {
        return bookshelfData.getFolderList();

    }

    boolean hasFolderNamed(String name) {

        return bookshelfData.hasFolderNamed(name);
    }


    public boolean isEditMode() {
        return editMode;
    }

    public void selectAllBooks() {
        bookshelfData.selectAllBooks();

    }


    /**
     * The flag is assigned before either branch, so exitEditMode and updateSelectAllText already
     * see the new value.
     */
    public void setEditMode(boolean isEdit) {
        try {
            editMode = isEdit;
            if (!isEdit) {
                exitEditMode();
            } else {
                homeView.showEmptyState();
                homeView.refreshData();
                // A null folder makes the selected count zero, so the folder sheet's label shows
                // its select-all text.
                dialogs.updateSelectAllText(null);
            }
            // This runs after both branches, so when leaving edit mode it follows the showContent
            // call at the end of exitEditMode.
            hideContent();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    public void showBottomMenu() {
        // If the menu window already exists, the dialogs keep it and only this home view
        // notification runs.
        dialogs.showBottomMenu(homeView.getContentView());

        // Showing the menu pairs with onBottomMenuShown here, and dismissBottomMenu pairs with
        // onBottomMenuDismissed, so the two must stay matched.
        homeView.onBottomMenuShown();

    }

    private void dismissBottomMenu() {
        dialogs.dismissBottomMenu();

        homeView.onBottomMenuDismissed();

    }

    public BookshelfDialogs getDialogs() {
        return dialogs;
    }


    /**
     * The steps run in a fixed order. The bottom menu is dismissed, the cache is cleared, then the
     * whole selection, then positions are updated and the shelf is saved, so the save sees the
     * cleared selection and fresh positions.
     */
    public void exitEditMode() throws NullPointerException {
        editMode = false;
        dismissBottomMenu();
        homeView.clearCache();
        clearSelection(true);
        updatePositions();
        bookshelfData.saveShelf();
        homeView.showContent();

    }


    @Override
    public void onItemClick(AdapterView<?> vParent, View vView, int vPosition, long vId) {
        NBSEventTraceEngine.onItemClickEnter(vView, vPosition, this);
        try {
            // Positions at or past the end of the current shelf list, such as extra adapter rows,
            // do nothing.
            if (vPosition < bookshelfData.getShelfItems().size()) {

                // In edit mode a book toggles its selection and the delete and move buttons are
                // recounted, while a folder still opens its sheet.
                if (editMode) {
                    BookShelfItemInfo info = bookshelfData.getShelfItems().get(vPosition);

                    if (info instanceof BookInfo) {
                        toggleBookSelection((BookInfo) info, true);
                        dialogs.refreshDeleteButton();

                    } else if (info instanceof BookShelfFolderInfo) {
                        openFolder((BookShelfFolderInfo) info);
                    }
                } else {
                    // Outside edit mode the selection is cleared first, so opening an item leaves
                    // no stale selection behind.
                    clearSelection(false);
                    BookShelfItemInfo info = bookshelfData.getShelfItems().get(vPosition);
                    if (info instanceof BookInfo) {
                        openBook((BookInfo) info);
                    } else if (info instanceof BookShelfFolderInfo) {
                        openFolder((BookShelfFolderInfo) info);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits after the try, so the exit trace runs even when an Exception was caught.
        NBSEventTraceEngine.onItemClickExit();
    }

    void toggleBookSelection(BookInfo info, boolean doVolumeSelected) {
        bookshelfData.toggleBookSelection(info, doVolumeSelected);
    }

    void selectBooks(List<BookInfo> list, boolean doVolumeSelected) {
        bookshelfData.selectBooks(list, doVolumeSelected);

    }

    public void clearSelection(boolean doAllSelected) {
        bookshelfData.clearSelection(doAllSelected);
    }

    public void deselectTopLevelBooks(boolean fromMove) {
        bookshelfData.deselectTopLevelBooks(fromMove);


    }

    void deselectBooks(List<BookInfo> items) {
        bookshelfData.deselectBooks(items);
    }

    public List<BookInfo> getSelectedBooks() {
        return bookshelfData.getSelectedBooks();
    }

    public void openBook(BookInfo info) {
        openBookInActivity(homeView.getMainActivity(), info);

    }

    /**
     * Opening is delegated to the shelf manager with the given activity. openBook uses the home
     * view's main activity.
     */
    public void openBookInActivity(Activity activity, BookInfo info) {
        bookshelfData.openBook(activity, info);
    }


    private void openFolder(BookShelfFolderInfo vInfo) {
        dialogs.showFolderDialog(vInfo);
    }

    public void showBookEditDialog(BookInfo vInfo) {
        dialogs.showBookEditDialog(homeView.getMainActivity(), vInfo);
    }

    public void showBorrowDialog() {
        dialogs.showBorrowDialog(homeView.getMainActivity());
    }

    HomePageView getHomeView() {
        return homeView;
    }


    /**
     * Same flow as onItemClick for books, but folders are ignored here; onFolderClick handles
     * them.
     */
    @Override
    public void onBookClick(int position) {
        try {
            if (position < bookshelfData.getShelfItems().size()) {

                if (editMode) {
                    BookShelfItemInfo info = bookshelfData.getShelfItems().get(position);

                    if (info instanceof BookInfo) {
                        toggleBookSelection((BookInfo) info, true);
                        dialogs.refreshDeleteButton();

                    }
                } else {
                    clearSelection(false);
                    BookShelfItemInfo info = bookshelfData.getShelfItems().get(position);
                    if (info instanceof BookInfo) {
                        openBook((BookInfo) info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A folder opens in both modes, and the selection is cleared only outside edit mode.
     */
    @Override
    public void onFolderClick(int position) {
        try {
            if (position < bookshelfData.getShelfItems().size()) {
                if (!editMode) {
                    clearSelection(false);
                }
                BookShelfItemInfo info = bookshelfData.getShelfItems().get(position);
                if (info instanceof BookShelfFolderInfo) {
                    openFolder((BookShelfFolderInfo) info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside edit mode this clears the selection, enters edit mode and shows the bottom menu.
     * After that, a folder at the position opens its sheet.
     */
    @Override
    public void onAdClick(int position) {
        try {
            if (position < bookshelfData.getShelfItems().size()) {
                if (!editMode) {
                    clearSelection(false);
                    setEditMode(true);
                    showBottomMenu();
                }
                BookShelfItemInfo info = bookshelfData.getShelfItems().get(position);
                if (info instanceof BookShelfFolderInfo) {
                    openFolder((BookShelfFolderInfo) info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit mode is left first, which saves the shelf, and then the item's edit dialog opens. A
     * folder at this position fails the cast and ends in the catch, so no dialog opens.
     */
    @Override
    public void onBookLongClick(int position) {

        super.onBookLongClick(position);
        try {
            if (position < bookshelfData.getShelfItems().size()) {
                exitEditMode();
                BookShelfItemInfo info = bookshelfData.getShelfItems().get(position);
                showBookEditDialog((BookInfo) info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an event and opens the help page, but only outside edit mode.
     */
    @Override
    public void onBorrowClick(int position) {

        super.onBorrowClick(position);
        if (!editMode) {
            EventTracker.trackEvent("LlibraryCard_bookshelf_click");
            dialogs.openHelpPage(homeView.getMainActivity());

        }
    }

    @Override
    public void onFeedbackClick(int position) {
        super.onFeedbackClick(position);
        if (!editMode) {
            showBorrowDialog();
        }
    }


    /**
     * With no network a toast is shown and nothing opens.
     */
    @Override
    public void onCheckChanged(int position) {
        super.onCheckChanged(position);
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {

            ToolUtils.showToast(ToolUtils.getString(R.string.network_exception), false);
        } else {
            Intent intent = new Intent(homeView.getMainActivity(), FeedBackAliActivity.class);
            // A username that is blank after trimming counts as not logged in, and a confirm
            // dialog is shown instead of the feedback screen.
            if (ApplicationData.instance.getUserManager().getUserInfo().getUsername().trim().length() > 0) {
                homeView.getMainActivity().startActivity(intent);
            } else {
                AppDialogHelper.showChargeConfirmDialog(homeView.getMainActivity(), "您还没有登录哦~", "取消", "去登录");
            }
        }

    }


}
