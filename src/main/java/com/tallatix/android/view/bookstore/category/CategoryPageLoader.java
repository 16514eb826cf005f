/*
 * Requests pages of new books for a category id through CategoryApi and lets CategoryPageCallback
 * report the result to listener.
 */
package com.tallatix.android.view.bookstore.category;

import android.app.Activity;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CategoryApi;

public class CategoryPageLoader {

    CategoryListener listener;
    private Activity activity;

    public CategoryPageLoader(CategoryListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void loadFirstPage(String id) {
        // Pages start at 1; passing true makes the callback answer with onLoadedMore.
        loadPage(id, 1, true);
    }

    public void loadPage(String id, int page, boolean refresh) {
        new LoginPromptHelper().buildRequest(null)
                .create(CategoryApi.class)
                .fetchNewBooks(id, String.valueOf(page))
                .enqueue(new CategoryPageCallback(this, refresh));
    }
}
