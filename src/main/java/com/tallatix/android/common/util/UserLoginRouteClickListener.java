/*
 * Click handler that cancels a MessageDialog and then routes by cached user info. It loads the
 * UserInfoModel cached under "user_info_tag". It opens RegisterActivity when no logged-in user is
 * found, and BoundPhoneActivity when one is.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.RegisterActivity;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
final class UserLoginRouteClickListener implements android.view.View.OnClickListener {
    final Activity activity;
    final MessageDialog dialog;

    UserLoginRouteClickListener(MessageDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is cancelled before the cache is read, so it closes whichever screen follows.
        this.dialog.cancel();
        UserInfoModel infoModel = (UserInfoModel) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "user_info_tag", UserInfoModel.class);
        // A missing cache entry is handled the same way as a cached user who is not logged in.
        if (infoModel == null || !infoModel.isLogin()) {
            this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity, BoundPhoneActivity.class));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
