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

/**
 * Chooses a screen from the cached user info file, not from live state.
 */
@NBSInstrumented
class UserProfileClickListener implements View.OnClickListener {
    final TaskAdapter.TaskViewHolder holder;
    
    UserProfileClickListener(TaskAdapter.TaskViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        UserInfoModel user = (UserInfoModel) FileUtil.loadCache(
                PathConstants.APP_FILES_DIR, "user_info_tag", UserInfoModel.class);
        // A missing cache file or a logged-out user leads to the login screen.
        if (user != null && user.isLogin()) {
            Intent i = new Intent(holder.owner.activity,
                    UserProfileActivity.class);
            holder.owner.activity.startActivity(i);
        } else {
            Intent i = new Intent(holder.owner.activity, LoginActivity.class);
            holder.owner.activity.startActivity(i);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
