/*
 * A click listener bound to a reward dialog and the activity beneath it.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * "Go to the bookshelf" in a reward dialog: closes the dialog and the screen under it and turns
 * the main screen to its shelf tab, as tadu:myshelf does.
 */
@NBSInstrumented
final class GradeBookshelfClickListener implements View.OnClickListener {
    final BaseDialog dialog;
    final Activity activity;

    GradeBookshelfClickListener(BaseDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.dismiss();
        // The event is posted on the default EventBus before this activity finishes, and the
        // dialog is dismissed first, so it is not left attached to a finishing activity.
        EventBus.getDefault().post(new EventMessage(65537, 0));
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
