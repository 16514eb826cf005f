/*
 * Shows a bottom sheet for buying several chapters of a book at once, starting from a given
 * chapter. onCreate binds the views and listeners and requests the dialog data. Separate callback
 * classes store the replies in dialogInfo and countPriceInfo, and the click listeners read those
 * fields. Buying goes through buyChapters, which sends a subscribe request only when bookType is
 * non-empty. refresh clears that state and reloads while the dialog is showing. Each request is
 * handed to the activity with addCall before it is enqueued.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.http.api.ChapterBuyApi;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyCountPriceInfo;
import com.tallatix.android.model.json.BookBulkBuyDialogInfo;
import com.tallatix.android.model.json.BookBulkBuyInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.NoScrollGridView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.adapter.BookBulkBuyAdapter;
import com.tallatix.fenshu.R;

/**
 * 批量购买
 */
public class BulkBuyDialog extends BaseDialog {
	private final String bulkBuyType = "6,,";
	private ImageButton closeButton;
	private TextView titleView;

	/**
	 * The hosting activity. It registers every call, and the listeners use it to start other
	 * screens and open the recharge dialog.
	 */
	BaseActivity activity;
	/**
	 * Dialog data from fetchBulkBuyDialog. It is null until that reply arrives and again after
	 * refresh. The buy-all path and the login check in BuyClickListener read it.
	 */
	BookBulkBuyDialogInfo dialogInfo;
	/**
	 * Price for the chosen chapter count. It is null until a count-price reply arrives and again
	 * after refresh. The single-count buy path and the balance check in BuyClickListener read it.
	 */
	BookBulkBuyCountPriceInfo countPriceInfo;

	TDStatusView statusView;
	BookBulkBuyAdapter optionPicker;
	NoScrollGridView numberGrid;
	TextView priceView;
	TextView originalPriceView;
	TextView pricePromptView;
	TextView balanceView;
	Button doneButton;
	Button oneFastButton;
	ImageView vipIcon;

	BookInfo bookInfo;
	ChapterInfo chapterInfo;
	private CallBackInterface resultCallBack;
	/**
	 * Recharge dialog opened when the balance is short. Both refresh and BuyClickListener cancel
	 * any earlier one before dropping or replacing it, so at most one stays open.
	 */
	RechargeMainDialog payTypeDialog;
	/**
	 * Purchase type sent with the subscribe request. buyChapters does nothing while it is null or
	 * empty, and refresh resets it to null.
	 */
	String bookType;

	// 供同包的监听类调用私有的购买方法
	static void requestBuyChapters(BulkBuyDialog dialog, boolean buyAll) {
		dialog.buyChapters(buyAll);
	}

	/**
	 * Only stores the arguments. The views, listeners and first request are set up later in
	 * onCreate.
	 */
	public BulkBuyDialog(BaseActivity context, BookInfo bookInfo,
                         ChapterInfo chapterInfo, CallBackInterface resultCallBack) {
		super(context);
		activity = context;
		this.bookInfo = bookInfo;
		this.chapterInfo = chapterInfo;
		this.resultCallBack = resultCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		this.setContentView(R.layout.dialog_book_bulkbuy);
		setupWindow(this, false);
		initViews();
		// The loading status is set before the first load; StatusViewCallBack reloads on the error
		// status.
		loadDialogInfo();
	}

	/**
	 * Binds the layout views and gives each listener a reference to this dialog. It must run after
	 * setContentView, because findViewById searches the content set there.
	 */
	private void initViews() {
		closeButton = (ImageButton) findViewById(R.id.ibt_close);
		titleView = (TextView) findViewById(R.id.tv_tilte);
		closeButton.setOnClickListener(new CloseClickListener(this));
		statusView = (TDStatusView) findViewById(R.id.tdsv);
		numberGrid = (NoScrollGridView) findViewById(R.id.dialog_book_bulkbuy_num_gv);
		priceView = (TextView) findViewById(R.id.dialog_book_bulkbuy_price_tv);
		pricePromptView = (TextView) findViewById(R.id.dialog_book_bulkbuy_price_text);
		originalPriceView = (TextView) findViewById(R.id.dialog_book_bulkbuy_originalprice_tv);
		balanceView = (TextView) findViewById(R.id.dialog_book_bulkbuy_balance_tv);
		doneButton = (Button) findViewById(R.id.dialog_book_bulkbuy_done_btn);
		oneFastButton = (Button) findViewById(R.id.dialog_book_bulkbuy_onefast_btn);
		vipIcon = (ImageView) findViewById(R.id.dialog_book_bulkbuy_vip_iv);
		titleView.setText(bookInfo.getBookName());
		statusView.setStatus(TDStatusView.STATUS_LOADING);
		statusView.setActionListener(new StatusViewCallBack(this));
		doneButton.setOnClickListener(new BuyClickListener(this));
		oneFastButton.setOnClickListener(new BuyAllClickListener(this));
		numberGrid.setOnItemClickListener(new ChapterItemClickListener(this));
	}

	/**
	 * Requests the dialog data for the book from the current chapter number, after first switching
	 * the status view to loading. BulkBuyInfoCallback handles the reply. Both onCreate and refresh
	 * call this.
	 */
	final void loadDialogInfo() {
		statusView.setStatus(TDStatusView.STATUS_LOADING);
		LoginPromptHelper helper = new LoginPromptHelper();
		retrofit2.Call<RetrofitResult<BookBulkBuyDialogInfo>> call = helper.buildRequest(null)
				.create(ChapterBuyApi.class).fetchBulkBuyDialog(bookInfo.getBookId(), chapterInfo.getChapterNum());
		activity.addCall(call);
		call.enqueue(new BulkBuyInfoCallback(this));
	}

	/**
	 * Asks the server for the price of buying count chapters from the current chapter. type and
	 * title are not sent; they are only handed to BulkBuyCountPriceCallback for use with the
	 * reply.
	 */
	final void loadCountPrice(int count, int type, String title) {
		LoginPromptHelper helper = new LoginPromptHelper();
		retrofit2.Call<RetrofitResult<BookBulkBuyCountPriceInfo>> call =  //
				helper.buildRequest(null).create(ChapterBuyApi.class)//
						.fetchBulkBuyCountPrice(bookInfo.getBookId(), chapterInfo.getChapterNum(), count);
		activity.addCall(call);
		RetrofitResultCallback<BookBulkBuyCountPriceInfo> callBack //
				= new BulkBuyCountPriceCallback(this,title,type);
		callBack.setDialog(activity, call, "计算中...", false);
		call.enqueue(callBack);
	}
	/**
	 * Sends the subscribe request starting at the current chapter's id. With buyAll false, the
	 * price and count come from countPriceInfo. With buyAll true, they come from dialogInfo's
	 * price and can-buy count. The matching field must already be loaded, and AddToShelfCallback
	 * handles the reply.
	 */
	final void buyChapters(boolean buyAll) {
		// Returns silently while no book type is known, for example right after refresh until
		// bookType is set again.
		if(!TextUtils.isEmpty(bookType)) {
			BookBulkBuyInfo buyInfo = new BookBulkBuyInfo();
			buyInfo.setBookId(bookInfo.getBookId());
			buyInfo.setPartId(chapterInfo.getChapterId());
			buyInfo.setType(bookType);
			if (!buyAll) {
				buyInfo.setPrice(countPriceInfo.getPrice());
				buyInfo.setOrderCount(countPriceInfo.getOrderCount());
			} else {
				buyInfo.setPrice(dialogInfo.getPrice());
				buyInfo.setOrderCount(dialogInfo.getCanBuyNums());
			}
			LoginPromptHelper helper = new LoginPromptHelper();
			retrofit2.Call<RetrofitResult<Object>> call = helper.//
					buildRequest(buyInfo).create(ChapterBuyApi.class)//
					.subscribeChapter(buyInfo.getBookId(), buyInfo.getPartId(),//
							buyInfo.getType(), buyInfo.getPrice(), buyInfo.getOrderCount());
			activity.addCall(call);
			RetrofitResultCallback<Object> callback = new AddToShelfCallback(this);
			callback.setDialog(activity, call, "购买中...", false);
			call.enqueue(callback);
		}
	}

	/**
	 * Restarts the dialog's state, but only while it is showing; otherwise it does nothing. It
	 * closes any open recharge dialog, drops both loaded replies and the book type, then requests
	 * the dialog data again.
	 */
	public void refresh() {
		if (isShowing()) {
			if (payTypeDialog != null) {
				payTypeDialog.cancel();
				payTypeDialog = null;
			}
			// Clearing these, together with bookType, stops buyChapters from using old prices
			// before fresh replies arrive.
			dialogInfo = null;
			countPriceInfo = null;

			bookType = null;
			loadDialogInfo();
		}
	}

	/**
	 * Anchors the dialog window to the bottom of the screen. Passing true also fills the screen
	 * height; onCreate passes false, so the height wraps the content.
	 */
	private void setupWindow(BulkBuyDialog dialog, boolean fullscreen) {
		// 设置宽度为屏宽 、靠近屏幕底部。
		Window window = dialog.getWindow();
		LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		if (fullscreen) {
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		} else {
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
	}
}
