/*
 * Handles a group checkbox in BatchDownloadAdapter by setting the group's state and copying it to
 * each selectable child. A group whose state is 2 or 3 is left alone. Otherwise the group entry
 * becomes 1 when checked and 0 when unchecked. Every child whose chapter status is not 2 and whose
 * child state is not 2 or 3 then gets the same value. Finally the checked-state message is sent
 * and the list is refreshed.
 */
package com.tallatix.android.view.listPage.adapter;

import android.widget.CompoundButton;

import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;

class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BatchDownloadAdapter adapter;
    final int groupPosition;
    /**
     * groupPosition is the key for groupStates, while groupIndex is used for child counts and for
     * child keys.
     */
    final int groupIndex;
    final List chapters;

    GroupCheckListener(BatchDownloadAdapter adapter, int groupPosition, int groupIndex, List chapters) {
        super();
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.groupIndex = groupIndex;
        this.chapters = chapters;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int newlyChecked = 0;
        if (this.adapter.groupStates.get(this.groupPosition) != 2 && this.adapter.groupStates.get(this.groupPosition) != 3) {
            int state;
            if (isChecked) {
                state = 1;
            } else {
                state = 0;
            }
            this.adapter.groupStates.put(this.groupPosition, state);
            int child = 0;
            while (child < this.adapter.getChildrenCount(this.groupIndex)) {
                try {
                    // Child keys join the group index and the child index with an underscore; for
                    // example, group 2 and child 5 give "2_5".
                    String key = this.groupIndex + "_" + child;
                    if (((BatchDownloadListResultInfo) this.chapters.get(child)).getStatus() != 2 && this.adapter.childStates.get(key) != 2 && this.adapter.childStates.get(key) != 3) {
                        if (isChecked && this.adapter.childStates.get(key) == 0) {
                            newlyChecked += 1;
                        }
                        this.adapter.childStates.put(this.groupIndex + "_" + child, state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ++child;
            }
            this.adapter.sendCheckedStateMessage();
            this.adapter.notifyDataSetChanged();
        }
    }
}
