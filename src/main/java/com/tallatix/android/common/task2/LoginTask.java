/*
 * Logs in with username, password and login type in the background. On status 100 it binds the
 * push alias, opens the profile screen when LoginActivity.returnAction asks for it, stores the
 * password in the user info, saves the login through the owner, reloads the shelf and posts a
 * refresh event. The response then reaches the callback whether or not it succeeded.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

import org.greenrobot.eventbus.EventBus;

class LoginTask extends BaseTask {
    final AccountTasks owner;
    final String username;
    final String password;
    final String loginType;
    final Activity resultActivity;
    final ResultCallback callback;

    LoginTask(AccountTasks owner, Activity activity, ApiService loader, String message, boolean showDialog, boolean cancelable, boolean ignoreError, String username, String password, String loginType, Activity resultActivity, ResultCallback callback) {
        super(activity, loader, message, showDialog, cancelable, ignoreError);
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.loginType = loginType;
        this.resultActivity = resultActivity;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        onLoginResult((RegisterLoginInfo) result);
    }

    @Override
    public Object runInBackground() throws Exception {
        return doLogin();
    }

    public RegisterLoginInfo doLogin() throws Exception {
        RegisterLoginInfo rli = owner.loader.login(username, password, loginType);
        if (rli.getResponseInfo().getStatus() == 100) {
            AppDialogHelper.bindPushAlias(rli.getUserInfo().getUsername());
            // returnAction is a static field read here. The profile screen is started before the
            // login info is saved.
            if ("unlogin_open_profile".equals(LoginActivity.returnAction)) {
                Intent i = new Intent(resultActivity, UserProfileActivity.class);
                resultActivity.startActivity(i);
            }
            // Set before saveLoginInfo so that the stored user info includes the password.
            rli.getUserInfo().setPassword(password);
            //设置用户数据
            owner.saveLoginInfo(rli);
            owner.refreshAfterLogin(resultActivity);
            // Posted last, after the login is saved and the shelf reload has started.
            EventBus.getDefault().post("event_bind_login_refresh");
        }
        return rli;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
    }

    public void onLoginResult(RegisterLoginInfo rli) {
        // Called without a null check and with the RegisterLoginInfo whatever its status.
        // Exceptions from runInBackground take the onError path instead.
        callback.onResult(rli);
    }
}
