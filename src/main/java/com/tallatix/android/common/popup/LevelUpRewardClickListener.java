/*
 * Reward button of the level-up dialog: sends one claim request for the level and shows progress
 * while it runs. The claiming flag makes repeat taps do nothing until LevelUpRewardCallback clears
 * it after a network failure. The view fields are the dialog's widgets that the callback updates.
 */
package com.tallatix.android.common.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.RankGrowthTake;

@NBSInstrumented
class LevelUpRewardClickListener implements View.OnClickListener {
    final LevelUpDialog owner;
    final View progressView;
    final TextView contentView;
    final int level;
    final View rewardLayout;
    final View failView;
    final TextView levelMsgView;
    /**
     * Starts false and is set before the request is sent, so a second tap during the request is
     * ignored.
     */
    boolean claiming;

    LevelUpRewardClickListener(LevelUpDialog newTask, View progress, TextView content, int level, View getReward, View getFailView, TextView licenseContent) {
        super();
        this.owner = newTask;
        this.progressView = progress;
        this.contentView = content;
        this.level = level;
        this.rewardLayout = getReward;
        this.failView = getFailView;
        this.levelMsgView = licenseContent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!this.claiming) {
            EventTracker.trackEvent("levelup_GetRewards");
            this.claiming = true;
            progressView.setVisibility(View.VISIBLE);
            contentView.setText("领取中...");
            RankGrowthTake take = new RankGrowthTake();
            take.setLevel(level);
            // The owner's context is cast to Activity, so the task must be built with an Activity.
            new AccountTasks().sendJsonRequestWithFlag(new LevelUpRewardCallback(this), take, (Activity) owner.context, null, false, false, false, true, true);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
