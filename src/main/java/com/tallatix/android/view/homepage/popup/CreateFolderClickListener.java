/*
 * Confirms creating a new folder from the text in nameInput and moves the currently selected books
 * into it. The trimmed name must be non-empty and unused by any folder. Either failure only shows
 * a toast and leaves every dialog open so the user can retry. On success the edit, move-to, sheet
 * and book dialogs all close, the selection is cleared and content is hidden.
 */
package com.tallatix.android.view.homepage.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@NBSInstrumented
class CreateFolderClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final EditText nameInput;
    final Activity activity;

    CreateFolderClickListener(BookshelfDialogs owner, EditText nameInput, Activity activity) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_suspend_edit_move_new_confirm");
        // Trimming happens before both checks, so a name of only spaces counts as empty and "
        // Poems " is checked and stored as "Poems".
        String text = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToolUtils.showToast(activity.getString(R.string.menu_create_floder_tip), true);
        } else {
            if (!owner.shelfController.hasFolderNamed(text)) {
                owner.shelfController.createFolderWithSelected(text);
                owner.dismissSingleEditDialog();
                owner.dismissMoveToDialog();
                owner.closeBottomSheet();
                owner.dismissBookDialog();
                owner.shelfController.clearSelection(false);
                owner.shelfController.hideContent();
                ToolUtils.showToast(activity.getString(R.string.create_folder_success), true);
            } else {
                // A duplicate name changes nothing but this toast.
                ToolUtils.showToast(activity.getString(R.string.menu_rename_floder_exist), true);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
