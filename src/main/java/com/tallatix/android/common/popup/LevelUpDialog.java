/*
 * Queued pop-up task that announces a new user level, carried as its Integer data, and offers a
 * claim for the level reward. run() logs a display event, builds the dialog with a dismiss
 * listener, and shows the level. It hands the progress, label, reward and failure views to
 * LevelUpRewardClickListener, which sends the claim request. cancel() dismisses the dialog if it
 * is showing.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

public class LevelUpDialog extends PriorityTask<Integer> {
    /**
     * Package-visible so the listeners can dismiss it; LevelUpRewardCallback sets it to null after
     * a successful claim.
     */
    BaseDialog levelUpDialog;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public LevelUpDialog(Context context, Integer newLevel) {
        super(context, newLevel);
    }

    @Override
    public int createId() {
        // 4 << 12 is 16384.
        return 4 << 12;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        // Unboxing the Integer data throws if the task was built with null.
        final int level = getData();
        EventTracker.trackEvent("levelup_display");
        // show dialog
        View levelUpView = View.inflate(context, R.layout.dialog_levelup, null);
        levelUpDialog = new BaseDialog(context);
        levelUpDialog.setOnDismissListener(new LevelUpDismissListener(this));
        levelUpDialog.setCustomView(levelUpView);

        // change level
        TextView currentLevel = (TextView) levelUpView.findViewById(R.id.tv_dialog_levelup_mylevel);
        // A level of 5, for example, is shown as "Lv.5".
        currentLevel.setText("Lv." + level);
        // get failed show
        final View getFailView = levelUpView.findViewById(R.id.tv_getfaile);
        // 领取奖励
        final View getReward = levelUpView.findViewById(R.id.rl_get);
        // 领取中
        final View progress = levelUpView.findViewById(R.id.progress);
        final TextView content = (TextView) levelUpView.findViewById(R.id.tv_content);
        final TextView licenseContent = (TextView) levelUpView.findViewById(R.id.level_msg);
        // 取消按钮
        levelUpView.findViewById(R.id.cancel).setOnClickListener(new LevelUpCancelListener(this));
        // 领取
        levelUpView.findViewById(R.id.bt_get).setOnClickListener(new LevelUpRewardClickListener(this, progress, content, level, getReward, getFailView, licenseContent));

        levelUpDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        levelUpDialog.show();
    }

    @Override
    public void cancel() {
        if (levelUpDialog != null && levelUpDialog.isShowing()) {
            levelUpDialog.dismiss();
        }
    }
}
