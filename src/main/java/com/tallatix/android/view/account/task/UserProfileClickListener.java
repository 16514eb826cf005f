/*
 * Click handler that opens the user profile for a logged-in user and the login screen otherwise.
 * It reads the same cached user record as the phone-binding handler, from the app files directory
 * under "user_info_tag". A record that exists and reports itself logged in opens
 * UserProfileActivity. A missing record or a logged-out user opens LoginActivity instead.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

@NBSInstrumented
class UserProfileClickListener implements View.OnClickListener {
    final GrowthTaskFragment.TaskViewHolder holder;
    
    UserProfileClickListener(GrowthTaskFragment.TaskViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for click tracing.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        UserInfoModel user = (UserInfoModel) FileUtil.loadCache(
                PathConstants.APP_FILES_DIR, "user_info_tag", UserInfoModel.class);
        // A missing cache is handled the same way as a logged-out user.
        if (user != null && user.isLogin()) {
            Intent i = new Intent(holder.fragment.activity,
                    UserProfileActivity.class);
            holder.fragment.activity.startActivity(i);
        } else {
            Intent i = new Intent(holder.fragment.activity, LoginActivity.class);
            holder.fragment.activity.startActivity(i);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
