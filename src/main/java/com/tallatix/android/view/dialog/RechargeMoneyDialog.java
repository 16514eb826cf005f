/*
 * Bottom-sheet dialog that fetches the recharge amounts for one payment type and starts an order
 * for the amount the user taps. onCreate lays out and docks the window, sets the title from type
 * and requests the amount list. RechargeMoneyInfoCallback fills the list or shows the error state,
 * and RechargeMoneyStatusListener retries from the error state. RechargeMoneyItemClickListener
 * then passes the chosen money to payWithAlipay, payWithWeixin or payWithQQ according to type.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.http.api.RechargeApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;
import com.tallatix.android.model.json.AliPayRechargeResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.android.model.json.QQPayResult;
import com.tallatix.android.model.json.RechargeMoneyInfoList;
import com.tallatix.android.model.json.RechargeOrderResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.recharge.RechargeMoneyAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;
import retrofit2.Call;

public class RechargeMoneyDialog extends BaseDialog {

    BaseActivity activity;
    CallBackInterface callBack;
    /**
     * These two action strings are passed only to rechargeWithFlag in payWithWeixin.
     */
    private static final String PAY_SUCCESS_ACTION = "rechargePaySuccess";      // 支付成功 action
    private static final String PAY_FAIL_ACTION = "rechargePayFail";            // 支付失败 action

    private RelativeLayout backLayout;
    private TextView titleView;
    ListView listView;
    TDStatusView statusView;
    RechargeMoneyAdapter adapter;
    /**
     * Payment type code, fixed at construction. It selects the title, the amount list requested
     * and the pay method; only 6001, 6004 and 3011 lead to a payment.
     */
    int type;
    /**
     * Read only in reportRechargeClick and matched against RechargeMainDialog's SOURCE_ constants.
     */
    private int source = 0;             // 0表示充值模块无源头统计，1表示购买单章节，2表示批量购买

    // 支付宝支付结果回调
    Handler handler = new RechargeMoneyPayResultHandler(this);

    /**
     * When RechargeMainItemClickListener opens this dialog, callBack is a RechargePayCallback that
     * forwards results to the main dialog.
     */
    public RechargeMoneyDialog(BaseActivity activity, int type, int source, CallBackInterface callBack) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.callBack = callBack;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_recharge_money_bottom);
        configureWindow(this, false);
        initViews();
        // The layout is set before initViews looks up views, and initViews runs before loading so
        // that statusView and the item listener are ready.
        loadMoneyList();
    }

    private void initViews() {
        backLayout = (RelativeLayout) this.findViewById(R.id.back_rl);
        titleView = (TextView) this.findViewById(R.id.tv_tilte);
        backLayout.setOnClickListener(new RechargeMoneyCloseListener(this));

        listView = (ListView) this.findViewById(R.id.dialog_recharge_money_lv);
        statusView = (TDStatusView) this.findViewById(R.id.tdsv);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        statusView.setActionListener(new RechargeMoneyStatusListener(this));
        // Types other than 6001, 6004 and 3011 keep the layout's default title.
        switch (type) {
            case 6001:
                titleView.setText(ToolUtils.getString(R.string.recharge_money_title_text_alipay));
                break;
            case 6004:
                titleView.setText(ToolUtils.getString(R.string.recharge_money_title_text_wechat));
                break;
            case 3011:
                titleView.setText(ToolUtils.getString(R.string.recharge_money_title_text_qq));
                break;
            default:
                break;
        }
        listView.setOnItemClickListener(new RechargeMoneyItemClickListener(this));
    }

    /**
     * Description：加载金额数据
     * void
     */
    final void loadMoneyList() {
        // The status is reset to loading here as well, so both the first load and a retry show the
        // loading state while the request is in flight.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        // The amount list is requested for this dialog's type, with no request body.
        Call<RetrofitResult<RechargeMoneyInfoList>> call = new LoginPromptHelper().buildRequest(null).create(RechargeApi.class).getRechargeMoneyList(type);
        activity.addCall(call);
        call.enqueue(new RechargeMoneyInfoCallback(this));
    }

    /**
     * Description：支付宝下单支付
     * void
     */
    void payWithAlipay(String money) {
        AliPayRechargeResult requestInfo = new AliPayRechargeResult();
        requestInfo.setMoney(money);
        requestInfo.setPayType(1);
        requestInfo.setIsPrivilege(0);
        // The same money, payType 1 and isPrivilege 0 go into both the request object given to
        // buildRequest and the API arguments.
        Call<RetrofitResult<AliPayInfoRecharge>> call = new LoginPromptHelper().buildRequest(requestInfo).create(RechargeApi.class).createAliPayRechargeOrder(money, 1, 0);
        activity.addCall(call);
        RetrofitResultCallback<AliPayInfoRecharge> callBack = new AliPayRequestCallBack(this);
        // setDialog receives the activity, the call and the recharge_loading text before enqueue,
        // so it is set up before any response can arrive.
        callBack.setDialog(activity, call, activity.getString(R.string.recharge_loading), true);
        call.enqueue(callBack);
    }

    /**
     * Description：微信下单支付
     * void
     */
    void payWithWeixin(String money) {
        // This path makes no Retrofit call here. rechargeWithFlag receives the amount, the type as
        // the string 6004, both action strings and a PayFailCallBack bound to this dialog.
        new AccountTasks().rechargeWithFlag(activity, money, "6004", PAY_SUCCESS_ACTION, PAY_FAIL_ACTION, new PayFailCallBack(this), true);
    }

    /**
     * Description：QQ下单支付
     * void
     */
    final void payWithQQ(String money) {
        // Works like payWithAlipay, but the request object and API call carry only the money, and
        // QQPayRequestCallBack handles the response.
        QQPayResult requestInfo = new QQPayResult();
        requestInfo.setMoney(money);
        Call<RetrofitResult<QQPayInfo>> call = new LoginPromptHelper().buildRequest(requestInfo).create(RechargeApi.class).createQqPayOrder(money);
        activity.addCall(call);
        RetrofitResultCallback<QQPayInfo> callBack = new QQPayRequestCallBack(this);
        callBack.setDialog(activity, call, activity.getString(R.string.recharge_loading), true);
        call.enqueue(callBack);
    }

    /**
     * Description：查询订单信息
     * void
     */
    final void queryOrder(String orderId) {
        // Looks up an order's status by id with no request body and hands the result to
        // RechargeOrderCallBack; setDialog gets false here, where the pay methods pass true.
        Call<RetrofitResult<RechargeOrderResult>> call = new LoginPromptHelper().buildRequest(null).create(RechargeApi.class).getRechargeOrderStatus(orderId);
        activity.addCall(call);
        RetrofitResultCallback<RechargeOrderResult> callback = new RechargeOrderCallBack(this);
        callback.setDialog(activity, call, "支付中，请稍候...", false);
        call.enqueue(callback);
    }

    /** 上报充值金额点击事件 **/
    void reportRechargeClick(int type) {
        // Uses the same prefix scheme as the main dialog's report but adds a _recharge suffix. For
        // example, type 3011 from SOURCE_CHAPTERS sends
        // Purchasechapter_chapters_recharge_qq_recharge. Only types 3011, 6001 and 6004 with
        // sources 1 to 3 send an event.
        switch (type) {
            case 3011:
                switch (source) {
                    case RechargeMainDialog.SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_qq_recharge");
                        break;
                    case RechargeMainDialog.SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_qq_recharge");
                        break;
                    case RechargeMainDialog.SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_qq_recharge");
                        break;
                    default:
                        break;
                }
                break;
            case 6001:
                switch (source) {
                    case RechargeMainDialog.SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_alipay_recharge");
                        break;
                    case RechargeMainDialog.SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_alipay_recharge");
                        break;
                    case RechargeMainDialog.SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_alipay_recharge");
                        break;
                    default:
                        break;
                }
                break;
            case 6004:
                switch (source) {
                    case RechargeMainDialog.SOURCE_SINGLE_CHAPTER:
                        EventTracker.trackEvent("Purchasechapter_singlechapter_recharge_weixin_recharge");
                        break;
                    case RechargeMainDialog.SOURCE_BATCH_DOWNLOAD:
                        EventTracker.trackEvent("bookdetail_BatchDownload_Recharge_weixin_recharge");
                        break;
                    case RechargeMainDialog.SOURCE_CHAPTERS:
                        EventTracker.trackEvent("Purchasechapter_chapters_recharge_weixin_recharge");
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
     * Same bottom docking as RechargeMainDialog: full width, content height when isFullScreen is
     * false, and the bottom-sheet animation.
     */
    private void configureWindow(RechargeMoneyDialog dialog, boolean isFullScreen) {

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
