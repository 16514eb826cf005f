/*
 * Logs in or binds an account through a third-party login call, using the credentials and tokens
 * given to the constructor. On status 100, requestLogin sets the push alias, may open the profile
 * screen, saves the login, refreshes state and posts a bind/login refresh event. It then returns
 * the result. onLoginResult may finish the activity and then either shows a failure toast or
 * passes the result to the callback. onError gives SSL and JSON failures their own toasts.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

class RegisterLoginTask extends BaseTask {
    final AccountTasks service;
    final String username2;
    final String password2;
    final String openId;
    final String unionId;
    final String accessToken;
    final boolean isBind;
    final String bindType;
    final Activity activity;
    final boolean finishOnResult;
    final CallBackInterface callBack;
    /**
     * Mutable copies of the credentials; requestLogin reads these rather than the final username2
     * and password2.
     */
    String username;
    String password;


    RegisterLoginTask(AccountTasks service, Activity activity, ApiService apiService, String requestTag, boolean showWaitDialog, boolean showErrorToast, boolean isAsync, String username, String password, String openId, String unionId, String accessToken, boolean isBind, String bindType, Activity activity1, boolean finishOnResult, CallBackInterface callBack) {
        super(activity, apiService, requestTag, showWaitDialog, showErrorToast, isAsync);
        this.service = service;
        this.username2 = this.username = username;
        this.password2 = this.password = password;
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.isBind = isBind;
        this.bindType = bindType;
        this.activity = activity1;
        this.finishOnResult = finishOnResult;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(Object result) {
        onLoginResult((RegisterLoginInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return requestLogin();
    }

    public RegisterLoginInfo requestLogin() throws Exception {
        RegisterLoginInfo registerLoginInfo = service.loader.thirdPartyLogin(openId, username, password, unionId, accessToken, isBind, bindType);
        // Only status 100 runs the login steps; other statuses are returned without an exception
        // and reach the callback like a success.
        if (registerLoginInfo.getResponseInfo().getStatus() == 100) {
            AppDialogHelper.bindPushAlias(registerLoginInfo.getUserInfo().getUsername());
            // The profile screen opens only when LoginActivity.openFrom holds
            // "unlogin_open_profile".
            if ("unlogin_open_profile".equals(LoginActivity.openFrom)) {
                activity.startActivity(new Intent(activity, UserProfileActivity.class));
            }
            service.saveLoginInfo(registerLoginInfo);
            service.refreshAfterLogin(activity);
            EventBus.getDefault().post("event_bind_login_refresh");
        }
        return registerLoginInfo;
    }

    @Override
    public void onError(Exception exception) {
        // SSL handshake and JSON parsing failures each get a fixed toast; all other exceptions go
        // to BaseTask's handling.
        if (exception instanceof SSLHandshakeException) {
            ToolUtils.showToast("微信网站证书出错", false);
        } else if (exception instanceof JSONException) {
            ToolUtils.showToast("微信获取信息失败，请重试或其他登录方式", true);
        } else {
            super.onError(exception);
        }
    }

    public void onLoginResult(RegisterLoginInfo registerLoginInfo) {
        // The activity is finished before the result is checked, so this happens even when the
        // result is null.
        if (finishOnResult) {
            activity.finish();
        }
        if (registerLoginInfo == null) {
            // A null result gives a bind-failure toast when bindType is "bind", and a
            // login-failure toast otherwise.
            if ("bind".equals(bindType)) {
                ToolUtils.showToast("绑定失败，请重试！", true);
            } else {
                ToolUtils.showToast("登录失败，请重试！", true);
            }
        } else if (callBack != null) {
            callBack.callBack(registerLoginInfo);
        }
    }
}
