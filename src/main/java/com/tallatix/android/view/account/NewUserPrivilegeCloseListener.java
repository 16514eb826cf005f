/*
 * Closes NewUserPrivilegeResultActivity when the view it listens on is clicked. The finish() call
 * sits between the NBSEventTraceEngine enter and exit hooks.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

// Referenced classes of package com.tallatix.android.view.account:
//            NewUserPrivilegeResultActivity

@NBSInstrumented
class NewUserPrivilegeCloseListener implements View.OnClickListener {

    final NewUserPrivilegeResultActivity activity;

    NewUserPrivilegeCloseListener(NewUserPrivilegeResultActivity privilegeResultActivity)
    {
        activity = privilegeResultActivity;
    }

    @Override
    public void onClick(View view)
    {
        // The enter and exit hooks are paired around the handler body; the exit hook runs only if
        // finish() returns normally.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
