/*
 * Offers a guest the ways to sign in: the phone button opens RegisterActivity, the account button
 * opens LoginActivity, and the three platform buttons call the same AppDialogHelper methods with
 * the "login" tag as the login screen does. It listens on the default EventBus from onCreate to
 * onDestroy so that a login finished on a screen it started can close it.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks a guest to log in before what needs an account (paying, rewards, the gift shop): a phone,
 * an account or a QQ, WeChat or Weibo login. The screen closes once a login succeeds.
 */
public class LoginTipActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tip);
        findViewById(R.id.login_tip_phone).setOnClickListener(this);
        findViewById(R.id.login_tip_account).setOnClickListener(this);
        findViewById(R.id.login_tip_qq).setOnClickListener(this);
        findViewById(R.id.login_tip_wechat).setOnClickListener(this);
        findViewById(R.id.login_tip_weibo).setOnClickListener(this);
        findViewById(R.id.login_tip_close).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch, so a click from any other view does
        // nothing.
        switch (v.getId()) {
            case R.id.login_tip_phone:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_tip_account:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.login_tip_qq:
                AppDialogHelper.loginAccount(this, "login");
                break;
            case R.id.login_tip_wechat:
                AppDialogHelper.loginAccountWithCallback(this, "login");
                break;
            case R.id.login_tip_weibo:
                AppDialogHelper.bindAccount(this, "login");
                break;
            case R.id.login_tip_close:
                finish();
                break;
        }
    }

    /**
     * Closes on the same close event as LoginActivity and also on the bind-refresh event; when
     * both screens are open, each finishes on its own as the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_login_closs".equals(event) || "event_bind_login_refresh".equals(event)) {
            finish();
        }
    }
}
