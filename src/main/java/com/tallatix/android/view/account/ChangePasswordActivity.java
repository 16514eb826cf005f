/*
 * Shows the change-password form with the account name filled in from the user manager.
 * PasswordSubmitListener gets all three fields, and FocusChangeListener watches the new-password
 * field.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * Changes the password of the account: PasswordSubmitListener checks the three fields and sends
 * the change.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        EditText accountEdit = (EditText) findViewById(R.id.change_password_account);
        EditText oldPasswordEdit = (EditText) findViewById(R.id.change_password_old);
        EditText newPasswordEdit = (EditText) findViewById(R.id.change_password_new);
        // The account field starts with the logged-in username, so the user types only the old and
        // new passwords.
        accountEdit.setText(ApplicationData.instance.getUserManager().getUsername());
        newPasswordEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        findViewById(R.id.change_password_submit).setOnClickListener(
                new PasswordSubmitListener(this, accountEdit, oldPasswordEdit, newPasswordEdit));
        findViewById(R.id.change_password_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, so every click here closes the screen.
        finish();
    }
}
