package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {

    final TaskGrowthFragment2 fragment;
    final int position;
    final View itemView;

    RemoveAnimationListener(TaskGrowthFragment2 taskgrowthfragment2, int i, View view) {
        fragment = taskgrowthfragment2;
        position = i;
        itemView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal by index relies on the position being captured when the row was bound; if the
        // list shifted in the meantime, a different entry is removed.
        fragment.taskList.remove(position);
        ((TaskGrowthFragment2.TaskViewHolder)itemView.getTag()).needsRebind = true;
        fragment.adapter.notifyDataSetChanged();
        // animating stays true for 500 ms after the removal, which blocks new claims while the
        // list settles.
        fragment.listView.postDelayed(new ResetAnimatingRunnable(this), 500L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.animating = true;
    }
}
