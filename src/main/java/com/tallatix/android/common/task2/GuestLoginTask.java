/*
 * Registers a guest account in the background unless a logged-in user already has a session, then
 * stores the login and reports to a ResultCallback. syncLogin() yields null when there is nothing
 * to do, false when no session exists anywhere, or true once the login is saved; it throws on any
 * status other than 100. handleLoginResult posts the refresh events only for true, and onError
 * turns any exception into false.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.RegisterLoginInfo;

/**
 * Login app
 */
class GuestLoginTask extends BaseTask {

    final AccountTasks repository;

    final ResultCallback callback;

    GuestLoginTask(AccountTasks context, Activity owner, ResultCallback listener) {
        super(owner);
        this.repository = context;
        this.callback = listener;
    }

    @Override
    public void onPostExecute(Object result) {
        // Overriding this bypasses the onResult/onSuccess chain; the cast requires doInBackground
        // to return a Boolean or null.
        handleLoginResult((Boolean) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return syncLogin();
    }

    public Boolean syncLogin() throws Exception {
        // Both conditions must hold: a logged-in user without a session id still goes on to
        // register a guest.
        if (ApplicationData.instance.getUserManager().isLoggedIn()) {
            if (!TextUtils.isEmpty(ApplicationData.instance.getUserManager()
                    .getSessionId())) {
                return null;
            }
        }
        // Uses the loader held by AccountTasks, since this task's own loader is null from the
        // one-argument constructor.
        RegisterLoginInfo info = repository.loader.registerGuest();
        if (info.getResponseInfo().getStatus() == 100) {
            // Fails only when neither the stored user nor the response has a session id.
            if (TextUtils.isEmpty(ApplicationData.instance.getUserManager()
                    .getSessionId())
                    && TextUtils.isEmpty(info.getUserInfo().getSessionId())) {
                return false;
            } else {
                AppDialogHelper.bindPushAlias(
                        info.getUserInfo().getUsername());
                // Saves the login and then updates the bookshelf username, so shelf rows follow
                // the new account.
                repository.saveLoginResult(info, false);
                new BookShelfDao().replaceDefaultUserName(info.getUserInfo()
                        .getUsername());
                return true;
            }
        } else {
            // The exception goes through TaskHolder and deliver() into onError below, so the
            // callback receives false and no dialog is shown.
            throw new ResponseException(info.getResponseInfo());
        }
    }

    @Override
    public void onError(Exception e) {
        // Does not call super, so the stack trace is not printed; with no dialog flags set,
        // BaseTask would only have logged it anyway.
        if (callback != null) {
            callback.onResult(false);
        }
    }

    // ------------------------------------------------------------------------
    // Result handling
    // ------------------------------------------------------------------------

    public void handleLoginResult(Boolean result) {
        // null 表示已登录，无需处理
        if (result != null && result) {
            org.greenrobot.eventbus.EventBus.getDefault().post("event_td_main_refresh");
            org.greenrobot.eventbus.EventBus.getDefault().post("event_reset_user_info_data");
            org.greenrobot.eventbus.EventBus.getDefault().post("event_register_success_upload_readingprefandage");
            org.greenrobot.eventbus.EventBus.getDefault().post("event_td_main_get_pop_message");
        }
        if (callback != null) {
            // The callback also receives null when a session already existed, not only true or
            // false.
            callback.onResult(result);
        }
    }
}
