/*
 * Reads the payment type from the intent, titles the screen for the three known types, and loads
 * that type's amounts through RechargeApi; RechargeMoneyInfoCallback fills the list and
 * RechargeMoneyItemClickListener handles a tap. Each pay method builds its own order request:
 * Alipay and QQ wallet through Retrofit calls whose callbacks get a loading message through
 * setDialog, and WeChat through AccountTasks.rechargeWithFlag. Every Retrofit call is registered
 * with addCall before it is enqueued, and queryOrderStatus, relogin and handleRechargeOrder are
 * the entry points the callbacks use.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.http.api.RechargeApi;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.ToolUtils;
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

/**
 * The amounts of one payment method (extra "recharge_type": 6001 Alipay, 6004 WeChat, 3011 QQ
 * wallet). Tapping an amount places the order and starts the payment; the balance changes only
 * when the server's order-status query confirms the order.
 */
public class RechargeMoneyActivity extends BaseActivity implements View.OnClickListener {

    TDStatusView statusView;
    ListView listView;
    RechargeMoneyAdapter adapter;
    /**
     * The "recharge_type" extra, 0 when absent; it picks the title and is sent as the type of the
     * amounts request.
     */
    int rechargeType;
    /** Receives the Alipay result from AlipayPayTask's thread. */
    Handler handler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money);
        rechargeType = getIntent().getIntExtra("recharge_type", 0);
        statusView = (TDStatusView) findViewById(R.id.recharge_money_status);
        listView = (ListView) findViewById(R.id.recharge_money_lv);
        statusView.setActionListener(new RechargeMoneyStatusRetryListener(this));
        listView.setOnItemClickListener(new RechargeMoneyItemClickListener(this));
        findViewById(R.id.recharge_money_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.recharge_money_title);
        // Any other type, including 0 from a missing extra, keeps the layout's own title.
        switch (rechargeType) {
            case 6001:
                title.setText(R.string.recharge_money_title_text_alipay);
                break;
            case 6004:
                title.setText(R.string.recharge_money_title_text_wechat);
                break;
            case 3011:
                title.setText(R.string.recharge_money_title_text_qq);
                break;
            default:
                break;
        }
        RechargeMainActivity.showHelpText(this, (TextView) findViewById(R.id.recharge_money_help_tv),
                new RechargeMoneyPhoneSpan(this));
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is bound to this listener, so any click here finishes the screen.
        finish();
    }

    /** Fetches the amounts of this payment method; RechargeMoneyInfoCallback fills the list. */
    void loadData() {
        Call<RetrofitResult<RechargeMoneyInfoList>> call = new LoginPromptHelper().buildRequest(null)
                .create(RechargeApi.class).getRechargeMoneyList(rechargeType);
        addCall(call);
        call.enqueue(new RechargeMoneyInfoCallback(this));
    }

    /**
     * The amount goes both into the request object given to buildRequest and into the API call,
     * and pay type 1 and privilege 0 are likewise set to the same values in both places.
     */
    void payWithAlipay(String money) {
        AliPayRechargeResult requestInfo = new AliPayRechargeResult();
        requestInfo.setMoney(money);
        requestInfo.setPayType(1);
        requestInfo.setIsPrivilege(0);
        Call<RetrofitResult<AliPayInfoRecharge>> call = new LoginPromptHelper().buildRequest(requestInfo)
                .create(RechargeApi.class).createAliPayRechargeOrder(money, 1, 0);
        addCall(call);
        // The order reply goes to AliPayInfoCallBack with this activity; setDialog gets the call,
        // the loading text and true.
        RetrofitResultCallback<AliPayInfoRecharge> callback = new AliPayInfoCallBack(this);
        callback.setDialog(this, call, getString(R.string.recharge_loading), true);
        call.enqueue(callback);
    }

    /**
     * The same shape as the Alipay order, except that the request object carries only the amount.
     */
    void payWithQq(String money) {
        QQPayResult requestInfo = new QQPayResult();
        requestInfo.setMoney(money);
        Call<RetrofitResult<QQPayInfo>> call = new LoginPromptHelper().buildRequest(requestInfo)
                .create(RechargeApi.class).createQqPayOrder(money);
        addCall(call);
        RetrofitResultCallback<QQPayInfo> callback = new QqPayCallback(this);
        callback.setDialog(this, call, getString(R.string.recharge_loading), true);
        call.enqueue(callback);
    }

    /**
     * The type is sent as the string "6004", the same code this screen reads as an int for WeChat.
     */
    void payWithWeixin(String money) {
        // The WeChat result hands PaymentResultCallBack the order id when paid, else the fail tag.
        new AccountTasks().rechargeWithFlag(this, money, "6004", "rechargePaySuccess", "rechargePayFail",
                new PaymentResultCallBack(this), true);
    }

    /** Asks the server whether the order is paid; only its answer changes the balance. */
    void queryOrderStatus(String orderId) {
        // Built without a request object, like the list loads.
        Call<RetrofitResult<RechargeOrderResult>> call = new LoginPromptHelper().buildRequest(null)
                .create(RechargeApi.class).getRechargeOrderStatus(orderId);
        addCall(call);
        RetrofitResultCallback<RechargeOrderResult> callback = new RechargeOrderCallback(this);
        // Unlike the order requests, setDialog gets false here, together with the
        // waiting-for-payment text.
        callback.setDialog(this, call, getString(R.string.pay_waitting), false);
        call.enqueue(callback);
    }

    /** The session ran out: logs the saved user in again, so the order can be queried later. */
    void relogin() {
        new AccountTasks().logout(this, null);
    }

    /** A confirmed order: shows the new balance. */
    static void handleRechargeOrder(RechargeMoneyActivity activity, RechargeOrderResult result) {
        // Both values come from the server's order result, getTadou then getTaquan, filling the
        // format's two arguments in that order.
        ToolUtils.showToast(activity.getString(R.string.recharge_success_balance, result.getTadou(), result.getTaquan()), false);
    }
}
