/*
 * Shows one of two titles chosen by the boolean "isfromreg" extra and closes through
 * NewUserPrivilegeCloseListener.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * Tells a new user that the new-user privilege is theirs, after registering (extra "isfromreg")
 * or binding a phone; opened from the main screen's pop-up queue (NewUserPrivilegeDialog).
 */
public class NewUserPrivilegeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as false, so the screen then shows the phone-binding title.
        setContentView(R.layout.activity_newuser_privilege_result);
        ((TextView) findViewById(R.id.newuser_privilege_title)).setText(
                getIntent().getBooleanExtra("isfromreg", false) ? R.string.newuser_privilege_register
                        : R.string.newuser_privilege_bind);
        findViewById(R.id.newuser_privilege_close).setOnClickListener(new NewUserPrivilegeCloseListener(this));
    }
}
