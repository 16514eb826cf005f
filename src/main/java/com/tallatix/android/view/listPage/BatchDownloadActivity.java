/*
 * Drives the batch download screen. onCreate binds the views, registers the download receiver and
 * calls loadChapterList, whose callback receives this activity. A CancelHandler task sorts the
 * chapters into groups of twenty and builds the adapter. Selection changes come back through
 * onSelectChanged, which computes priceInfo and posts message 1005 to the handler. updateBuyButton
 * stores an action code in the buy button's tag, and onClick uses it to download, confirm a
 * purchase or open recharge. purchaseSelected asks the server to charge, and downloadSelected
 * queues files with DownloadServer. Its broadcasts then mark chapters done through the receiver,
 * which is unregistered in onDestroy. Callback classes get this activity and use its
 * package-private fields.
 */
package com.tallatix.android.view.listPage;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.UserBookApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.model.json.result.CheckPayResult;
import com.tallatix.android.service.DownloadServer;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.android.view.listPage.adapter.BatchDownloadAdapter;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Batch download of a book's chapters, opened with the extra "bookId" from the reader's menu and
 * the book page. The server lists the chapters with what the reader has bought; free and bought
 * chapters are downloaded into the books folder by DownloadServer, others only after the server
 * takes the payment.
 */
public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * For example, 45 chapters make groups of 20, 20 and 5.
     */
    private static final int CHAPTERS_PER_GROUP = 20;

    String bookId;
    BookInfo bookInfo;
    BatchDownloadAdapter chapterAdapter;
    ExpandableListView chapterListView;
    View contentLayout;
    View loadingView;
    View errorView;
    View firstRechargeLayout;
    TextView firstRechargeText;
    BottomDialog popupDialog;

    /** The chapters (BatchDownloadListResultInfo) to download next. */
    List downloadChapters;
    /**
     * The current selection; the price, the selected count and the borrow button are all derived
     * from it.
     */
    List<BatchDownloadListResultInfo> selectedChapters = new ArrayList<BatchDownloadListResultInfo>();
    /**
     * An empty result is there before any selection, so priceInfo can be read at any time.
     */
    CheckPayResult priceInfo = new CheckPayResult();
    List<BatchDownloadListResultDiscounts> discounts;
    Integer userStatus;
    String domain;
    boolean isActivity;
    int onlyWhole;
    int wholePrice;
    int onlyWholePrice;
    int vipPrice;
    int tadouBalance;
    int taquanBalance;
    /**
     * Chooses what the select-all button does: in edit mode it clears the selection.
     */
    boolean editMode;
    /**
     * Set when the discount popup hides the bottom bar.
     */
    boolean restoreOnDismiss;
    /**
     * Read in onDestroy to make an open reader load the book's chapters again.
     */
    boolean hasPurchased;
    boolean keepLoading;
    /**
     * scrollPosition and scrollTop are taken before a reload, so the list can return to the same
     * row and pixel offset.
     */
    int scrollPosition;
    int scrollTop;

    /**
     * Receives message 1005 after each price change, and is also passed to the adapter.
     */
    private final Handler handler = new BatchDownloadHandler(this);
    private View bottomBar;
    private TextView selectAllButton;
    private TextView selectedInfoText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView balanceText;
    private TextView buyButton;
    private View borrowButton;
    /**
     * Keeps onDestroy from unregistering a receiver that is not registered.
     */
    private boolean registered;

    /** Moves chapters that DownloadServer reports for this book to the downloaded state. */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A set of chapter numbers, holding only this book's chapters, since one broadcast may
            // report other books.
            Set<Integer> nums = new HashSet<Integer>();
            Object result = intent.getSerializableExtra(DownloadServer.DOWNLOAD_FINISH_INFO_SUCCESS);
            // A missing extra, or one of another type, leaves the set empty, and the adapter is
            // not touched.
            if (result instanceof List) {
                for (Object o : (List) result) {
                    DownloadServer.ChapterResult chapter = (DownloadServer.ChapterResult) o;
                    if (bookId.equals(chapter.bookId)) nums.add(chapter.chapterNum);
                }
            }
            if (chapterAdapter != null && !nums.isEmpty()) {
                // State 2 is set here on finish, as against state 3, which downloadSelected sets
                // when chapters are queued.
                chapterAdapter.setDownloadState(nums, 2);
                chapterAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_download);
        bookId = getIntent().getStringExtra("bookId");
        findViewById(R.id.batchdownload_back).setOnClickListener(this);
        contentLayout = findViewById(R.id.batchdownload_content);
        loadingView = findViewById(R.id.batchdownload_loading);
        errorView = findViewById(R.id.batchdownload_error);
        errorView.setOnClickListener(this);
        firstRechargeLayout = findViewById(R.id.batchdownload_first_recharge_layout);
        firstRechargeText = (TextView) findViewById(R.id.batchdownload_first_recharge_text);
        chapterListView = (ExpandableListView) findViewById(R.id.batchdownload_list);
        bottomBar = findViewById(R.id.batchdownload_bottom_bar);
        selectAllButton = (TextView) findViewById(R.id.batchdownload_select_all);
        selectedInfoText = (TextView) findViewById(R.id.batchdownload_selected_info);
        priceText = (TextView) findViewById(R.id.batchdownload_price);
        originalPriceText = (TextView) findViewById(R.id.batchdownload_price_original);
        // The price before discount is drawn struck through.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        balanceText = (TextView) findViewById(R.id.batchdownload_balance);
        buyButton = (TextView) findViewById(R.id.batchdownload_buy);
        borrowButton = findViewById(R.id.batchdownload_borrow);
        selectAllButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        borrowButton.setOnClickListener(this);
        findViewById(R.id.batchdownload_discount).setOnClickListener(this);

        IntentFilter filter = new IntentFilter(DownloadServer.ACTION_DOWNLOAD_SUCCESS);
        // Registered here, and unregistered once in onDestroy.
        registerReceiver(downloadReceiver, filter);
        registered = true;
        loadChapterList();
    }

    /** Asks the server for the book's chapters, prices and the reader's balance. */
    void loadChapterList() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The scroll is saved only when the list has rows, so a reload, for example after tapping
        // the error view, returns to the same place. getTop is negative when the first row is
        // partly scrolled off.
        if (chapterListView.getCount() > 0) {
            scrollPosition = chapterListView.getFirstVisiblePosition();
            View first = chapterListView.getChildAt(0);
            scrollTop = first == null ? 0 : first.getTop();
        }
        retrofit2.Call<com.tallatix.android.model.RetrofitResult<com.tallatix.android.model.json.result.BatchDownloadListResult>> call =
                new LoginPromptHelper().buildRequest(null).create(UserBookApi.class).fetchBatchList(bookId);
        BatchDownloadListCallback callback = new BatchDownloadListCallback(this);
        // If setDialog made a loading dialog, cancelling it goes to a listener that holds this
        // activity.
        callback.setDialog(this, call, getString(R.string.batchdownload_loading), true);
        if (callback.dialog != null) {
            callback.dialog.setOnCancelListener(new CancelFinishListener(this));
        }
        addCall(call);
        call.enqueue(callback);
    }

    /** Called when the chapter list request is over, whatever its answer. */
    void onChapterListLoaded() {
        // When the request failed and the error view is showing, the content area is hidden.
        if (errorView.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /** Groups the chapters by twenty and finds those already downloaded, off the main thread. */
    public class CancelHandler extends AsyncTask<List<BatchDownloadListResultInfo>, Void, List<List<BatchDownloadListResultInfo>>> {
        /**
         * The outer activity, for dialogs and the adapter.
         */
        final BatchDownloadActivity activity = BatchDownloadActivity.this;
        /**
         * Filled in doInBackground and read in onPostExecute. AsyncTask runs these in that order,
         * so the set is complete when the adapter gets it.
         */
        private final Set<Integer> downloaded = new HashSet<Integer>();
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getString(R.string.batchdownload_loading));
            // The cancel listener is given this task.
            dialog.setOnCancelListener(new DialogCancelListener(this));
            dialog.show();
        }

        @Override
        protected List<List<BatchDownloadListResultInfo>> doInBackground(List<BatchDownloadListResultInfo>... params) {
            // The copy keeps the caller's list in its own order. The sort uses the chapters' own
            // natural order.
            List<BatchDownloadListResultInfo> chapters = new ArrayList<BatchDownloadListResultInfo>(params[0]);
            Collections.sort(chapters);
            List<List<BatchDownloadListResultInfo>> groups = new ArrayList<List<BatchDownloadListResultInfo>>();
            for (int i = 0; i < chapters.size(); i += CHAPTERS_PER_GROUP) {
                // Each subList is copied into a list of its own. With 45 chapters, i takes the
                // values 0, 20 and 40, and the last group is 40 to 45.
                groups.add(new ArrayList<BatchDownloadListResultInfo>(
                        chapters.subList(i, Math.min(chapters.size(), i + CHAPTERS_PER_GROUP))));
            }
            for (BatchDownloadListResultInfo chapter : chapters) {
                // This cache check runs once per chapter, which is why the work runs off the main
                // thread.
                if (CacheFileUtil.isPageCached(bookId, chapter.getChapterNum())) {
                    downloaded.add(chapter.getChapterNum());
                }
            }
            return groups;
        }

        @Override
        protected void onPostExecute(List<List<BatchDownloadListResultInfo>> groups) {
            // The dialog is dismissed before the finishing check, so it is closed even when the
            // activity is going away.
            if (dialog.isShowing()) dialog.dismiss();
            // A finishing activity gets no adapter.
            if (isFinishing()) return;
            loadingView.setVisibility(View.GONE);
            chapterAdapter = new BatchDownloadAdapter(activity, groups, downloaded, handler, bookId, 0);
            chapterListView.setAdapter(chapterAdapter);
            // Posted, so the scroll is restored after the list lays out rows from the new adapter.
            chapterListView.post(new RestoreScrollTask(activity));
        }
    }

    void updateBalance(int tadou, int taquan) {
        tadouBalance = tadou;
        taquanBalance = taquan;
        // The format string takes the two balances as its arguments, in this order.
        balanceText.setText(getString(R.string.batchdownload_balance, tadou, taquan));
    }

    /** Asks the server for the reader's balance again. */
    void refreshBalance() {
        retrofit2.Call<com.tallatix.android.model.RetrofitResult<com.tallatix.android.model.UserAccount>> call =
                new LoginPromptHelper().buildRequest(null).create(UserBookApi.class).fetchAccount();
        addCall(call);
        call.enqueue(new UserAccountCallback(this));
    }

    void onBalanceUpdateFailed() {
        ToolUtils.showToast(getString(R.string.batchdownload_balance_failed), false);
    }

    /**
     * The selection changed: the price of its unbought chapters, less the largest discount whose
     * chapter count they reach.
     */
    void onSelectChanged(int allReadable, int count) {
        // Only chapters with the not-bought status add to the sum.
        int sum = 0;
        int unbought = 0;
        for (BatchDownloadListResultInfo chapter : selectedChapters) {
            if (chapter.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_NOT_BUY) {
                sum += chapter.getPrice();
                unbought++;
            }
        }
        // -1 means no discount applies.
        int discountValue = -1;
        // Discounts are tried only when allReadable is negative. The first rule in
        // ChapterCountComparator's order whose chapter count the unbought chapters reach is taken.
        if (discounts != null && allReadable < 0) {
            List<BatchDownloadListResultDiscounts> sorted = new ArrayList<BatchDownloadListResultDiscounts>(discounts);
            Collections.sort(sorted, new ChapterCountComparator(this));
            for (BatchDownloadListResultDiscounts discount : sorted) {
                if (unbought >= discount.getChapterCount()) {
                    discountValue = discount.getDiscountValue();
                    break;
                }
            }
        }
        priceInfo = new CheckPayResult();
        priceInfo.setSum(sum);
        priceInfo.setDiscountValue(discountValue);
        // For example, a sum of 300 with a discount of 80 gives 300 * 80 / 100 = 240; a value of
        // -1 or 0 keeps 300. The division is on integers, so a sum of 7 at 85 gives 595 / 100 = 5.
        priceInfo.setDiscountTadou(discountValue > 0 ? sum * discountValue / 100 : sum);
        // The views are not updated here; message 1005 goes to the handler instead.
        handler.sendEmptyMessage(1005);
    }

    /** Shows "select all" or "select none" as the adapter reports whether all is selected. */
    void updateEditState(boolean unused) {
        // The label depends on editMode: in edit mode the button offers to cancel the whole
        // selection.
        selectAllButton.setText(editMode ? R.string.cancel_all_selected : R.string.batchdownload_select_all);
    }

    void updateBuyButton(int sumFlag, int count, boolean enough) {
        buyButton.setEnabled(count > 0);
        if (count == 0) {
            buyButton.setText(R.string.batchdownload_choose);
        } else if (sumFlag > 0) {
            buyButton.setText(R.string.batchdownload_download);
        } else if (enough) {
            buyButton.setText(R.string.batchdownload_buy);
        } else {
            buyButton.setText(R.string.batchdownload_recharge);
        }
        // The tag holds the action that onClick reads: 0 for nothing selected, 1 for download, 2
        // for buy with enough balance and 3 for recharge. For example, a count of 5, sumFlag 0 and
        // enough false give 3.
        buyButton.setTag(count == 0 ? 0 : sumFlag > 0 ? 1 : enough ? 2 : 3);
    }

    /** The price to pay and, when a discount applies (flag above 0), the price before it. */
    void updatePriceView(int original, int price, int discountFlag) {
        priceText.setText(getString(R.string.batchdownload_price, price));
        originalPriceText.setText(getString(R.string.batchdownload_price, original));
        // The price before discount is shown only when a discount applies and it differs from the
        // price.
        originalPriceText.setVisibility(discountFlag > 0 && original != price ? View.VISIBLE : View.GONE);
    }

    void updateSelectedInfo() {
        selectedInfoText.setText(getString(R.string.batchdownload_selected, selectedChapters.size()));
    }

    /** Borrowing is offered for a book the reader may borrow and has not yet. */
    void updateActionButtons() {
        // The button also needs a selection; with none it stays hidden.
        borrowButton.setVisibility(bookInfo != null && bookInfo.isCanBorrow() && !bookInfo.isBorrowed()
                && !selectedChapters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Pays the server for the selected chapters it has not sold to the reader yet. */
    void purchaseSelected() {
        // A set, so each chapter id is sent only once.
        Set<String> ids = new HashSet<String>();
        for (BatchDownloadListResultInfo chapter : selectedChapters) {
            if (chapter.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_NOT_BUY) {
                ids.add(chapter.getChapterId());
            }
        }
        // When every selected chapter is already readable, nothing is charged and the work goes to
        // downloadSelected, which uses downloadChapters.
        if (ids.isEmpty()) {
            downloadSelected();
            return;
        }
        // A separate copy of the ids, so the callback holds both the requested set and a set of
        // its own.
        Set<String> pending = new HashSet<String>(ids);
        retrofit2.Call<com.tallatix.android.model.RetrofitResult<CheckPayResult>> call =
                new LoginPromptHelper().buildRequest(null).create(UserBookApi.class)
                        .checkPay(bookId, TextUtils.join(",", ids), priceInfo.getDiscountTadou());
        // The loading dialog appears before the request is queued.
        ToolUtils.showLoadingDialog(this, getString(R.string.batchdownload_paying));
        addCall(call);
        call.enqueue(new CheckPayCallback(this, ids, pending));
    }

    /** The server asks to confirm another price for the pending chapters. */
    void showPayVerifyDialog(Set pendingItems, CheckPayResult data) {
        // A price from the server replaces priceInfo, so both the dialog text and the next
        // checkPay request use it.
        if (data != null) priceInfo = data;
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(R.string.batchdownload_verify_title);
        dialog.setContentText(getString(R.string.batchdownload_verify, pendingItems.size(), priceInfo.getDiscountTadou()));
        dialog.setConfirmButton(R.string.confirm, new ConfirmClickListener(this, dialog));
        dialog.setCancelButton(R.string.cancel, new PayVerifyCancelClickListener(this, dialog));
        dialog.show();
    }

    void onConfirmClicked() {
        // The confirmation repeats the purchase, which now sends the confirmed price.
        purchaseSelected();
    }

    /**
     * Downloads the chapters in downloadChapters, which hold only chapters the server lets the
     * reader read (free, bought, just paid or borrowed): their rows go into the chapter table, and
     * DownloadServer saves their files in the books folder.
     */
    void downloadSelected() {
        // With nothing queued, this does nothing.
        if (downloadChapters == null || downloadChapters.isEmpty()) return;
        List<BatchDownloadListResultInfo> list = new ArrayList<BatchDownloadListResultInfo>();
        Set<Integer> nums = new HashSet<Integer>();
        List<String> freeIds = new ArrayList<String>();
        for (Object o : downloadChapters) {
            BatchDownloadListResultInfo chapter = (BatchDownloadListResultInfo) o;
            // Free chapters are also reported to the server with freeToLog, after the download
            // starts.
            if (chapter.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_FREE) {
                freeIds.add(chapter.getChapterId());
            }
            chapter.setBookId(bookId);
            // Relative chapter URLs get the domain in front; a URL starting with "http", which
            // includes "https", is left as it is.
            if (!TextUtils.isEmpty(domain) && chapter.getChapterUrl() != null && !chapter.getChapterUrl().startsWith("http")) {
                chapter.addChapterUrlDomain(domain);
            }
            list.add(chapter);
            nums.add(chapter.getChapterNum());
        }
        // Cleared, so a second call cannot queue the same chapters again.
        downloadChapters.clear();
        if (list.isEmpty()) return;
        // The chapter rows are written before the service starts.
        new ChapterDao().insertBatchChapters(list, true, bookId, "");
        String dir = ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR;
        // The time in milliseconds makes each batch file name unique, for example
        // "123_<millis>.data" for book 123.
        String fileName = bookId + "_" + System.currentTimeMillis() + ".data";
        FileUtil.saveBatchList(list, dir, fileName);
        Intent intent = new Intent(this, DownloadServer.class);
        // Only the file path goes in the intent; the service reads the chapter list from that
        // file.
        intent.putExtra("tempPath", dir + fileName);
        intent.putExtra("bookId", bookId);
        // false means the download does not wait for Wi-Fi.
        intent.putExtra("isOnlyWifiToDown", false);
        startService(intent);
        if (!freeIds.isEmpty()) {
            new LoginPromptHelper().buildRequest(null).create(UserBookApi.class)
                    .freeToLog(bookId, TextUtils.join(",", freeIds)).enqueue(new IgnoreResultCallback(this));
        }
        // State 3 marks the chapters as queued until the receiver sets state 2.
        chapterAdapter.setDownloadState(nums, 3);
        chapterAdapter.notifyDataSetChanged();
        chapterAdapter.postSelectionChanged();
        // Adding the book to the shelf runs on the shared thread pool, while LoadBookTask runs
        // through the handler.
        ApplicationData.instance.cachedThreadPool.execute(new AddToShelfTask(this));
        handler.post(new LoadBookTask(this));
        ToolUtils.showToast(getString(R.string.batchdownload_started), false);
    }

    /** The discount rules, over the hidden bottom bar. */
    private void showDiscounts() {
        // With no discount rules, no popup is shown.
        if (discounts == null || discounts.isEmpty()) return;
        List<BatchDownloadListResultDiscounts> sorted = new ArrayList<BatchDownloadListResultDiscounts>(discounts);
        Collections.sort(sorted, new ChapterCountComparator(this));
        StringBuilder text = new StringBuilder();
        for (BatchDownloadListResultDiscounts discount : sorted) {
            // One line is written per rule; the last newline is trimmed before the text is shown.
            text.append(getString(R.string.batchdownload_discount_rule, discount.getChapterCount(), discount.getDiscountValue())).append('\n');
        }
        View view = View.inflate(this, R.layout.batchdownload_discount_popup, null);
        ((TextView) view.findViewById(R.id.batchdownload_discount_text)).setText(text.toString().trim());
        popupDialog = new BottomDialog(this, view, true, true, false);
        view.findViewById(R.id.batchdownload_discount_cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.batchdownload_discount_close).setOnClickListener(new DismissClickListener(this));
        popupDialog.setOnDismissListener(new DialogDismissListener(this));
        // The bottom bar is hidden while the popup is open, and restoreOnDismiss records that it
        // was hidden for this popup.
        setBottomBarVisible(false);
        restoreOnDismiss = true;
        popupDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.batchdownload_back) {
            finish();
        } else if (id == R.id.batchdownload_error) {
            loadChapterList();
        } else if (id == R.id.batchdownload_discount) {
            showDiscounts();
        } else if (chapterAdapter == null) {
            return;
        } else if (id == R.id.batchdownload_select_all) {
            if (editMode) {
                chapterAdapter.deselectAll();
            } else {
                chapterAdapter.selectAllUncached();
            }
        } else if (id == R.id.batchdownload_borrow) {
            BookShelfManager.getInstance().borrowBook(this, bookInfo, new BorrowCallback(this));
        } else if (id == R.id.batchdownload_buy && buyButton.getTag() != null) {
            int action = (Integer) buyButton.getTag();
            if (action == 1) {
                // The selection is copied because downloadSelected clears downloadChapters.
                downloadChapters = new ArrayList<BatchDownloadListResultInfo>(selectedChapters);
                downloadSelected();
            } else if (action == 2) {
                // Buying asks for confirmation first, showing the chapter count and the discounted
                // price; BatchSelectCallback handles the answer.
                AppDialogHelper.showExitConfirmDialog(this,
                        getString(R.string.batchdownload_confirm_buy, selectedChapters.size(), priceInfo.getDiscountTadou()),
                        getString(R.string.cancel), getString(R.string.batchdownload_buy), new BatchSelectCallback(this));
            } else if (action == 3) {
                // The recharge dialog is opened with a RefreshCallback for this activity.
                new RechargeMainDialog(this, RechargeMainDialog.SOURCE_BATCH_DOWNLOAD, new RefreshCallback(this)).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only once, even if onDestroy runs again.
        if (registered) {
            unregisterReceiver(downloadReceiver);
            registered = false;
        }
        // bought chapters can now be read: the open reader loads the book's chapters again
        if (hasPurchased && BookActivity.getInstance() != null) {
            BookActivity.getInstance().onChapterSubscribed(bookId, "");
        }
        // The parent's onDestroy runs last, after the cleanup above.
        super.onDestroy();
    }
}
