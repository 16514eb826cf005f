/*
 * Fills the association list from a suggestion response: suggestions are added to
 * activity.associationTags and the adapter gets the searched tag's name as keyword. Errors are
 * ignored.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.view.customControls.TagListView;

class SearchTipsCallback extends RetrofitResultCallback<SearchTips> {
    final SearchBookActiviy activity;
    final TagListView.Tag tag;

    SearchTipsCallback(SearchBookActiviy activiy, TagListView.Tag searchTag) {
        activity = activiy;
        tag = searchTag;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchTips> result) {
        // Suggestions are appended without clearing, so anything already in associationTags stays
        // ahead of them.
        activity.associationTags.addAll(result.getData().getSearchLeno());
        activity.associationAdapter.setKeyword(tag.getName());
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<SearchTips>> response) {
    }
}
