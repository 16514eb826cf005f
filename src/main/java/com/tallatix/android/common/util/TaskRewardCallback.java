/*
 * Handles the reply to a reward claim sent by TaskRewardClickListener, updating that listener's
 * views and its claiming flag. Two outcomes reset the button so the user can tap again: a missing
 * or non-TaskGet reply, and code 203. Code 100 with data closes the claim dialog, posts two
 * EventBus events and shows the reward summary. Code 105, code 100 without data and any other code
 * swap the claim area for a failure message and leave claiming true.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.view.account.LoginTipActivity;

class TaskRewardCallback implements CallBackInterface {
    final TaskRewardClickListener listener;

    TaskRewardCallback(TaskRewardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object callBack(Object myobject) {
        // A null reply also fails the instanceof test. In either case the flag, label and spinner
        // are restored and a network-error toast is shown.
        if (myobject == null || !(myobject instanceof TaskGet)) {
            this.listener.claiming = false;
            this.listener.statusText.setText("领取任务奖励");
            this.listener.progressBar.setVisibility(View.GONE);
            ToolUtils.showCenterToast("网络异常，请连接网络后重试", false);
        } else {
            TaskGet claimReward = (TaskGet) myobject;
            switch (claimReward.getCode()) {
                case 100:
                    // This branch shows the same message as the default branch, so a success code
                    // without data counts as a failure.
                    if (claimReward.getData() == null) {
                        this.listener.claimContainer.setVisibility(View.GONE);
                        this.listener.failureView.setVisibility(View.VISIBLE);
                        this.listener.failureText.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                        break;
                    }
                    // Both string events go to the default EventBus first. Then the claim dialog
                    // is dismissed and the summary opens with the tadou, score and growth values
                    // and the reward name.
                    org.greenrobot.eventbus.EventBus.getDefault().post("event_book_order_reload");
                    org.greenrobot.eventbus.EventBus.getDefault().post("event_update_refresh_pensoncenter");
                    this.listener.rewardDialog.dismiss();
                    TaskGet.Data mData = claimReward.getData();
                    AppDialogHelper.showTaskRewardDialog(this.listener.activity, mData.getTadou(), mData.getScore(), mData.getGrowth(), "恭喜获得“" + this.listener.rewardName + "”奖励");
                    break;
                case 105:
                    this.listener.claimContainer.setVisibility(View.GONE);
                    this.listener.failureView.setVisibility(View.VISIBLE);
                    this.listener.failureText.setText("您已经领取过了，不要贪心哦！");
                    break;
                case 203:
                    // This resets the flag, label and spinner the same way as the no-reply case,
                    // then opens LoginTipActivity.
                    this.listener.claiming = false;
                    this.listener.statusText.setText("领取任务奖励");
                    this.listener.progressBar.setVisibility(View.GONE);
                    this.listener.activity.startActivity(new Intent(this.listener.activity, LoginTipActivity.class));
                    break;
                default:
                    this.listener.claimContainer.setVisibility(View.GONE);
                    this.listener.failureView.setVisibility(View.VISIBLE);
                    this.listener.failureText.setText("别着急，您的奖励可在“我的任务”页面中随时领取");
                    break;
            }
        }
        return null;
    }
}
