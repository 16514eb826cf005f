/*
 * Click handler that dismisses the dialog and then opens UserSpaceActivity. The intent is built
 * with the application context but started through the activity, so no new-task flag is needed and
 * the new screen joins the activity's task.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
class PopupUserSpaceClickListener implements View.OnClickListener {
    final YuTangActivity activity;
    final BaseDialog dialog;

    PopupUserSpaceClickListener(YuTangActivity yuTangActivity, BaseDialog baseDialog) {
        this.activity = yuTangActivity;
        this.dialog = baseDialog;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), UserSpaceActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
