/*
 * Tag click handler for the hot-word tag list: it logs a Search_Hotword event, then has the search
 * activity search for the tapped tag.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.customControls.TagListView;

class HotwordTagListener implements TagListView.OnTagClickListener {
    final SearchBookActiviy activity;

    HotwordTagListener(SearchBookActiviy activiy) {
        activity = activiy;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        EventTracker.trackEvent("Search_Hotword");
        activity.search(tag);
    }
}
