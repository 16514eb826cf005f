/*
 * Gives the title row the grid's full width and leaves every other row to the lookup the grid had
 * before. It asks the adapter for each position's type and the layout manager for the current span
 * count, so it follows later span count changes.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.support.v7.widget.GridLayoutManager;

class ChoiceHobbySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ChoiceHobbyAdapter adapter;
    final GridLayoutManager layoutManager;
    /**
     * The lookup that was in place before this one. It decides the span of every label row.
     */
    final GridLayoutManager.SpanSizeLookup originalLookup;

    ChoiceHobbySpanSizeLookup(ChoiceHobbyAdapter choiceHobbyAdapter, GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.adapter = choiceHobbyAdapter;
        this.layoutManager = gridLayoutManager;
        this.originalLookup = spanSizeLookup;
    }

    // The title row spans the full width
    public int getSpanSize(int i) {
        return this.adapter.getItemViewType(i) == 1 ? this.layoutManager.getSpanCount() : this.originalLookup.getSpanSize(i);
    }
}
