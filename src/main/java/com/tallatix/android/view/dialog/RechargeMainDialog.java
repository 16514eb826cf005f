/*
 * Bottom-sheet dialog that lists recharge methods fetched from the server and sends a choice
 * either to a browser page or to a RechargeMoneyDialog amount popup. onCreate sets the layout,
 * docks the window at the bottom, wires the helper listeners and starts the request.
 * RechargeMainInfoCallback then fills the list on success or switches statusView to the error
 * state, and RechargeMainStatusListener retries from there. The helper classes read and write the
 * package-private fields, so listView, statusView, adapter, popupDialog, source, activity and
 * callBack are shared state. Cancelling the dialog also cancels any open popup through
 * RechargeMainDismissListener.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.RechargeApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMainInfoList;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.recharge.RechargeMainAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;
import retrofit2.Call;

public class RechargeMainDialog extends BaseDialog {

    private RelativeLayout backLayout;
    ListView listView;
    TDStatusView statusView;
    /**
     * Null until the first successful load; RechargeMainItemClickListener turns tapped positions
     * into RechargeMainInfo through it.
     */
    RechargeMainAdapter adapter;
    /**
     * At most one amount popup is held here. The item click listener cancels the old one before
     * opening a new one, and the dismiss listener cancels it and clears the field.
     */
    RechargeMoneyDialog popupDialog;
    private boolean flag = false;
    int source = 0;             // 0表示充值模块无源头统计，1表示购买单章节，2表示批量购买，3表示选择多章节购买
    BaseActivity activity;
    /**
     * Receives every result the amount popup reports, passed on by RechargePayCallback.
     */
    CallBackInterface callBack;

    /**
     * Source codes supplied by callers and matched in reportRechargeClick; a source of 0 or
     * SOURCE_OTHER sends no event.
     */
    public static final int SOURCE_SINGLE_CHAPTER = 1;
    public static final int SOURCE_BATCH_DOWNLOAD = 2;
    public static final int SOURCE_CHAPTERS = 3;
    public static final int SOURCE_OTHER = 4;

    /**
     * Same as the four-argument constructor with flag set to false.
     */
    public RechargeMainDialog(BaseActivity activity, int source, CallBackInterface callBack) {
        super(activity);
        this.activity = activity;
        this.callBack = callBack;
        this.source = source;
        this.flag = false;

    }

    public RechargeMainDialog(BaseActivity activity, int source, boolean flag, CallBackInterface callBack) {
        super(activity);
        this.activity = activity;
        this.callBack = callBack;
        this.source = source;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_recharge_main_bottom);
        // setContentView must come first so that configureWindow and initViews act on the inflated
        // layout. initViews runs before loadRechargeList so that statusView and the item listener
        // exist when the response arrives.
        configureWindow(this, false);
        initViews();
        loadRechargeList();
    }

    private void initViews() {
        backLayout = (RelativeLayout) this.findViewById(R.id.back_rl);
        backLayout.setOnClickListener(new RechargeMainCloseListener(this));

        listView = (ListView) this.findViewById(R.id.dialog_recharge_main_lv);
        statusView = (TDStatusView) this.findViewById(R.id.tdsv);
        // The loading status shows while a request is in flight. The status listener and the
        // callback use STATUS_ERROR for the error state.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        statusView.setActionListener(new RechargeMainStatusListener(this));
        listView.setOnItemClickListener(new RechargeMainItemClickListener(this));
        setOnDismissListener(new RechargeMainDismissListener(this));
    }

    /**
     * Description：加载充值方式列表
     * void
     */
    final void loadRechargeList() {
        // Each load builds a fresh request with no body and registers the call with the activity
        // before enqueue; the result arrives in RechargeMainInfoCallback.
        // RechargeMainStatusListener calls this again after an error.
        Call<RetrofitResult<RechargeMainInfoList>> call = new LoginPromptHelper().buildRequest(null).create(RechargeApi.class).getRechargeTypes();
        activity.addCall(call);
        call.enqueue(new RechargeMainInfoCallback(this));
    }

    /** 上报充值方式点击事件 **/
    void reportRechargeClick(int type) {
        // The type code picks the event suffix and source picks the prefix. For example, type 6001
        // with source SOURCE_BATCH_DOWNLOAD sends bookdetail_BatchDownload_Recharge_alipay. Any
        // other type, or a source other than 1, 2 or 3, sends nothing.
        switch (type) {
            case 102:
                switch (source) {
                    case SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_gamecard");
                        break;
                    case SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_gamecard");
                        break;
                    case SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_gamecard");
                        break;
                    default:
                        break;
                }
                break;
            case 101:
                switch (source) {
                    case SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_prepaidphonecard");
                        break;
                    case SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_prepaidphonecard");
                        break;
                    case SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_prepaidphonecard");
                        break;
                    default:
                        break;
                }
                break;
            case 2031:
                switch (source) {
                    case SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_bankcard");
                        break;
                    case SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_bankcard");
                        break;
                    case SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_bankcard");
                        break;
                    default:
                        break;
                }
                break;
            case 3011:
                switch (source) {
                    case SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_qq");
                        break;
                    case SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_qq");
                        break;
                    case SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_qq");
                        break;
                    default:
                        break;
                }
                break;
            case 6001:
                switch (source) {
                    case SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_alipay");
                        break;
                    case SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_alipay");
                        break;
                    case SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_alipay");
                        break;
                    default:
                        break;
                }
                break;
            case 6004:
                switch (source) {
                    case SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_weixin");
                        break;
                    case SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_weixin");
                        break;
                    case SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_weixin");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Docks the window to the bottom edge at full width, with content height unless isFullScreen,
     * and applies the bottom-sheet animation. It needs the window that exists once onCreate runs,
     * and is called here only with false.
     */
    private void configureWindow(RechargeMainDialog dialog, boolean isFullScreen) {

        Window window = dialog.getWindow();

        // 设置窗口的位置和大小
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        if (isFullScreen) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        window.setAttributes(lp);
        window.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
    }
}
