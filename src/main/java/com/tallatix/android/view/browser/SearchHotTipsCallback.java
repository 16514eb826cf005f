/*
 * Builds hot-word tags from the response. When the list is non-empty, it replaces the activity's
 * hot tags, saves them and shows them. An empty list leaves the current tags as they are, and
 * errors are ignored.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.account.PresetDataLoader;
import com.tallatix.android.common.database.SearchHotDao;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.view.customControls.TagListView;

import java.util.List;

class SearchHotTipsCallback extends RetrofitResultCallback<SearchHotTips> {
    final SearchBookActiviy activity;

    SearchHotTipsCallback(SearchBookActiviy activiy) {
        activity = activiy;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchHotTips> result) {
        List<TagListView.Tag> list = PresetDataLoader.buildHotWordTags(result.getData());
        if (!ToolUtils.isListEmpty(list)) {
            // clear then addAll refills the existing hotTags list object instead of replacing it.
            activity.hotTags.clear();
            activity.hotTags.addAll(list);
            // The new tags are saved before being shown; the same list is passed both to the DAO
            // and to the tag view.
            new SearchHotDao().saveTags(activity.hotTags);
            activity.hotTagListView.setTags(activity.hotTags);
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<SearchHotTips>> response) {
    }
}
