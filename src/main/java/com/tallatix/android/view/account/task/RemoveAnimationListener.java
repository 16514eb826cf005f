/*
 * Finishes removing a task once its row's collapse animation ends, and keeps the fragment's
 * animating flag set from the animation's start until 500 ms after its end.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;

class RemoveAnimationListener implements Animation.AnimationListener {

    final GrowthTaskFragment fragment;
    final TaskData.Task task;
    final View itemView;

    RemoveAnimationListener(GrowthTaskFragment growthTaskFragment, TaskData.Task task, View view) {
        fragment = growthTaskFragment;
        this.task = task;
        itemView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.taskList.remove(task);
        ((GrowthTaskFragment.TaskViewHolder)itemView.getTag()).needsRebind = true;
        fragment.adapter.notifyDataSetChanged();
        // ResetAnimatingRunnable clears animating after a further 500 ms.
        fragment.listView.postDelayed(new ResetAnimatingRunnable(this), 500L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.animating = true;
    }
}
