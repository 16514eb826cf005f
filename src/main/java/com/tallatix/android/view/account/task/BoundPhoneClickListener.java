/*
 * Click handler for a growth-task row that sends the user either to phone binding or to
 * registration. It reads the cached user record from the app files directory under the key
 * "user_info_tag". A record that exists and reports itself logged in opens BoundPhoneActivity. Any
 * other case, including a missing cache, opens RegisterActivity. Both activities are started from
 * the activity of the fragment that owns the holder.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.RegisterActivity;

@NBSInstrumented
class BoundPhoneClickListener implements View.OnClickListener {
    final GrowthTaskFragment.TaskViewHolder holder;
    
    BoundPhoneClickListener(GrowthTaskFragment.TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the whole handler so the instrumentation engine records the
        // click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        UserInfoModel user = (UserInfoModel) FileUtil.loadCache(
                PathConstants.APP_FILES_DIR, "user_info_tag", UserInfoModel.class);
        // A missing cache and a cached logged-out user are treated the same way.
        if (user != null && user.isLogin()) {
            Intent i = new Intent(holder.fragment.activity,
                    BoundPhoneActivity.class);
            holder.fragment.activity.startActivity(i);
        } else {
            Intent i = new Intent(holder.fragment.activity, RegisterActivity.class);
            holder.fragment.activity.startActivity(i);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
