/*
 * Switches the folder name from its label to the editable field. It seeds the field with the
 * trimmed label text and stores the same text in pendingName, so FolderRenameAction can restore it
 * if the field is emptied.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RenameClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;

    RenameClickListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.editBookName.setText(owner.bookNameText.getText().toString().trim());
        owner.pendingName = owner.bookNameText.getText().toString().trim();
        owner.bookNameText.setVisibility(View.GONE);
        owner.clearIcon.setVisibility(View.VISIBLE);
        // The cursor index is the trimmed label length, which equals the seeded text length, so
        // the cursor lands at the end.
        owner.editBookName.setSelection(owner.bookNameText.getText().toString().trim().length());
        owner.editBookName.setVisibility(View.VISIBLE);
        owner.editBookName.requestFocus();
        owner.editBookName.setFocusableInTouchMode(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
