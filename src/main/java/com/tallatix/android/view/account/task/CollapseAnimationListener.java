/*
 * Brackets a claimed task row's collapse. The fragment's animating flag goes up when the animation
 * starts. When it ends, the list is rebuilt with the task last, and the flag is cleared half a
 * second later.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;

class CollapseAnimationListener implements Animation.AnimationListener {
    final WeeklyTaskFragment outer;
    final TaskData.Task task;
    final View itemView;

    CollapseAnimationListener(WeeklyTaskFragment outer, TaskData.Task task, View itemView) {
        this.outer = outer;
        this.task = task;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        outer.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removing and re-adding moves the task to the end, and the old holder is flagged so
        // getView inflates a new row instead of reusing the hidden view.
        outer.tasks.remove(task);
        ((WeeklyTaskFragment.TaskViewHolder) itemView.getTag()).needsRebind = true;
        outer.tasks.add(task);
        outer.adapter.notifyDataSetChanged();
        outer.loadingView.postDelayed(new ResetFlagRunnable(CollapseAnimationListener.this),
                500);
        outer.updateTabHint(2, outer.isFirstTaskPending());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
