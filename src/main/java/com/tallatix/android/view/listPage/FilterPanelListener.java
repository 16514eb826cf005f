/*
 * Responds to offset changes of an extended layout on the share book list screen by showing or
 * hiding the activity's filter panel and switching the arrow icon between its down and up images.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.tallatix.android.view.customControls.ExtendedLayout;
import com.tallatix.fenshu.R;

class FilterPanelListener implements ExtendedLayout.OffsetChangeListener {
    final ShareBookListActivity activity;

    FilterPanelListener(ShareBookListActivity sharebooklistactivity) {
        activity = sharebooklistactivity;
    }

    @Override
    public void onOffsetChanged(float f) {
        // Only an offset of exactly 0 shows the panel with the down arrow. Any other
        // offset hides it.
        if(f == 0.0F) {
            // The icon and the visibility are set in the same branch, so the arrow always matches
            // the panel's state.
            activity.filterArrow.setImageResource(R.drawable.share_booklist_filter_down_black);
            activity.filterPanel.setVisibility(View.VISIBLE);
        } else {
            activity.filterArrow.setImageResource(R.drawable.share_booklist_filter_up_black);
            activity.filterPanel.setVisibility(View.GONE);
        }
    }
}
