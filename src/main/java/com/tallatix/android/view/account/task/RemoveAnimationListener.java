package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {

    final GrowthTaskFragment fragment;
    final int position;
    final View itemView;

    RemoveAnimationListener(GrowthTaskFragment growthTaskFragment, int i, View view) {
        fragment = growthTaskFragment;
        position = i;
        itemView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal by index relies on the position being captured when the row was bound; if the
        // list shifted in the meantime, a different entry is removed.
        fragment.taskList.remove(position);
        ((GrowthTaskFragment.TaskViewHolder)itemView.getTag()).needsRebind = true;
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
