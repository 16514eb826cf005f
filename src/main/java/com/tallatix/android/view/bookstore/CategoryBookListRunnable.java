/*
 * Shows the category book list's teaching view after data arrives, but only when the loaded
 * category list actually contains books. After showing it, it writes false to the
 * categroy_teach_view preference and clears the activity's needShowTeach flag.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.CategoryListData;

class CategoryBookListRunnable implements Runnable {

    final CategoryBookListActivity activity;
    final CategoryListData data;

    CategoryBookListRunnable(CategoryBookListActivity categoryBookListActivity, CategoryListData categoryListData) {
        this.activity = categoryBookListActivity;
        this.data = categoryListData;
    }

    @Override
    public void run() {
        if (!ToolUtils.isListEmpty(data.getBookList())) {
            activity.showTeachView();
            PreferenceUtils.setTaskBoolean("categroy_teach_view", false);
            activity.needShowTeach = false;
        }
    }
}
