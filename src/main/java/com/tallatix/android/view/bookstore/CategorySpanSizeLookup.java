/*
 * Makes category header items span the whole grid row and gives every other item one cell;
 * positions index activity.items directly, so that list must match the adapter's data.
 */
package com.tallatix.android.view.bookstore;

import android.support.v7.widget.GridLayoutManager;

class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final CategoryActivity activity;
    final GridLayoutManager manager;

    CategorySpanSizeLookup(CategoryActivity categoryActivity, GridLayoutManager gridLayoutManager) {
        this.activity = categoryActivity;
        this.manager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        Object item = activity.items.get(position);
        if(item instanceof CategoryActivity.CategoryHeaderItem) {
            return manager.getSpanCount();
        }
        return 1;
    }
}
