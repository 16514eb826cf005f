/*
 * Finishes removing a claimed row once its collapse animation ends. The fragment's loading flag is
 * raised at start. At the end the task is taken out of the list and the animated row's holder is
 * flagged, so getView inflates a fresh row. The task is appended again unless restoreOnEnd is
 * true.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;

class TaskRemoveAnimListener implements Animation.AnimationListener {
    final DailyTaskFragment fragment;
    final TaskData.Task task;
    final View itemView;
    final boolean restoreOnEnd;

    TaskRemoveAnimListener(DailyTaskFragment fragment, TaskData.Task task, View itemView, boolean restoreOnEnd) {
        this.fragment = fragment;
        this.task = task;
        this.itemView = itemView;
        this.restoreOnEnd = restoreOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.loading = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The claimed task itself is taken out, wherever earlier claims have moved it.
        fragment.tasks.remove(task);
        ((DailyTaskFragment.TaskViewHolder) itemView.getTag()).needsReinflate = true;
        // With restoreOnEnd true the task is dropped; with false it moves to the end of the list.
        if (!restoreOnEnd) {
            fragment.tasks.add(task);
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.loadingLayout.postDelayed(new ResetLoadingRunnable(this), 500);
        // The tab hint is recomputed from whichever task is now first.
        fragment.updateTabHint(1, fragment.isFirstTaskReady());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
