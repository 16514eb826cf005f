/*
 * Starts category list and filter requests through CategoryApi. Each request gets its own callback
 * object, which reports back to the package-private listener field.
 */
package com.tallatix.android.view.bookstore.category;

import android.app.Activity;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CategoryApi;
import com.tallatix.android.model.json.CategoryListParams;

public class CategoryLoader {

    CategoryListener listener;
    private Activity activity;

    public CategoryLoader(CategoryListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Every field of params is sent, along with a fixed "0" and the page as a decimal string.
     * refresh becomes the callback's loadMore flag, and each call sends its own request even while
     * an earlier one is pending.
     */
    public void loadCategoryList(CategoryListParams params, int page, boolean refresh) {
        new LoginPromptHelper().buildRequest(null)
                .create(CategoryApi.class)
                .fetchSecondCategories(params.id, params.thirdcategory, params.activitytype, params.bookstatus,
                        params.sorttype, params.chars, params.publishDate, "0", String.valueOf(page))
                .enqueue(new CategoryListCallback(this, refresh));
    }

    public void loadCategoryPage(String id, String thirdCategory, int page) {
        // Uses fixed default filter values and always passes true, so the result reaches the
        // listener through onLoadedMore.
        loadCategoryList(new CategoryListParams(id, thirdCategory, "0", "0", "1", 0, ""), page, true);
    }

    public void loadCategoryFilter(String id) {
        new LoginPromptHelper().buildRequest(null)
                .create(CategoryApi.class)
                .fetchFilterCategories(id)
                .enqueue(new CategoryFilterCallback(this));
    }
}
