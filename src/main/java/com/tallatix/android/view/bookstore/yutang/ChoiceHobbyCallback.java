/*
 * Handles the result of fetching hobby labels for YuTangChoiceHobbyActivity. On success it hides
 * the status view, appends the returned girl labels to the activity's labels and redraws the
 * adapter. It then stores the returned bookbar domain as an app flag. On error it switches the
 * status view to the error state, which ChoiceHobbyStatusListener answers by loading the labels
 * again.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.view.customControls.TDStatusView;

import retrofit2.Response;

class ChoiceHobbyCallback extends RetrofitResultCallback<ChoiceHobbyResult> {
    final YuTangChoiceHobbyActivity activity;

    ChoiceHobbyCallback(YuTangChoiceHobbyActivity yuTangChoiceHobbyActivity) {
        this.activity = yuTangChoiceHobbyActivity;
    }

    public void onSuccess(RetrofitResult<ChoiceHobbyResult> choiceHobbyResultRetrofitResult) {
        this.activity.statusView.setVisibility(View.GONE);
        // The labels are appended to whatever the list already holds.
        this.activity.labels.addAll(choiceHobbyResultRetrofitResult.getData().getGirlLabels());
        this.activity.adapter.notifyDataSetChanged();
        PreferenceUtils.setAppFlag("yutang_book_bar_url", choiceHobbyResultRetrofitResult.getData().getBookbarDomain());
    }

    public void onError(Throwable th, Response<RetrofitResult<ChoiceHobbyResult>> httpResponse) {
        // The error status is shown only when there is no response or the response has no body. A
        // response with a body leaves the status view as it is.
        if (httpResponse == null || httpResponse.body() == null) {
            this.activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
    }
}
