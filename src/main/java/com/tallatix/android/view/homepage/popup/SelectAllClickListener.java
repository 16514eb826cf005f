/*
 * Drives the folder sheet's top label through three states, choosing the action from the label's
 * current text. From "edit" it clears the selection, enters edit mode and shows the bottom menu.
 * From "select all" it selects every book in the folder; from "cancel" it deselects them. The
 * adapter is refreshed in every case.
 */
package com.tallatix.android.view.homepage.popup;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.fenshu.R;

@NBSInstrumented
class SelectAllClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final BookShelfFolderInfo folderInfo;
    final BookShelfAdapter adapter;

    SelectAllClickListener(BookshelfDialogs owner, BookShelfFolderInfo folderInfo, BookShelfAdapter adapter) {
        this.owner = owner;
        this.folderInfo = folderInfo;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The branches compare literal text while new labels come from string resources, so the
        // cycle edit → select all → cancel → select all needs those resources to equal the
        // literals. Text that matches none of them only triggers the refresh.
        if (TextUtils.equals(owner.checkAllText.getText(), "编辑")) {
            owner.shelfController.clearSelection(true);
            owner.checkAllText.setText(R.string.select_all);
            owner.shelfController.setEditMode(true);
            owner.shelfController.showBottomMenu();
        } else if (TextUtils.equals(owner.checkAllText.getText(), "全选")) {
            owner.shelfController.selectBooks(folderInfo.getBookInfos(), false);
            owner.checkAllText.setText(R.string.cancel);
            // The delete button is refreshed after select all and after cancel, but not on
            // entering edit mode.
            owner.refreshDeleteButton();
        } else if (TextUtils.equals(owner.checkAllText.getText(), "取消")) {
            owner.shelfController.deselectBooks(folderInfo.getBookInfos());
            owner.checkAllText.setText(R.string.select_all);
            owner.refreshDeleteButton();
        }
        adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
