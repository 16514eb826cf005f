/*
 * Tag click handler for the search history list: it logs a Search_History event and searches for
 * the tapped tag.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.customControls.TagListView;

class SearchHistoryTagListener implements TagListView.OnTagClickListener {
    final SearchBookActiviy activity;

    SearchHistoryTagListener(SearchBookActiviy activiy) {
        activity = activiy;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        EventTracker.trackEvent("Search_History");
        activity.search(tag);
    }
}
