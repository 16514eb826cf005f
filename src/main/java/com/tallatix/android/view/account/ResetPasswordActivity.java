/*
 * Checks that the two entries match and that ToolUtils.isValidPassword accepts the new password
 * before sending the phone number, the password and the find-password captcha type through
 * AccountTasks.setSettings.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * Sets a new password for the phone that FindPasswordActivity verified (extra "phoneNumber");
 * ResetPasswordCallback then opens the login screen.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private EditText confirmEdit;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        passwordEdit = (EditText) findViewById(R.id.reset_password_new);
        confirmEdit = (EditText) findViewById(R.id.reset_password_confirm);
        findViewById(R.id.reset_password_submit).setOnClickListener(this);
        findViewById(R.id.reset_password_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and submit are bound to this listener, so every other click here is a submit.
        if (v.getId() == R.id.reset_password_back) {
            finish();
            return;
        }
        String password = passwordEdit.getText().toString();
        // Compared untrimmed, so a trailing space in one field alone is a mismatch; the match is
        // checked before validity, so its message shows first.
        if (!password.equals(confirmEdit.getText().toString())) {
            ToolUtils.showToast(getString(R.string.reset_password_mismatch), false);
        } else if (!ToolUtils.isValidPassword(password)) {
            ToolUtils.showToast(getString(R.string.login_password_have_special_characters), false);
        } else {
            // A missing "phoneNumber" extra leaves this null when sent.
            new AccountTasks().setSettings(new ResetPasswordCallback(this), this, phoneNumber, password,
                    FindPasswordActivity.CAPTCHA_FIND_PASSWORD);
        }
    }
}
