/*
 * Turns a tapped hot-word tag into a search. The tag name fills the activity's search box, the
 * cursor moves after its last character, the activity's search runs, and then the soft keyboard is
 * hidden from the focused view.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.customControls.TagListView;

/**
 * 热词标签
 *
 */

class HotWordTagClickListener implements TagListView.OnTagClickListener {

    final YuTangSearchActivity activity;

    /**
     * Ctor
     */
    HotWordTagClickListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        activity.searchEditText.setText(tag.getName());
        // Selection at the name's length puts the cursor at the end of the inserted text.
        activity.searchEditText.setSelection(tag.getName().length());
        activity.search();
        ToolUtils.hideSoftInputFromFocus(activity);
    }

}
