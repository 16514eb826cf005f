/*
 * Shows a bottom-sheet dialog for buying a borrow card. It offers a special or normal price plan
 * and a choice among WeChat, Alipay and QQ payment. initViews fills the price labels from the
 * BorrowCardBuyBottomDialog data and hides payment options by flag. Each pay method starts its own
 * request: a recharge task for WeChat, order-creation calls for Alipay and QQ, and a status query
 * for coupons. Each request is registered with the hosting activity and gets a callback class that
 * holds this dialog, and results reach the activity through those callbacks or the
 * PayResultHandler.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.http.api.RechargeApi;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.AliPayResult;
import com.tallatix.android.model.json.BorrowCardBuyBottomDialog;
import com.tallatix.android.model.json.BorrowCardPayResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.android.model.json.QQPayResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

public class BorrowCardBuyDialog extends BaseDialog {
    BaseActivity activity;
    BorrowCardBuyBottomDialog borrowCardInfo;
    RadioGroup moneyGroup;
    RadioGroup payGroup;
    private RadioButton specialRadio;
    private RadioButton normalRadio;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private RadioButton qqRadio;
    private View wechatLine;
    private View alipayLine;
    private ImageView specialIcon;
    private Button payButton;
    /**
     * Built with this dialog so that pay results can be posted back to it.
     */
    Handler handler = new PayResultHandler(this);
    private static final String PAY_SUCCESS_TAG = "borrowCardPaySuccess";
    private static final String PAY_FAIL_TAG = "borrowCardPayFail";

    public BorrowCardBuyDialog(BaseActivity activity, BorrowCardBuyBottomDialog borrowCardInfo) {
        super(activity);
        this.activity = activity;
        this.borrowCardInfo = borrowCardInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The content view must be set before setWindowLayout and initViews, because both read
        // views and window state that exist only afterwards.
        setContentView(R.layout.dialog_borrowcard_buy_bottom);
        setWindowLayout(this, false);
        initViews();
    }

    private void initViews() {
        ImageButton closeIb = findViewById(R.id.dialog_borrowcard_buy_close_ib);
        closeIb.setOnClickListener(new BorrowCardCloseClickListener(this));
        moneyGroup = findViewById(R.id.borrowcard_buy_dialog_money_rg);
        payGroup = findViewById(R.id.borrowcard_buy_dialog_pay_rg);
        specialRadio = findViewById(R.id.borrowcard_buy_dialog_special_rb);
        normalRadio = findViewById(R.id.borrowcard_buy_dialog_normal_rb);
        wechatRadio = findViewById(R.id.borrowcard_buy_dialog_wechat_rb);
        alipayRadio = findViewById(R.id.borrowcard_buy_dialog_alipay_rb);
        qqRadio = findViewById(R.id.borrowcard_buy_dialog_qq_rb);
        wechatLine = findViewById(R.id.borrowcard_buy_dialog_wechat_line);
        alipayLine = findViewById(R.id.borrowcard_buy_dialog_alipay_line);
        specialIcon = findViewById(R.id.borrowcard_buy_dialog_special_iv);
        payButton = findViewById(R.id.borrowcard_buy_dialog_pay_btn);
        // Amounts are in cents; whole amounts are shown without a fraction
        if (borrowCardInfo.getSpecialMoney() > 0 && borrowCardInfo.getSpecialDays() > 0) {
            // Example: 1500 has no remainder, so the label is "15元/N天" from integer division. A
            // value of 1550 takes the double path and gives "15.5元/N天".
            if (borrowCardInfo.getSpecialMoney() % 100 == 0) {
                specialRadio.setText(borrowCardInfo.getSpecialMoney() / 100 + "元/" + borrowCardInfo.getSpecialDays() + "天");
            } else {
                specialRadio.setText(borrowCardInfo.getSpecialMoney() / 100.0 + "元/" + borrowCardInfo.getSpecialDays() + "天");
            }
            if (borrowCardInfo.getNormalMoney() % 100 == 0) {
                normalRadio.setText(borrowCardInfo.getNormalMoney() / 100 + "元/" + borrowCardInfo.getNormalDays() + "天");
            } else {
                normalRadio.setText(borrowCardInfo.getNormalMoney() / 100.0 + "元/" + borrowCardInfo.getNormalDays() + "天");
            }
            normalRadio.setVisibility(View.VISIBLE);
            specialIcon.setVisibility(View.VISIBLE);
        } else {
            // With no valid special offer, the special radio carries the normal plan. Copying
            // normalMoney into specialMoney keeps any later read of the special price consistent
            // with that label.
            borrowCardInfo.setSpecialMoney(borrowCardInfo.getNormalMoney());
            if (borrowCardInfo.getSpecialMoney() % 100 == 0) {
                specialRadio.setText(borrowCardInfo.getNormalMoney() / 100 + "元/" + borrowCardInfo.getNormalDays() + "天");
            } else {
                specialRadio.setText(borrowCardInfo.getNormalMoney() / 100.0 + "元/" + borrowCardInfo.getNormalDays() + "天");
            }
            // INVISIBLE rather than GONE keeps the normal radio's space in the layout, so the
            // single remaining option does not shift position.
            normalRadio.setVisibility(View.INVISIBLE);
            specialIcon.setVisibility(View.GONE);
        }
        // A positive flag hides the option; otherwise the option is checked. Checking another
        // button in a RadioGroup unchecks the previous one, so the last visible option in the
        // order QQ, Alipay, WeChat ends up selected.
        if (borrowCardInfo.getIsShowQQPay() > 0) {
            qqRadio.setVisibility(View.GONE);
        } else {
            qqRadio.setChecked(true);
        }
        if (borrowCardInfo.getIsShowAliPay() > 0) {
            alipayRadio.setVisibility(View.GONE);
            alipayLine.setVisibility(View.GONE);
        } else {
            alipayRadio.setChecked(true);
        }
        // WeChat is processed last, so when it is shown it wins the default selection over Alipay
        // and QQ.
        if (borrowCardInfo.getIsShowWechat() > 0) {
            wechatRadio.setVisibility(View.GONE);
            wechatLine.setVisibility(View.GONE);
        } else {
            wechatRadio.setChecked(true);
        }
        payButton.setOnClickListener(new PayOptionClickListener(this));
    }

    /**
     * Delegates to AccountTasks with the success and fail tags defined above and a
     * BorrowPayCallback bound to this dialog.
     */
    final void payWithWechat(String payMoney) {
        new AccountTasks().rechargeWithFlag(activity, payMoney, "6004", PAY_SUCCESS_TAG, PAY_FAIL_TAG, new BorrowPayCallback(this), true);
    }

    /**
     * The pay type 3 is set both on the request object and as the order call argument, so the two
     * must stay in step if it changes.
     */
    final void payWithAliPay(String payMoney) {
        AliPayResult aliPayResult = new AliPayResult();
        aliPayResult.setMoney(payMoney);
        aliPayResult.setPayType(3);
        retrofit2.Call aliPayInfoHttpCall = new LoginPromptHelper().buildRequest(aliPayResult).create(RechargeApi.class)
                .createAliPayOrder(payMoney, 3);
        // Registering the call with the activity ties it to the activity's list of calls before it
        // is enqueued.
        activity.addCall(aliPayInfoHttpCall);
        RetrofitResultCallback<AliPayInfo> callback = new AliPayOrderCallback(this);
        callback.setDialog(activity, aliPayInfoHttpCall, "处理中，请稍候...", true);
        aliPayInfoHttpCall.enqueue(callback);
    }

    /**
     * Follows the same build, register, attach-progress and enqueue sequence as the Alipay path,
     * but with no pay type argument.
     */
    final void payWithQQPay(String payMoney) {
        QQPayResult qqPayResult = new QQPayResult();
        qqPayResult.setMoney(payMoney);
        retrofit2.Call qqPayInfoHttpCall = new LoginPromptHelper().buildRequest(qqPayResult).create(RechargeApi.class).createQqPayOrder(payMoney);
        activity.addCall(qqPayInfoHttpCall);
        RetrofitResultCallback<QQPayInfo> callback = new QQPayOrderCallback(this);
        callback.setDialog(activity, qqPayInfoHttpCall, "处理中，请稍候...", true);
        qqPayInfoHttpCall.enqueue(callback);
    }

    /**
     * Queries the borrow-card pay status for the given URL, using a request built with no body
     * object. Unlike the other pay paths, it passes false as the last setDialog argument.
     */
    final void payWithCoupon(String payUrl) {
        retrofit2.Call payStatusCall = new LoginPromptHelper().buildRequest(null).create(RechargeApi.class).getBorrowCardPayStatus(payUrl);
        activity.addCall(payStatusCall);
        RetrofitResultCallback<BorrowCardPayResult> callback = new BorrowCardPayCallback(this);
        callback.setDialog(activity, payStatusCall, "支付中，请稍候...", false);
        payStatusCall.enqueue(callback);
    }

    /**
     * Anchors the window to the bottom of the screen at full width. The height wraps its content
     * unless isFullScreen is set, in which case it fills the screen.
     */
    private void setWindowLayout(BorrowCardBuyDialog dialog, boolean isFullScreen) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        if (isFullScreen) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The attributes read at the top are written back after the gravity and layout changes.
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
    }
}
