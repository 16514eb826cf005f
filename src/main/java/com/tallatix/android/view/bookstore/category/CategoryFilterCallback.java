/*
 * Delivers the result of CategoryLoader.loadCategoryFilter to the loader's listener. Non-null
 * filter data goes to onLoadedMore, while null data and a failed call both become onError(-1), so
 * the listener cannot tell those two apart.
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryFilterData;

import retrofit2.Response;

class CategoryFilterCallback extends RetrofitResultCallback<CategoryFilterData> {
    final CategoryLoader loader;

    CategoryFilterCallback(CategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryFilterData> result) {
        CategoryFilterData data = result.getData();
        if (data != null) {
            loader.listener.onLoadedMore(data);
        } else {
            loader.listener.onError(-1);
        }
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<CategoryFilterData>> response) {
        loader.listener.onError(-1);
    }
}
