/*
 * Starts payment for the borrow card when confirm is clicked. The checked price option chooses the
 * special or the normal amount, and the checked pay method chooses which host payment call runs,
 * each given the amount in its own format.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.fenshu.R;

/**
 * 确定支付
 */
@NBSInstrumented
class PayOptionClickListener implements View.OnClickListener {
    final BorrowCardBuyDialog host;

    PayOptionClickListener(BorrowCardBuyDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String closeAmount;
        if (host.moneyGroup.getCheckedRadioButtonId() == R.id.borrowcard_buy_dialog_special_rb) {
            closeAmount = host.borrowCardInfo.getSpecialMoney() + "";
        } else {
            closeAmount = host.borrowCardInfo.getNormalMoney() + "";
        }
        // Example: an amount rendered as "30" becomes "30,3" for WeChat, "30" for Alipay and
        // "30_3" for QQ. If no pay method is checked, no case matches and nothing starts.
        switch (host.payGroup.getCheckedRadioButtonId()) {
            case R.id.borrowcard_buy_dialog_wechat_rb:
                host.payWithWechat(closeAmount + ",3");
                break;
            case R.id.borrowcard_buy_dialog_alipay_rb:
                host.payWithAliPay(closeAmount);
                break;
            case R.id.borrowcard_buy_dialog_qq_rb:
                host.payWithQQPay(closeAmount + "_3");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
