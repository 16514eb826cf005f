/*
 * A code is sent to, or checked against, a phone number of exactly 11 characters. A sent code
 * starts a one-second Timer whose CountdownTask works with FindPasswordHandler on countdown and
 * codeButton. The verify request goes to VerifyPhoneCallBack with the phone, and codeSent makes
 * leaving ask first. onDestroy cancels the timer.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import java.util.Timer;

/**
 * Finds a lost password through the bound phone: a code is sent to it (the button counts down
 * until another may be asked for), and a right code opens ResetPasswordActivity.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    /** The captcha type of a password reset. */
    static final String CAPTCHA_FIND_PASSWORD = "2";

    ResponseInfo responseInfo;
    /** Seconds left until another code may be asked for. */
    int countdown = 60;
    Button codeButton;
    Timer timer;
    FindPasswordHandler handler;

    private EditText phoneEdit;
    private EditText codeEdit;
    private boolean codeSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        handler = new FindPasswordHandler(this);
        phoneEdit = (EditText) findViewById(R.id.find_password_phone);
        codeEdit = (EditText) findViewById(R.id.find_password_code);
        codeButton = (Button) findViewById(R.id.find_password_get_code);
        codeButton.setOnClickListener(this);
        findViewById(R.id.find_password_next).setOnClickListener(this);
        findViewById(R.id.find_password_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // The timer is cancelled so no tick runs after the screen is gone.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.find_password_get_code:
                // Only the length is checked: anything but 11 characters gets the error toast and
                // no request.
                if (phone.length() != 11) {
                    ToolUtils.showToast(getString(R.string.register_phone_error), false);
                } else {
                    // The username argument is empty here; only the phone and the reset captcha
                    // type go with it.
                    new AccountTasks().sendMessage(new PasswordResponseCallback(this), this, phone, "", CAPTCHA_FIND_PASSWORD);
                }
                break;
            case R.id.find_password_next:
                String code = codeEdit.getText().toString().trim();
                // Both an 11-character phone and a non-empty code are needed; a failure of either
                // gives the same toast.
                if (phone.length() != 11 || TextUtils.isEmpty(code)) {
                    ToolUtils.showToast(getString(R.string.input_code_empty), false);
                } else {
                    new AccountTasks().sendRequest(new VerifyPhoneCallBack(this, phone), this,
                            getString(R.string.input_code_verifying), phone, "", CAPTCHA_FIND_PASSWORD, code);
                }
                break;
            case R.id.find_password_back:
                // The back button goes through onBackPressed, so it also asks first once a code
                // was sent.
                onBackPressed();
                break;
        }
    }

    /** The code is on its way: the button waits out the count-down (CountdownTask, FindPasswordHandler). */
    void onCodeSent() {
        codeSent = true;
        ToolUtils.showToast(getString(R.string.code_sent), false);
        codeButton.setEnabled(false);
        codeButton.setBackgroundResource(R.drawable.login_btn_disable_bg);
        // countdown is reset on each send, so a later send waits out the full count again.
        countdown = 60;
        timer = new Timer();
        // No delay and a 1000 ms period: the first tick runs at once, then one runs each second.
        timer.schedule(new CountdownTask(this), 0, 1000);
    }

    /** Once a code was sent, leaving asks first (FindPasswordFinishCallBack). */
    @Override
    public void onBackPressed() {
        if (codeSent) {
            AppDialogHelper.showExitConfirmDialog(this, getString(R.string.input_code_exit_prompt),
                    getString(R.string.input_code_exit), getString(R.string.input_code_wait), new FindPasswordFinishCallBack(this));
        } else {
            finish();
        }
    }
}
