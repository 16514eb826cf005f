/*
 * Confirm button of the main-position dialog. It logs an analytics event chosen by the stored main
 * position, dismisses the dialog, and then calls AppDialogHelper.closeAllDialogs with the owner's
 * context.
 */
package com.tallatix.android.common.popup;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;

@NBSInstrumented
class ConfirmExitClickListener implements View.OnClickListener {
    final MainPositionDialog owner;

    ConfirmExitClickListener(MainPositionDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // Reads the value MainPositionCheckListener last stored: 0 logs the bookshelf event, 1
        // logs the bookstore event, and any other value logs nothing.
        switch (PreferenceUtils.getAppFlagIntOrZero("themainposition")) {
            case 0: {
                EventTracker.trackEvent("Exitpopup_bookshelf_confirm");
                break;
            }
            case 1: {
                EventTracker.trackEvent("Exitpopup_bookstore_confirm");
            }
        }

        this.owner.popupDialog.dismiss();
        // The cast requires the task to have been built with an Activity context.
        AppDialogHelper.closeAllDialogs((Activity) this.owner.context);
        NBSEventTraceEngine.onClickEventExit();
    }
}
