/*
 * Builds and tracks the bookshelf's popup UI: the folder bottom sheet with rename and select-all,
 * the long-press book dialog, the move-to, create-folder, delete-confirm and borrow dialogs, and
 * the bottom edit menu. Each show method inflates a layout, wires small listener classes that get
 * this object, and shows the result. The package-visible fields hold the current dialog and sheet
 * views, which those listeners read and close. The dismiss methods null a field only after closing
 * it, so the next show builds a fresh instance. Selection state lives in the controller, and each
 * label reads it back through shelfController.
 */
package com.tallatix.android.view.homepage.popup;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.EpubFileModel;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.widget.BottomSheetLayout;
import com.tallatix.fenshu.R;

import java.text.DecimalFormat;
import java.util.List;

import org.geometerplus.fbreader.book.Book;

/**
 * 书架对话框
 */
public class BookshelfDialogs {

    /**
     * 编辑底部弹框，重命名文件夹
     */
    EditText editBookName = null;
    /**
     * The folder name header. It is swapped with editBookName when a rename starts.
     */
    TextView bookNameText = null;
    ImageView clearIcon = null;
    /**
     * The select-all, cancel or edit label of the open folder sheet; updateSelectAllText skips it
     * while it is still null.
     */
    TextView checkAllText = null;

    private View bottomMenuView = null;
    private TextView deleteButton;
    private TextView moveToButton;

    /**
     * 显示图书信息弹框
     */
    BottomDialog bookDialog = null;

    /**
     * 显示移动到弹框
     */
    private BottomDialog moveToDialog = null;

    /**
     * Package-visible field for the listener classes; nothing in this class reads or writes it.
     */
    String pendingName;

    /**
     * 显示单个输入框弹窗
     */
    BottomDialog singleEditDialog = null;

    /**
     * Set on each showFolderDialog from the home content view; the close and hide helpers guard
     * against it being null before that.
     */
    private BottomSheetLayout bottomSheet;

    /**
     * Non-null only while the bottom menu is up. showBottomMenu uses it to avoid building a second
     * window.
     */
    private PopupWindow bottomMenuWindow = null;

    BookshelfController shelfController = null;

    public BookshelfDialogs(BookshelfController controller) {
        shelfController = controller;
    }


    void showFolderDialog(final BookShelfFolderInfo vInfo) {

        // A new adapter is built for each folder, so the previous sheet's items and listener are
        // not reused.
        final String folderName = vInfo.getFolderName();
        BookShelfAdapter adapter = new BookShelfAdapter<>(shelfController.getHomeView().getMainActivity(), shelfController);

        View view = View.inflate(shelfController.getHomeView().getMainActivity(), R.layout.dialog_bookshelf_common, null);
        bottomSheet = (BottomSheetLayout) shelfController.getHomeView().getContentView().findViewById(R.id.bookshelf_bottom_popup_layout);
        RelativeLayout bottomSheetBgLayout = (RelativeLayout) shelfController.getHomeView().getContentView().findViewById(R.id.bookshelf_bottom_popup_layout_bg);
        bookNameText = (TextView) view.findViewById(R.id.text_book_name);
        editBookName = (EditText) view.findViewById(R.id.edit_book_name);
        clearIcon = (ImageView) view.findViewById(R.id.edit_clear_icon);
        checkAllText = (TextView) view.findViewById(R.id.text_check_all);
        RecyclerView recyclerViewLayout = (RecyclerView) view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(shelfController.getHomeView().getMainActivity(), 3);// 创建布局管理
        //-- 默认隐藏
        editBookName.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        bookNameText.setText(folderName);
        bookNameText.setVisibility(View.VISIBLE);
        // The header starts in name mode, with the edit field and clear icon hidden.
        bottomSheet.attachToParent(bottomSheetBgLayout);

        bottomSheet.setSheetListener(new FolderRenameAction(this, folderName, vInfo));

        adapter.setItemActionListener(new BookItemListener(this, vInfo, view, adapter));

        bookNameText.setOnClickListener(new RenameClickListener(this));

        editBookName.setOnEditorActionListener(new EditorActionListener(this));

        editBookName.setOnFocusChangeListener(new FocusChangeListener(this));
        clearIcon.setOnClickListener(new ClearTextClickListener(this));

        checkAllText.setOnClickListener(new SelectAllClickListener(this, vInfo, adapter));

        recyclerViewLayout.setLayoutManager(layoutManager);
        recyclerViewLayout.setAdapter(adapter);
        adapter.setItems(vInfo.getBookInfos());
        // The label is computed before the sheet shows, from how many of this folder's books are
        // selected.
        updateSelectAllText(vInfo);
        shelfController.getHomeView().setFolderSheetShown(true);
        // Old content is removed before the new view is added, so the sheet holds only this
        // folder's grid.
        bottomSheet.removeAllViews();
        bottomSheet.show();
        bottomSheet.addView(view);
    }


    /**
     * Acts only while a rename field has been created and is not gone, and the sheet is visible.
     */
    final void closeSheetWhileEditing() {

        if (editBookName != null && editBookName.getVisibility() != View.GONE && bottomSheet.isSheetShown()) {
            bottomSheet.hide();
            bottomSheet.removeAllViews();

        }
    }


    /**
     * Toggles the book's selection before building the dialog, so listeners such as the details
     * row can read it through getSelectedBooks.
     */
    void showBookEditDialog(BaseActivity vActivity, BookInfo vInfo) {


        shelfController.toggleBookSelection(vInfo, false);

        View view = View.inflate(vActivity, R.layout.dialog_edit_book, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.book_cover);
        TextView bookName_txt = (TextView) view.findViewById(R.id.book_name);
        TextView bookAuthor_txt = (TextView) view.findViewById(R.id.book_author);
        TextView bookProgress_txt = (TextView) view.findViewById(R.id.book_progress);
        TextView nonsupportBorrow_txt = (TextView) view.findViewById(R.id.text_nonsupport_borrow);
        View borrow_btn = view.findViewById(R.id.item_book_borrow);
        View borrowSeparator_line = view.findViewById(R.id.line_borrow);
        View returnBook_btn = view.findViewById(R.id.item_book_return_it);
        View returnBookSeparator_line = view.findViewById(R.id.line_return_it);
        View bookDetails_btn = view.findViewById(R.id.item_book_details);
        View bookDetailsSeparator_line = view.findViewById(R.id.line_details);
        View shareBook_btn = view.findViewById(R.id.item_book_share);
        View share_line = view.findViewById(R.id.line_share);

        // The dialog is stored in bookDialog, because the row listeners dismiss it through that
        // field.
        bookDialog = new BottomDialog(vActivity, view, true, true, false);
        view.findViewById(R.id.item_book_details).setOnClickListener(new BookDetailClickListener(this, vActivity));
        borrow_btn.setOnClickListener(new BorrowBookClickListener(this, vActivity, vInfo));
        returnBook_btn.setOnClickListener(new ReturnBookClickListener(this, vActivity, vInfo));
        view.findViewById(R.id.item_book_move_to).setOnClickListener(new MoveClickListener(this, vActivity));
        view.findViewById(R.id.item_book_share).setOnClickListener(new ShareClickListener(this, vActivity));
        view.findViewById(R.id.item_book_delete).setOnClickListener(new DeleteClickListener(this));
        bookDialog.setOnDismissListener(new ResetSelectionOnDismiss(this));

        // A book counts as borrowable only when a borrow card is available. Without one,
        // isCanBorrow is never consulted.
        boolean isBorrowable = false;
        boolean isSupportBorrow = ToolUtils.checkBorrowCard();
        if (isSupportBorrow) {
            isBorrowable = vInfo.isCanBorrow();
        }
        boolean isBorrowedBook = vInfo.isBorrowed();
        boolean isNativeBook = vInfo.isNativeBook();

        String bookAuthor = vInfo.getBookAuthor();
        // Local books load their cover from the EPUB file at the book path, fitted to center.
        // Other books load from the cover URL, center-cropped. Both use the default cover as
        // placeholder and on error.
        if (isNativeBook) {
            String bookPath = vInfo.getBookPath();
            com.bumptech.glide.Glide.with(vActivity).from(EpubFileModel.class).fitCenter().load(new EpubFileModel(bookPath))
                    .placeholder(vInfo.getDefaultNativeBookCover())
                    .error(vInfo.getDefaultNativeBookCover())
                    .into(imageView);
        } else {
            com.bumptech.glide.Glide.with(vActivity).load(vInfo.getBookCoverPicUrl()).centerCrop().error(vInfo.getDefaultNativeBookCover()).placeholder(vInfo.getDefaultNativeBookCover()).into(imageView);
        }
        bookName_txt.setText(vInfo.getBookName());

        // The return row shows only for a borrowed book that is not local.
        returnBook_btn.setVisibility(isBorrowedBook && !isNativeBook ? View.VISIBLE : View.GONE);
        returnBookSeparator_line.setVisibility(isBorrowedBook && !isNativeBook ? View.VISIBLE : View.GONE);

        // The borrow area has three outcomes. It is all hidden for borrowed or local books, or
        // when no card is available. With a card, a borrowable book shows the button and line, and
        // any other book shows only the not-supported text.
        if (isBorrowedBook || isNativeBook) {
            nonsupportBorrow_txt.setVisibility(View.GONE);
            borrow_btn.setVisibility(View.GONE);
            borrowSeparator_line.setVisibility(View.GONE);
        } else {
            if (isSupportBorrow) {
                nonsupportBorrow_txt.setVisibility(isBorrowable ? View.GONE : View.VISIBLE);
                borrow_btn.setVisibility(isBorrowable ? View.VISIBLE : View.GONE);
                borrowSeparator_line.setVisibility(isBorrowable ? View.VISIBLE : View.GONE);
            } else {
                nonsupportBorrow_txt.setVisibility(View.GONE);
                borrow_btn.setVisibility(View.GONE);
                borrowSeparator_line.setVisibility(View.GONE);
            }
        }
        // Details and share rows are hidden for local books.
        bookDetails_btn.setVisibility(isNativeBook ? View.GONE : View.VISIBLE);
        bookDetailsSeparator_line.setVisibility(isNativeBook ? View.GONE : View.VISIBLE);
        shareBook_btn.setVisibility(isNativeBook ? View.GONE : View.VISIBLE);
        share_line.setVisibility(isNativeBook ? View.GONE : View.VISIBLE);
        // The author line is hidden for local books or an empty author.
        bookAuthor_txt.setVisibility(isNativeBook || TextUtils.isEmpty(bookAuthor) ? View.GONE : View.VISIBLE);
        bookAuthor_txt.setText(vInfo.getBookAuthorAppend());
        String progress;
        try {
            if (isNativeBook) {
                // For a local book, progress comes from the book collection by index and is
                // formatted with two decimals. For example, a fraction of 0.4567 gives 45.67
                // followed by a percent sign.
                Book book = ApplicationData.instance.getBookCollection().getBookById(vInfo.getBookIndex());
                DecimalFormat df = new DecimalFormat("0.00");
                if (book != null) {
                    progress = "观看至" + df.format(book.getProgress().toFloat() * 100) + "%";
                } else {
                    progress = "观看至" + "版权信息";
                }
            } else {
                // For other books the chapter name is shown only when chapter info exists with a
                // number above zero. Every other case, including any exception, shows the fixed
                // fallback text.
                if (vInfo.getChapterInfo() != null && vInfo.getChapterInfo().getChapterNum() > 0) {
                    progress = "观看至" + vInfo.getChapterInfo().getChapterName();
                } else {
                    progress = "观看至" + "版权信息";
                }
            }
        } catch (Exception e) {
            progress = "观看至" + "版权信息";
        }
        bookProgress_txt.setText(progress);
        bookDialog.show();
    }


    void showBorrowDialog(Activity vActivity) {

        View view = View.inflate(vActivity, R.layout.dialog_enter_book_borrow, null);

        View borrow_btn = view.findViewById(R.id.item_enter_book_borrow);
        // The dialog is kept local and handed to the listener, which is the only thing that can
        // close it.
        BottomDialog dialog = new BottomDialog(vActivity, view, true, true, false);
        borrow_btn.setOnClickListener(new CheckClickListener(this, vActivity, dialog));
        dialog.show();

    }

    /**
     * The activity must be a BaseActivity, or the cast throws. The URL is the server address
     * joined with the borrow-card path.
     */
    void openHelpPage(Activity vActivity) {
        ((BaseActivity) vActivity).openPopBrowser(ToolUtils.getServerAddress() + PathConstants.PATH_BORROW_CARD);
    }

    void showMoveToDialog(Activity vActivity, List<BookShelfFolderInfo> vUnsortedFolders) {
        BookShelfAdapter adapter = new BookShelfAdapter<>(shelfController.getHomeView().getMainActivity(), shelfController);

        View view = View.inflate(vActivity, R.layout.dialog_bookshelf_move_to, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The dialog is stored so dismissMoveToDialog can close it, and it is shown before the
        // grid is filled.
        moveToDialog = new BottomDialog(vActivity, view, true, true, false);
        moveToDialog.show();
        GridLayoutManager layoutManager = new GridLayoutManager(shelfController.getHomeView().getMainActivity(), 3);// 创建布局管理
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setItems(vUnsortedFolders, false, true);
        // The listener gets the same folder list given to the adapter, so its positions match the
        // grid.
        adapter.setItemActionListener(new FolderPickListener(this, vUnsortedFolders, vActivity));
        view.setOnClickListener(new HideMenuClickListener(this));

    }

    final void showCreateFolderDialog(Activity activity) {
        try {
            View view = View.inflate(activity, R.layout.dialog_single_edittext_layout, null);
            Button certain_btn = (Button) view.findViewById(R.id.button_confirm);
            Button cancel_btn = (Button) view.findViewById(R.id.button_cancel);
            EditText folderName_txt = (EditText) view.findViewById(R.id.edit_book_name);
            // Kept in singleEditDialog so dismissSingleEditDialog can close it. Any exception
            // while building is printed and swallowed.
            singleEditDialog = new BottomDialog(activity, view, true, true, false);
            singleEditDialog.show();
            certain_btn.setOnClickListener(new CreateFolderClickListener(this, folderName_txt, activity));
            cancel_btn.setOnClickListener(new CancelDialogClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showDeleteConfirmDialog(Activity vActivity, final int count) {
        View view = View.inflate(vActivity, R.layout.dialog_exit_layout, null);
        Button certain_btn = (Button) view.findViewById(R.id.button_confirm);
        Button cancel_btn = (Button) view.findViewById(R.id.button_cancel);
        TextView orderTip_txt = (TextView) view.findViewById(R.id.content);
        BottomDialog dialog = new BottomDialog(vActivity, view, true, true, false);
        dialog.show();
        // The count starts at character 7, right after the seven-character prefix, so the span
        // covers only its digits. For example, 3 colours index 7 to 8, and 12 colours 7 to 9.
        String msg_before = "确认删除选中的" + count + "本书？";
        String msg_count = String.valueOf(count);
        SpannableStringBuilder builder = new SpannableStringBuilder(msg_before.trim());
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#ff4c4c"));
        builder.setSpan(blackSpan, 7, 7 + msg_count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderTip_txt.setText(builder);
        certain_btn.setText(R.string.certain);
        cancel_btn.setText(R.string.cancel);

        certain_btn.setOnClickListener(new DeleteConfirmClickListener(this, dialog, vActivity));
        cancel_btn.setOnClickListener(new DeleteCancelClickListener(this, dialog));

    }

    /**
     * Does nothing while a menu window exists. dismissBottomMenu nulls it, so the next call builds
     * a new one.
     */
    void showBottomMenu(View vBottomMenuLayout) {

        if (bottomMenuWindow == null) {

            bottomMenuView = View.inflate(vBottomMenuLayout.getContext(), R.layout.bookshelf_bottom_menu, null);

            deleteButton = (TextView) bottomMenuView.findViewById(R.id.delete);
            moveToButton = (TextView) bottomMenuView.findViewById(R.id.move_to);

            // The window starts with a disabled zero count. The refresh below then sets the real
            // state from the current selection.
            deleteButton.setEnabled(false);
            deleteButton.setText("删除(0)");

            // The window spans the full screen width and is 50dp tall.
            bottomMenuWindow = new PopupWindow(bottomMenuView, ToolUtils.getScreenWidth(),
                    ToolUtils.dpToPx(50.0F));

            refreshDeleteButton();//设置bottom按钮的状态，删除与移动

            bottomMenuWindow.showAtLocation(vBottomMenuLayout, Gravity.BOTTOM, 0, 0);

            deleteButton.setOnClickListener(new SuspendDeleteClickListener(this));
            moveToButton.setOnClickListener(new SuspendMoveClickListener(this, vBottomMenuLayout));


        }

    }


    /**
     * Counts the selected books that belong to the given folder. A null folder or null selection
     * leaves the count at zero. Example: a folder of 4 books with 4 selected shows cancel, and
     * with 2 selected shows select-all.
     */
    void updateSelectAllText(BookShelfFolderInfo vFolderInfo) {

        int selectNum = 0;
        boolean isSelectSome = false;
        if (shelfController.getSelectedBooks() != null && vFolderInfo != null) {
            for (int index = 0; index < shelfController.getSelectedBooks().size(); index++) {
                BookInfo info = shelfController.getSelectedBooks().get(index);

                if (vFolderInfo.getBookInfos().contains(info)) {
                    isSelectSome = true;
                    selectNum++;
                }
            }
        }
        // When the folder is null, isSelectSome stays false, so its book list is never read in
        // this branch.
        if (shelfController.isEditMode()) {
            if (checkAllText != null) {
                if (isSelectSome) {
                    if (selectNum == vFolderInfo.getBookInfos().size()) {
                        checkAllText.setText(R.string.cancel);
                    } else {
                        checkAllText.setText(R.string.select_all);
                    }
                } else {
                    checkAllText.setText(R.string.select_all);
                }
                checkAllText.setVisibility(View.VISIBLE);
            }
        } else {
            if (checkAllText != null) {
                checkAllText.setText(R.string.edit);
                checkAllText.setVisibility(View.VISIBLE);
            }

        }

        // Every branch above leaves the label visible whenever it exists.
        if (checkAllText != null) {
            checkAllText.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 更新列表选中图书，更新删除按钮文字内容
     */
    public void refreshDeleteButton() {
        try {
            List<BookInfo> selectList = shelfController.getSelectedBooks();
            if (selectList != null) {
                // The label rises with the count up to 9. For example, 9 selected shows 删除(9),
                // while 12 shows 删除(+). Both buttons are enabled for one or more books and
                // disabled for zero or a null list.
                if (selectList.size() == 1) {
                    deleteButton.setText("删除(" + selectList.size() + ")");
                    moveToButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                } else if (selectList.size() > 1) {
                    if (selectList.size() <= 9) {
                        deleteButton.setText("删除(" + selectList.size() + ")");
                    } else {
                        deleteButton.setText("删除(+)");
                    }
                    deleteButton.setEnabled(true);
                    moveToButton.setEnabled(true);
                } else { // = 0
                    deleteButton.setText("删除(0)");
                    moveToButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            } else {
                deleteButton.setText("删除(0)");
                moveToButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clearing all three fields lets showBottomMenu inflate a fresh menu next time.
     */
    void dismissBottomMenu() {
        if (bottomMenuWindow != null) {
            bottomMenuWindow.dismiss();
            bottomMenuWindow = null;
            bottomMenuView = null;
        }
    }

    /**
     * Hides the sheet and drops its content. hideBottomSheet only hides it.
     */
    final void closeBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.hide();
            bottomSheet.removeAllViews();

        }
    }

    /**
     * The field is nulled only when the dialog was showing. An already closed dialog stays
     * referenced.
     */
    final void dismissBookDialog() {
        if (bookDialog != null && bookDialog.isShowing()) {
            bookDialog.dismiss();
            bookDialog = null;
        }
    }

    final void dismissMoveToDialog() {
        if (moveToDialog != null && moveToDialog.isShowing()) {
            moveToDialog.dismiss();
            moveToDialog = null;
        }
    }

    final void dismissSingleEditDialog() {
        if (singleEditDialog != null && singleEditDialog.isShowing()) {
            singleEditDialog.dismiss();
            singleEditDialog = null;

        }
    }

    public boolean isBottomSheetShowing() {
        if (bottomSheet != null && bottomSheet.isSheetShown()) {
            return true;
        }
        return false;
    }

    public void hideBottomSheet() {
        if (bottomSheet != null) {
            bottomSheet.hide();
        }
    }


}
