/*
 * Fills the category screen from a Retrofit result: success rebuilds the activity's items and
 * section boundaries, refreshes the adapter, hides the status view and ends the refresh, while
 * failure ends the refresh too.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.view.customControls.TDStatusView;

class CategoryDataCallback extends RetrofitResultCallback<CategoryData> {

    final CategoryActivity activity;

    CategoryDataCallback(CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<CategoryData> result) {
        CategoryData data = result.getData();

        // sectionIndexes records where the section starts and where it ends: with 12 female
        // categories it becomes [0, 12]. Clearing items first is what makes the first index 0.
        activity.items.clear();
        activity.sectionIndexes.clear();
        activity.sectionIndexes.add(activity.items.size());
        activity.items.addAll(data.getFemaleCategories().getCategoriesList());
        activity.sectionIndexes.add(activity.items.size());
        activity.adapter.notifyDataSetChanged();
        activity.statusView.setVisibility(View.GONE);
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<CategoryData>> response) {
        // Only a status view that is still visible switches to the error state, so a failed reload
        // after content was shown leaves the list on screen.
        if (activity.statusView.getVisibility() == View.VISIBLE) {
            activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
        activity.refreshLayout.refreshComplete();
    }
}
