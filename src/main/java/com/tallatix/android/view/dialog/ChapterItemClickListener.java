/*
 * Relays a tap on a bulk-buy option to BulkBuyDialog.loadCountPrice with that option's buy type,
 * position and type. The grid highlight is not changed here.
 */
package com.tallatix.android.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final BulkBuyDialog dialog;

    ChapterItemClickListener(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position is passed along so that the price callback can highlight the option once
        // the quote succeeds.
        dialog.loadCountPrice(dialog.optionPicker.getItemAt(position).getBuyType(), position
                , dialog.optionPicker.getItemAt(position).getType());
        NBSEventTraceEngine.onItemClickExit();
    }
}
