/*
 * Handles the period toggle: every change, on or off, records the rankinglist_period event, then a
 * checked toggle shows the period menu and an unchecked one hides it.
 */
package com.tallatix.android.view.bookstore;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.EventTracker;

class RankingPeriodCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RankingListActivity activity;

    RankingPeriodCheckListener(RankingListActivity rankingListActivity) {
        this.activity = rankingListActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.trackEvent("rankinglist_period");
        if (isChecked) {
            activity.showPeriodMenu();
        } else {
            activity.hidePeriodMenu();
        }
    }
}
