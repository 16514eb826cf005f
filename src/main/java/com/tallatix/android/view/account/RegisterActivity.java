/*
 * Checks the length of the typed phone number, then asks AccountTasks.verifyCode whether it is
 * registered, with PhoneRegisteredCallback handling the answer. The platform buttons start an
 * authorization through the settings helper, each with its own callback class, and
 * registerByPlatform resends a platform login from the values ShareHelper holds in static fields
 * after that authorization. The screen closes on either the register or the login close event from
 * the default EventBus.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallatix.android.common.account.ShareHelper;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers (or logs in) with a phone number: a number not yet registered goes on to the code
 * screen, a registered one is offered the login screen. QQ, WeChat and Weibo log in directly.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /** The captcha type of a registration. */
    static final String CAPTCHA_REGISTER = "1";

    RegisterLoginInfo loginInfo;

    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        findViewById(R.id.register_next).setOnClickListener(this);
        findViewById(R.id.register_login).setOnClickListener(this);
        findViewById(R.id.register_qq).setOnClickListener(this);
        findViewById(R.id.register_wechat).setOnClickListener(this);
        findViewById(R.id.register_weibo).setOnClickListener(this);
        findViewById(R.id.register_back).setOnClickListener(this);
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
            case R.id.register_next:
                // Only the trimmed length is checked, exactly 11 characters: " 13800138000 "
                // passes because trim removes the spaces, and so would "1380013800a", since no
                // digit check is made.
                if (phoneEdit.getText().toString().trim().length() != 11) {
                    ToolUtils.showToast(getString(R.string.register_phone_error), false);
                } else {
                    // getPhoneNumber trims again, so the number sent is the one whose length was
                    // checked.
                    new AccountTasks().verifyCode(new PhoneRegisteredCallback(this), this, getPhoneNumber());
                }
                break;
            case R.id.register_login:
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing after starting the login screen drops this one from the back stack, so
                // going back from login does not return here.
                finish();
                break;
            case R.id.register_qq:
                // The three platform branches differ only in the helper method and the callback
                // class; each passes this activity and the "login" tag.
                ApplicationData.instance.getSettingsHelper().shareToQQ(this, new RegisterQqCallback(this), "login");
                break;
            case R.id.register_wechat:
                ApplicationData.instance.getSettingsHelper().shareToWeixin(this, new RegisterWechatCallback(this), "login");
                break;
            case R.id.register_weibo:
                ApplicationData.instance.getSettingsHelper().shareToSina(this, new RegisterWeiboCallback(this), "login");
                break;
            case R.id.register_back:
                finish();
                break;
        }
    }

    private String getPhoneNumber() {
        return phoneEdit.getText().toString().trim();
    }

    /** The number is free: a code is sent to it on the next screen. */
    void continueRegister() {
        Intent intent = new Intent(this, InputCodeActivity.class);
        // The number is read from the field at this moment, not kept from the check, so the
        // current field text is what is passed on.
        intent.putExtra("phoneNumber", getPhoneNumber());
        startActivity(intent);
    }

    /**
     * The user agreed to switch to the account the platform login belongs to: the login is sent
     * again with the platform data kept from the authorization.
     */
    void registerByPlatform(String platform) {
        // The four ShareHelper values are static fields, so they must still hold this
        // authorization's data when the login is resent.
        new AccountTasks().loginWithThirdParty(this, platform, ShareHelper.shareTitle, ShareHelper.shareUrl,
                ShareHelper.shareImageUrl, ShareHelper.shareLink, false, new RegisterDirectCallback(this), "login");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_register_closs".equals(event) || "event_login_closs".equals(event)) {
            finish();
        }
    }
}
