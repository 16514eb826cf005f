/*
 * Loads the order confirmation for bookId and keeps the answer in buyInfo. The buy button reads
 * buyInfo to pick one of three paths: a guest goes to the login prompt, a user with enough balance
 * starts the purchase, whose result arrives on handler, and anyone else goes to recharge. EventBus
 * strings report a login or a recharge, and both end in a fresh fetch of price and balance. The
 * screen is registered on the bus from onCreate to onDestroy.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.WholeBookPayApi;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.WholeBookBuyInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Buys a whole book (extra "wholebookbuy_id"): WholeBookBuyCallback shows the price and the
 * balance; buying goes through the server, whose answer BuyResultHandler shows. A guest is sent to
 * log in first, a short balance to the recharge centre; both reload the price when they are done.
 */
public class WholeBookBuyActivity extends BaseActivity implements View.OnClickListener {

    String bookId;
    /**
     * Null until the confirmation request answers; the buy button does nothing while it is null.
     */
    WholeBookBuyInfo buyInfo;
    TDStatusView statusView;
    TDToolbarView titleBar;
    View repeatView;
    TextView titleText;
    TextView wordCountText;
    TextView balanceText;
    TextView priceText;
    TextView priceLabelText;
    TextView originalPriceText;
    Button buyButton;
    /**
     * Receives the purchase result from fetchDataWithHandler.
     */
    private final Handler handler = new BuyResultHandler(this);
    private final BuyLoginCallback loginCallback = new BuyLoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholebook_buy);
        bookId = getIntent().getStringExtra("wholebookbuy_id");
        titleBar = (TDToolbarView) findViewById(R.id.wholebookbuy_toolbar);
        statusView = (TDStatusView) findViewById(R.id.wholebookbuy_status);
        repeatView = findViewById(R.id.wholebookbuy_repeat);
        titleText = (TextView) findViewById(R.id.wholebookbuy_title_tv);
        wordCountText = (TextView) findViewById(R.id.wholebookbuy_wordcount_tv);
        balanceText = (TextView) findViewById(R.id.wholebookbuy_balance_tv);
        priceText = (TextView) findViewById(R.id.wholebookbuy_price_tv);
        priceLabelText = (TextView) findViewById(R.id.wholebookbuy_price_label_tv);
        originalPriceText = (TextView) findViewById(R.id.wholebookbuy_originalprice_tv);
        buyButton = (Button) findViewById(R.id.wholebookbuy_buy_btn);
        buyButton.setOnClickListener(this);
        findViewById(R.id.toolbar_icon_back).setOnClickListener(this);
        statusView.setActionListener(new BuyStatusListener(this));
        // Registered before the first request, so an event posted while that request runs still
        // reaches this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The loading state stays until WholeBookBuyCallback answers.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadBuyInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void loadBuyInfo() {
        Call<RetrofitResult<WholeBookBuyInfo>> call = new LoginPromptHelper().buildRequest(null)
                .create(WholeBookPayApi.class).fetchOrderConfirm(bookId);
        addCall(call);
        // Every call, whether first or repeated, hands its answer to a new WholeBookBuyCallback.
        call.enqueue(new WholeBookBuyCallback(this));
    }

    void onLoginSuccess() {
        loadBuyInfo();
    }

    @Override
    public void onClick(View v) {
        // Any other view with this listener, here the toolbar back icon, closes the screen.
        if (v.getId() != R.id.wholebookbuy_buy_btn) {
            finish();
        } else if (buyInfo == null) {
            return;
        } else if (buyInfo.getUserStatus() != null && buyInfo.getUserStatus() == 0) {
            // Must log in before paying.
            startActivity(new Intent(this, LoginTipActivity.class));
        } else if (buyInfo.getIsEnoughTadou() > 0) {
            // Login is checked before balance, so a guest is never sent to recharge; a positive
            // enough-balance flag lets the purchase go ahead.
            new AccountTasks().fetchDataWithHandler(this, bookId, handler);
        } else {
            startActivity(new Intent(this, RechargeMainActivity.class));
        }
    }

    /** A login ("event_td_main_refresh") or a confirmed recharge changes what the book costs the user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_td_main_refresh".equals(event)) {
            // Passes the login state, read at the moment the event arrives, to BuyLoginCallback.
            loginCallback.callBack(ApplicationData.instance.getUserManager().isLoggedIn());
        } else if ("event_update_refresh_pensoncenter".equals(event)) {
            // A recharge can change the balance and so the enough-balance flag, which is why the
            // whole confirmation is fetched again.
            loadBuyInfo();
        }
    }
}
