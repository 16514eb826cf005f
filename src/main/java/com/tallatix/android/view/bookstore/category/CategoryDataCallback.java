/*
 * Handles the reply to CategoryDataLoader's first-level request. Non-null data goes to the
 * listener's onLoadedMore, and null data or a failed call goes to onError(-1). In either case the
 * 80-to-100 finishing animation runs when the request was started with animation.
 */
package com.tallatix.android.view.bookstore.category;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryData;

import retrofit2.Response;

class CategoryDataCallback extends RetrofitResultCallback<CategoryData> {

    final CategoryDataLoader loader;
    final boolean loadMore;

    CategoryDataCallback(CategoryDataLoader loader, boolean loadMore) {
        this.loader = loader;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryData> result) {
        CategoryData data = result.getData();
        if (data != null) {
            loader.listener.onLoadedMore(data);
        } else {
            loader.listener.onError(-1);
        }
        if (loadMore) {
            loader.startProgressAnimation();
        }
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<CategoryData>> response) {
        loader.listener.onError(-1);
        if (loadMore) {
            loader.startProgressAnimation();
        }
    }

    @Override
    public void over(Response<RetrofitResult<CategoryData>> response) {
        super.over(response);
        // Clearing loading after super.over is what lets loadDataWithProgress accept the next
        // request; until then it returns at once.
        loader.loading = false;
    }
}
