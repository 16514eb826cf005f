/*
 * Handles the CD-key exchange reply for CDKeyExchangeActivity. It hides the loading view and
 * re-enables the exchange button, then either shows the success dialog or writes a red error into
 * the prompt text. A reply that is not an ExchangeGift is treated as a network problem.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 兑换礼品回调
 */
class ExchangeGiftCallback implements CallBackInterface {
    final CDKeyExchangeActivity activity;

    ExchangeGiftCallback(CDKeyExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object objectReturned) {
        // These two steps run before any branch, so each outcome, including an empty or failed
        // reply, lets the user try again.
        activity.loadingView.setVisibility(View.GONE);
        activity.exchangeButton.setEnabled(true);
        // instanceof is false for null, so a null reply also takes this network-empty branch.
        if (!(objectReturned instanceof ExchangeGift)) {
            activity.promptText.setText(activity.getString(R.string.gift_prompt_network_empty));
            // 错误状态
            activity.promptText.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
        } else {
            ExchangeGift exchangeGift = (ExchangeGift) objectReturned;
            // Code 100 with data is success: the close-menu event is posted, the field is cleared
            // and refocused, and the result goes to the success dialog.
            if (exchangeGift != null && exchangeGift.getData() != null && exchangeGift.getCode() == 100) {
                ExchangeGiftResult data = exchangeGift.getData();
                EventBus.getDefault().post("event_close_menu_info");
                activity.codeEdit.setText("");
                activity.codeEdit.requestFocus();
                activity.codeEdit.setSelection(0);
                // 兑换成功
                AppDialogHelper.showExchangeSuccessDialog(activity, data);
            } else if (exchangeGift != null && exchangeGift.getCode() != 100) {
                // Code 2 gets a fixed hint string; any other code that is not 100 shows the
                // server's own message.
                if (exchangeGift.getCode() == 2) {
                    activity.promptText.setText(activity.getString(R.string.gift_edit_hint_error));
                    // 错误状态
                    activity.promptText.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
                } else {
                    activity.promptText.setText(exchangeGift.getMessage());
                    // 错误状态
                    activity.promptText.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
                }
            } else if (exchangeGift != null && exchangeGift.getData() == null && exchangeGift.getCode() == 100) {
                activity.promptText.setText(activity.getString(R.string.gift_prompt));
                // 错误状态
                activity.promptText.setTextColor(activity.getResources().getColor(R.color.btn_red_def));
            }
        }
        return null;
    }
}
