/*
 * Acts on the creator-qualification check. A qualified value of 0 shows the not-a-creator dialog,
 * 1 opens the current search result's question URL in a pop browser, and any other value does
 * nothing. Errors show a toast with the server's message when a body came back, and otherwise the
 * network-exception string.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.fenshu.R;

/**
 * 判断是否创作者成功，打开创作者页
 *
 */
class YuTangOpenCallback extends RetrofitResultCallback<YuTangOpenResult> {

    final YuTangSearchActivity activity;
    /**
     * Ctor
     */
    YuTangOpenCallback(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangOpenResult> data) {
        switch (data.getData().getQualified()) {
            case 0:
                activity.showNotCreatorDialog();//展示没有创作者dialog
                break;
            case 1:
                // The search result's question-screen flag picks the variant without toolbar;
                // otherwise the variant without menu opens the same URL.
                if (activity.searchResult.isQuestionScreen()){
                    activity.openPopBrowserWithoutToorbar(activity.searchResult.getQuestionUrl());
                }else{
                    activity.openPopBrowserWithoutMenu(activity.searchResult.getQuestionUrl());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<YuTangOpenResult>> response) {

        String message = activity.getString(R.string.network_exception);
        // The default text stays when there is no response or no body, for example on a connection
        // failure.
        if (response != null) {
            if (response.body() != null) {
                message = response.body().getMessage();
            }
        }
        ToolUtils.showToast(message,false);
    }
}
