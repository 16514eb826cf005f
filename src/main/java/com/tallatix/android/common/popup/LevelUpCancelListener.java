/*
 * Cancel button of the level-up dialog: dismisses the owner's levelUpDialog if the field is still
 * set. The null check matters because LevelUpRewardCallback sets that field to null after a
 * successful claim.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LevelUpCancelListener implements View.OnClickListener {
    final LevelUpDialog owner;

    LevelUpCancelListener(LevelUpDialog newTask) {
        super();
        this.owner = newTask;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.owner.levelUpDialog != null) {
            this.owner.levelUpDialog.dismiss();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
