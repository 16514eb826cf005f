/*
 * Opens the book list for one category tag: each click records the category_categorylist event,
 * then starts CategoryBookListActivity with the tag's name and id as extras.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.TagBean;

@NBSInstrumented
class CategoryTagClickListener implements View.OnClickListener {

    final TagBean tag;
    final CategoryActivity.CategoryListViewHolder holder;

    CategoryTagClickListener(CategoryActivity.CategoryListViewHolder categoryListViewHolder, TagBean bean) {
        this.holder = categoryListViewHolder;
        this.tag = bean;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("category_categorylist");
        // The intent is built on the application context but started from the holder's activity;
        // the two extra keys are what the opened screen has to read.
        Intent intent = new Intent(holder.activity.getApplicationContext(), CategoryBookListActivity.class);
        intent.putExtra("category_book_list_title", tag.getCategoryName());
        intent.putExtra("category_book_list_id", tag.getCategoryId());
        holder.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
