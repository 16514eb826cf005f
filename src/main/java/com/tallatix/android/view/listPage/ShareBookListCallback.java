/*
 * Callback for the share book list filter request. On success it passes the data to the filter
 * view, even when the data is null. An error shows state 0 only before the first load has
 * completed; after that it does nothing.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareBookListFilter;

class ShareBookListCallback extends RetrofitResultCallback<ShareBookListFilter> {

    final ShareBookListActivity activity;

    ShareBookListCallback(ShareBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareBookListFilter> result) {

        activity.filterView.applyFilter(result.getData());
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<ShareBookListFilter>> response) {
        if (activity.firstLoad) {
            activity.showState(0);
        }
    }
}
