/*
 * Routes the category list reply from CategoryLoader.loadCategoryList to the loader's listener.
 * The loadMore flag, filled from loadCategoryList's refresh argument, picks onLoadedMore when true
 * and onLoaded when false. Null data and failed calls both end in onError(-1).
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryListData;

import retrofit2.Response;

class CategoryListCallback extends RetrofitResultCallback<CategoryListData> {

    final CategoryLoader loader;
    final boolean loadMore;

    CategoryListCallback(CategoryLoader loader, boolean loadMore) {
        this.loader = loader;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryListData> result) {
        CategoryListData data = result.getData();
        if (data != null) {
            // loadCategoryPage always passes true, so its results arrive through onLoadedMore.
            if (loadMore) {
                loader.listener.onLoadedMore(data);
            } else {
                loader.listener.onLoaded(data);
            }
        } else {
            loader.listener.onError(-1);
        }
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<CategoryListData>> response) {
        loader.listener.onError(-1);
    }
}
