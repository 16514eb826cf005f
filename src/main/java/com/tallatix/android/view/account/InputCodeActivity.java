/*
 * Opening the screen registers for EventBus and sends the first code at once. Each send starts
 * InputCodeCountDownTimer, which runs COUNT_DOWN_MS in one-second ticks and works on
 * sendCodeButton. The typed code goes with the phone, the username and
 * RegisterActivity.CAPTCHA_REGISTER to VerifyCodeCallBack, which reaches onVerifySuccess.
 * onDestroy stops the timer and unregisters, matching onCreate.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sends a code to the phone being registered, counts down until another may be asked for, and
 * checks the code the user types; a right code goes on to setting the password.
 */
public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

    /** Sixty seconds between two codes. */
    private static final long COUNT_DOWN_MS = 60 * 1000L;

    InputCodeCountDownTimer countDownTimer;
    Button sendCodeButton;

    private EditText codeEdit;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        // The phone comes from the opening intent's "phoneNumber" extra, and it is shown, sent and
        // passed on unchanged.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        ((TextView) findViewById(R.id.input_code_phone)).setText(phoneNumber);
        codeEdit = (EditText) findViewById(R.id.input_code_edit);
        sendCodeButton = (Button) findViewById(R.id.input_code_send);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.input_code_next).setOnClickListener(this);
        findViewById(R.id.input_code_back).setOnClickListener(this);
        countDownTimer = new InputCodeCountDownTimer(this, COUNT_DOWN_MS, 1000L);
        EventBus.getDefault().register(this);
        // The first code is asked for as soon as the screen opens, without a tap.
        sendCode();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps the timer from ticking into a destroyed screen.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Asks for a code and starts the count-down; SendCodeCallBack handles a refusal. */
    private void sendCode() {
        // The count-down starts before the request is sent, so the button waits even when sending
        // fails.
        countDownTimer.start();
        new AccountTasks().sendMessage(new SendCodeCallBack(this), this, phoneNumber,
                ApplicationData.instance.getUserManager().getUsername(), RegisterActivity.CAPTCHA_REGISTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_code_send:
                sendCode();
                break;
            case R.id.input_code_next:
                String code = codeEdit.getText().toString().trim();
                // The code is trimmed, so blanks alone count as empty and nothing is sent.
                if (TextUtils.isEmpty(code)) {
                    ToolUtils.showToast(getString(R.string.input_code_empty), false);
                } else {
                    new AccountTasks().sendRequest(new VerifyCodeCallBack(this), this, getString(R.string.input_code_verifying),
                            phoneNumber, ApplicationData.instance.getUserManager().getUsername(),
                            RegisterActivity.CAPTCHA_REGISTER, code);
                }
                break;
            case R.id.input_code_back:
                onBackPressed();
                break;
        }
    }

    /** The code is right: the new account gets its password next. */
    void onVerifySuccess() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        // This screen is not finished here; it stays under SetPasswordActivity until a closing
        // event or the user ends it.
        startActivity(intent);
    }

    /** The message may be late: leaving asks first (RegisterCodeCancelCallBack). */
    @Override
    public void onBackPressed() {
        // Always asks first, with no check of whether a code went out.
        AppDialogHelper.showExitConfirmDialog(this, getString(R.string.input_code_exit_prompt),
                getString(R.string.input_code_exit), getString(R.string.input_code_wait), new RegisterCodeCancelCallBack(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Either of these two events closes this screen; the subscriber runs on the main thread.
        if ("event_register_closs".equals(event) || "event_login_closs".equals(event)) {
            finish();
        }
    }
}
