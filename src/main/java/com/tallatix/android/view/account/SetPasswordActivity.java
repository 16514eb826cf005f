/*
 * Collects the password on the last step of phone registration and checks it locally with
 * ToolUtils.isValidPassword. It then hands the phone number and password to
 * AccountTasks.setSettings, and SetPasswordCallback handles the answer. The back button and the
 * system back both go through onBackPressed, which shows a confirm dialog instead of finishing, so
 * leaving always passes through SetPasswordCancelCallback.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * The last step of a phone registration: the password of the new account. Leaving first asks
 * whether to give the registration up (SetPasswordCancelCallback).
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Read once from the launching intent; it is null if the caller did not put it, and it is
        // passed on as it is to setSettings.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        passwordEdit = (EditText) findViewById(R.id.set_password_edit);
        findViewById(R.id.set_password_submit).setOnClickListener(this);
        findViewById(R.id.set_password_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and submit views have this listener, so any other id is the submit button.
        if (v.getId() == R.id.set_password_back) {
            onBackPressed();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (ToolUtils.isValidPassword(password)) {
            // The registration captcha constant from RegisterActivity is passed along, so the
            // request is made as part of registration.
            new AccountTasks().setSettings(new SetPasswordCallback(this), this, phoneNumber, password,
                    RegisterActivity.CAPTCHA_REGISTER);
        } else {
            // Invalid input only shows a toast and no request is sent.
            ToolUtils.showToast(getString(R.string.login_password_have_special_characters), false);
        }
    }

    @Override
    public void onBackPressed() {
        AppDialogHelper.showExitConfirmDialog(this, getString(R.string.set_password_exit_prompt),
                getString(R.string.set_password_give_up), getString(R.string.set_password_continue),
                new SetPasswordCancelCallback(this));
    }
}
