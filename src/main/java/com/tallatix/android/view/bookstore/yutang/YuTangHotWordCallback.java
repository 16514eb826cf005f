/*
 * Handles the hot-word response. It stores the words on the search activity, converts them to tags
 * and shows them in the tag view. Errors do nothing, so the tag view keeps its previous content.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangSearchHotWordResult;
import com.tallatix.android.view.customControls.TagListView;

import java.util.List;

/**
 * 热词回调
 *
 */

class YuTangHotWordCallback extends RetrofitResultCallback<YuTangSearchHotWordResult> {

    final YuTangSearchActivity activity;

    /**
     * Ctor
     */
    YuTangHotWordCallback(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangSearchHotWordResult> data) {
        activity.setHotWords(data.getData().getHotWords());
        // The same word list feeds both the stored copy and the tag conversion.
        List<TagListView.Tag> tagList = activity.toTags(data.getData().getHotWords());
        activity.hotWordTagView.setTags(tagList);
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<YuTangSearchHotWordResult>> response) {

    }
}
