/*
 * Routes the new-books reply of CategoryPageLoader.loadPage to the loader's listener. The loadMore
 * flag, which loadPage fills from its refresh argument, chooses onLoadedMore when true and
 * onLoaded when false. Null data and a failed call both become onError(-1).
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryListData;

import retrofit2.Response;

class CategoryPageCallback extends RetrofitResultCallback<CategoryListData>{

    final CategoryPageLoader loader;
    final boolean loadMore;

    CategoryPageCallback(CategoryPageLoader loader, boolean loadMore) {
        this.loader = loader;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryListData> result) {
        CategoryListData data = result.getData();
        if (data != null) {
            // loadFirstPage passes true, so even the first page lands in onLoadedMore.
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
