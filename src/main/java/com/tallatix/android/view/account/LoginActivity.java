/*
 * Collects a user name and password and hands them to AccountTasks.login with a
 * LoginResultListener bound to this activity. The other buttons open registration or password
 * recovery, or start a platform login through AppDialogHelper with the "login" tag. The static
 * returnAction and openFrom are reset from the intent on every onCreate, so they hold the value of
 * the most recently created login screen, not one per instance. The screen listens on the default
 * EventBus for its whole life and finishes when the close event is posted.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Logs in with a user name and password (LoginResultListener handles the reply), or with QQ,
 * WeChat or Weibo; links to registration and to finding a lost password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The "unlogin_open_profile" extra of the intent that opened the screen: the login tasks open
     * the profile after a login started from there.
     */
    public static String returnAction;
    /**
     * Set to the same value as returnAction in onCreate; being static, it is overwritten by any
     * later login screen.
     */
    public static String openFrom;

    RegisterLoginInfo loginInfo;
    /** Wrong passwords in a row on this screen. */
    int passwordErrorCount;

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A missing extra makes both static fields null, which also clears a value left by an
        // earlier login screen.
        returnAction = getIntent().getStringExtra("unlogin_open_profile");
        openFrom = returnAction;
        usernameEdit = (EditText) findViewById(R.id.login_username);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_back).setOnClickListener(this);
        // Registered after every view is bound and paired with the unregister in onDestroy;
        // without that unregister the default bus would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // TextUtils.isEmpty does not trim, so a field holding only spaces passes this
                // check; only the user name is trimmed when sent, and the password goes exactly as
                // typed.
                if (TextUtils.isEmpty(usernameEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
                    ToolUtils.showToast(getString(R.string.login_input_empty), false);
                } else {
                    // true marks the first attempt, which setLoading turns into the string "false"
                    // for the switch flag.
                    setLoading(true);
                }
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_forget_password:
                EventTracker.trackEvent("login_forget");
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.login_qq:
                AppDialogHelper.loginAccount(this, "login");
                break;
            case R.id.login_wechat:
                AppDialogHelper.loginAccountWithCallback(this, "login");
                break;
            case R.id.login_weibo:
                AppDialogHelper.bindAccount(this, "login");
                break;
            case R.id.login_back:
                finish();
                break;
        }
    }

    /**
     * Sends the login. A first attempt asks the server not to take the account over from another
     * login; after the user agrees to switch (status 171) it is sent again with firstAttempt false.
     */
    void setLoading(boolean firstAttempt) {
        // The flag is the negation as a string: firstAttempt true sends "false", firstAttempt
        // false sends "true".
        new AccountTasks().login(this, usernameEdit.getText().toString().trim(), passwordEdit.getText().toString(),
                String.valueOf(!firstAttempt), new LoginResultListener(this));
    }

    /** A registration or phone login elsewhere in the flow also ends this screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Only this exact string closes the screen; any other String posted on the default bus is
        // ignored here.
        if ("event_login_closs".equals(event)) {
            finish();
        }
    }
}
