/*
 * Handles the clear-all entry of the bookmark long-press menu. It closes that menu, builds a
 * second bottom dialog from the clear-all layout, recolours it when one theme is active, and wires
 * its two buttons to the confirm and cancel listeners. Those listeners receive this object and the
 * new dialog, so they can reach the owner fragment and dismiss the dialog themselves.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.fenshu.R;

@NBSInstrumented
class ClearAllDialogListener implements View.OnClickListener {

    final BottomDialog dialog;
    final BookmarkFragment owner;

    ClearAllDialogListener(BookmarkFragment owner, BottomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("catalog_bookmark_holddown_clearall");
        // The menu dialog is cancelled before the confirmation dialog is built, so the two are
        // never shown together.
        dialog.cancel();
        View clearAllVIew = View.inflate(owner.getActivity(), R.layout.markfragment_longitem_clearall, null);
        Button certainButton = (Button) clearAllVIew.findViewById(R.id.markfragment_clearall_certain);
        Button cancelButton = (Button) clearAllVIew.findViewById(R.id.markfragment_clearall_cancel);
        View clearView = clearAllVIew.findViewById(R.id.mark_longitem_clearall_ll);
        TextView tvDivider = (TextView) clearAllVIew.findViewById(R.id.mark_longitem_clearall_divider1);
        TextView tvCertainDivider = (TextView) clearAllVIew.findViewById(R.id.mark_longitem_clearall_divider2);
        TextView tvTitle = (TextView) clearAllVIew.findViewById(R.id.mark_longitem_clearall_tv);
        // themeNum 6 swaps the inflated layout's colours for a fixed palette on the panel, both
        // dividers, the title and both buttons. Any other value keeps the colours from the layout.
        if (owner.themeNum == 6) {
            clearView.setBackgroundColor(Color.parseColor("#7f7f7f"));
            tvDivider.setBackgroundColor(Color.parseColor("#555555"));
            tvCertainDivider.setBackgroundColor(Color.parseColor("#555555"));
            tvTitle.setTextColor(Color.parseColor("#191919"));
            cancelButton.setTextColor(Color.parseColor("#191919"));
            cancelButton.setBackgroundColor(Color.parseColor("#7f7f7f"));
            certainButton.setBackgroundColor(Color.parseColor("#126253"));
            certainButton.setTextColor(Color.parseColor("#999999"));
        }

        BottomDialog clearAllDialog = new BottomDialog(owner.getActivity(), clearAllVIew, true, true, false);
        clearAllDialog.show();

        // Both listeners share clearAllDialog, so either button can close it. They are attached
        // right after show() within the same click handler.
        certainButton.setOnClickListener(new ClearAllConfirmListener(this,clearAllDialog));

        cancelButton.setOnClickListener(new ClearAllCancelListener(this,clearAllDialog));
        NBSEventTraceEngine.onClickEventExit();
    }
}
