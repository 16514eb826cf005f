/*
 * Handles one chapter checkbox in BatchDownloadAdapter's grouped list. The checkbox is identified
 * by a child key and by its group and child indexes. Children whose state is 2 or 3 are ignored.
 * Otherwise the listener sets that single chapter number's state through setDownloadState, sends
 * the checked-state message and refreshes the list.
 */
package com.tallatix.android.view.listPage.adapter;

import android.widget.CompoundButton;

import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BatchDownloadAdapter adapter;
    final String childKey;
    final int groupIndex;
    final int childIndex;

    ChildCheckListener(BatchDownloadAdapter adapter, String childKey, int groupIndex, int childIndex) {
        super();
        this.adapter = adapter;
        this.childKey = childKey;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.adapter.childStates.get(this.childKey) != 2 && this.adapter.childStates.get(this.childKey) != 3) {
            List chapters = (List)this.adapter.groups.get(this.groupIndex);
            int groupState = this.adapter.groupStates.get(this.groupIndex);
            HashSet chapterNums = new HashSet();
            // Wraps the one chapter number in a set because setDownloadState takes a set of
            // chapter numbers.
            chapterNums.add(((BatchDownloadListResultInfo) chapters.get(this.childIndex)).getChapterNum());
            // The group's state, not the child's, picks the branch. Group state 0 with a check
            // sets the chapter to 1. Group state 1 with an uncheck sets it to 0. Any other pairing
            // only writes 0 to this child's entry, with no message and no refresh.
            if (groupState == 0 && isChecked) {
                this.adapter.setDownloadState(((Set)chapterNums), 1);
                this.adapter.sendCheckedStateMessage();
                this.adapter.notifyDataSetChanged();
            } else if(groupState == 1 && !isChecked) {
                this.adapter.setDownloadState(((Set)chapterNums), 0);
                this.adapter.sendCheckedStateMessage();
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.childStates.put(this.childKey, 0);
            }
        }
    }
}
