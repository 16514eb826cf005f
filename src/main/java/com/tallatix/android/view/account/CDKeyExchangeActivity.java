/*
 * Reads a gift code, checks that it is not blank, and sends it as an ExchangeGift request. The
 * answer goes to ExchangeGiftCallback, which is given this activity. The back button shares
 * onClick with the exchange button, while the clear button has its own listener.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * Exchanges a gift code (CD key); ExchangeGiftCallback shows the gift or the reason it failed.
 */
public class CDKeyExchangeActivity extends BaseActivity implements View.OnClickListener {

    EditText codeEdit;
    Button exchangeButton;
    View loadingView;
    TextView promptText;

    private final AccountTasks accountTasks = new AccountTasks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdkey_exchange);
        codeEdit = (EditText) findViewById(R.id.cdkey_code);
        exchangeButton = (Button) findViewById(R.id.cdkey_exchange);
        loadingView = findViewById(R.id.cdkey_loading);
        promptText = (TextView) findViewById(R.id.cdkey_prompt);
        exchangeButton.setOnClickListener(this);
        findViewById(R.id.cdkey_clear).setOnClickListener(new ClearCodeClickListener(this));
        findViewById(R.id.cdkey_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and exchange buttons are wired to this listener, so any id other than back
        // means exchange.
        if (v.getId() == R.id.cdkey_back) {
            finish();
            return;
        }
        String code = codeEdit.getText().toString().trim();
        // The code is trimmed first, so a code of only spaces counts as empty: the prompt turns
        // red and no request is sent.
        if (code.length() == 0) {
            promptText.setText(getString(R.string.gift_prompt_empty));
            promptText.setTextColor(getResources().getColor(R.color.btn_red_def));
            return;
        }
        ExchangeGift exchangeGift = new ExchangeGift();
        exchangeGift.setEcode(code);
        // The button is disabled before sending, so a second tap cannot send the same code again
        // while this request is out.
        loadingView.setVisibility(View.VISIBLE);
        exchangeButton.setEnabled(false);
        accountTasks.sendJsonRequestWithFlag(new ExchangeGiftCallback(this), exchangeGift, this, null, false, false, false, true, true);
    }
}
