/*
 * Reacts to a new period choice in the ranking screen's radio group unless the activity's
 * ignoreCheckedChange flag suppresses it. It copies the chosen button's label onto periodToggle,
 * unchecks the toggle and reloads only the current page's fragment.
 */
package com.tallatix.android.view.bookstore;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RankingCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final RankingListActivity activity;

    RankingCheckedChangeListener(RankingListActivity rankingListActivity) {
        this.activity = rankingListActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!activity.ignoreCheckedChange) {
            CharSequence text = ((RadioButton) activity.findViewById(checkedId)).getText();
            activity.periodToggle.setText(text);
            activity.periodToggle.setChecked(false);
            activity.fragments[activity.viewPager.getCurrentItem()].reload();
        }
    }
}
