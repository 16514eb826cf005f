/*
 * Flips a label's selection when the adapter reports a tap. The type switches between "1" and "0",
 * and the adapter is redrawn so the checked look follows.
 */
package com.tallatix.android.view.bookstore.yutang;

class ChoiceHobbyItemClickListener implements ChoiceHobbyAdapter.OnLabelClickListener {
    final YuTangChoiceHobbyActivity activity;

    ChoiceHobbyItemClickListener(YuTangChoiceHobbyActivity yuTangChoiceHobbyActivity) {
        this.activity = yuTangChoiceHobbyActivity;
    }

    public void onLabelClick(int i) {
        // Any type other than "1", including "0", becomes "1".
        this.activity.labels.get(i).setType(this.activity.labels.get(i).getType().equals("1") ? "0" : "1");
        this.activity.adapter.notifyDataSetChanged();
    }
}
