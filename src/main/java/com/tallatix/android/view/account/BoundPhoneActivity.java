/*
 * Holds the screen state for binding a phone number. onClick checks the input before any request,
 * AccountTasks sends the requests, and the callback classes feed results back through the
 * package-private fields and methods. handler is created in onCreate because the count-down task
 * posts to it from the Timer's thread. The timer is cancelled in onDestroy, and codeSent decides
 * whether back asks before leaving.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.BindPhoneApi;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import java.util.Timer;

/**
 * Binds a phone to the account: a code is sent to it (SendCodeCallback), the button counts down,
 * and the code is checked with the binding (BindPhoneCallBack). A phone bound to another account
 * is taken over once the user agrees (bindPhone, BindPhoneCallback).
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    /** The captcha type of a phone binding. */
    static final String CAPTCHA_BIND = "3";

    EditText phoneEdit;
    EditText codeEdit;
    Button codeButton;
    ResponseInfo responseInfo;
    boolean codeSent;
    /** Seconds left until another code may be asked for. */
    int countdown = 60;
    Timer timer;
    BoundPhoneHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        handler = new BoundPhoneHandler(this);
        phoneEdit = (EditText) findViewById(R.id.bound_phone_number);
        codeEdit = (EditText) findViewById(R.id.bound_phone_code);
        codeButton = (Button) findViewById(R.id.bound_phone_get_code);
        codeButton.setOnClickListener(this);
        findViewById(R.id.bound_phone_submit).setOnClickListener(this);
        findViewById(R.id.bound_phone_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer thread here means no more ticks reach the handler once the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed once for every button, back included.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bound_phone_get_code:
                // Only the length is checked: exactly 11 characters after trimming. A 10-digit
                // entry, for example, shows the error toast and sends no request.
                if (phone.length() != 11) {
                    ToolUtils.showToast(getString(R.string.register_phone_error), false);
                } else {
                    requestVerifyCode(this, false);
                }
                break;
            case R.id.bound_phone_submit:
                String code = codeEdit.getText().toString().trim();
                // Submit needs both a full-length phone and a non-empty code; a failure of either
                // shows the same toast.
                if (phone.length() != 11 || TextUtils.isEmpty(code)) {
                    ToolUtils.showToast(getString(R.string.input_code_empty), false);
                } else {
                    // The bind request carries the phone, the current username, CAPTCHA_BIND and
                    // the code, with bound_phone_binding as its progress text.
                    new AccountTasks().sendRequest(new BindPhoneCallBack(this, phone, code), this,
                            getString(R.string.bound_phone_binding), phone, getUsername(), CAPTCHA_BIND, code);
                }
                break;
            case R.id.bound_phone_back:
                onBackPressed();
                break;
        }
    }

    private static String getUsername() {
        return ApplicationData.instance.getUserManager().getUsername();
    }

    /** Asks for a code; goOn sends the request again after the server asked to confirm it (199). */
    static void requestVerifyCode(BoundPhoneActivity activity, boolean goOn) {
        // The phone is read from the field again at call time, so a resend after a 199 answer uses
        // whatever the field holds then.
        new AccountTasks().sendMessageWithFlag(new SendCodeCallback(activity), activity,
                activity.phoneEdit.getText().toString().trim(), getUsername(), CAPTCHA_BIND, goOn);
    }

    /** The code is on its way: the button waits out the count-down (BoundPhoneCountdownTask, BoundPhoneHandler). */
    void startCountdown() {
        codeButton.setEnabled(false);
        codeButton.setBackgroundResource(R.drawable.login_btn_disable_bg);
        // The count resets to 60 on every start. The first tick runs at once (delay 0), then every
        // 1000 ms on the Timer's own thread.
        countdown = 60;
        timer = new Timer();
        timer.schedule(new BoundPhoneCountdownTask(this), 0, 1000);
    }

    /** Takes the phone over from the account it is bound to now. */
    void bindPhone(String phone, String code) {
        // The request goes straight through BindPhoneApi with the username the user manager holds
        // now, and BindPhoneCallback receives the answer.
        new LoginPromptHelper().buildRequest(null).create(BindPhoneApi.class)
                .bindPhone(phone, getUsername(), code).enqueue(new BindPhoneCallback(this));
    }

    /** The user as the binding answer gives it; the stored password stays when it has none. */
    void updateUserInfo(UserInfo userInfo) {
        // A null user is ignored and nothing is saved.
        if (userInfo != null) {
            saveUserInfo(userInfo);
        }
    }

    void saveUserInfo(UserInfo userInfo) {
        ApplicationData.instance.getUserManager().saveUserInfo(userInfo);
    }

    /** Once a code was sent, leaving asks first (ExitBindDialogCallback). */
    @Override
    public void onBackPressed() {
        if (codeSent) {
            AppDialogHelper.showExitConfirmDialog(this, getString(R.string.input_code_exit_prompt),
                    getString(R.string.input_code_exit), getString(R.string.bound_phone_continue), new ExitBindDialogCallback(this));
        } else {
            finish();
        }
    }
}
