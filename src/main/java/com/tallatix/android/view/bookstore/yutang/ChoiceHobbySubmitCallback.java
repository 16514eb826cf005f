/*
 * Handles the reply to submitting the chosen labels. On success it stores the activity's
 * selectedLabels in NativeButtonCache, posts a string event on the default EventBus for its
 * subscribers, then closes the activity. On a failure with no response or no body it shows a
 * network error toast and leaves the activity open.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.database.NativeButtonCache;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

class ChoiceHobbySubmitCallback extends RetrofitResultCallback {
    final YuTangChoiceHobbyActivity activity;

    ChoiceHobbySubmitCallback(YuTangChoiceHobbyActivity yuTangChoiceHobbyActivity) {
        this.activity = yuTangChoiceHobbyActivity;
    }

    public void onSuccess(RetrofitResult retrofitResult) {
        new NativeButtonCache().insertAll(this.activity.selectedLabels);
        EventBus.getDefault().post("yutang_choice_label");
        // finish comes last, so the cache write and the event happen before the screen closes.
        this.activity.finish();
    }

    public void onError(Throwable th, Response httpResponse) {
        if (httpResponse == null || httpResponse.body() == null) {
            ToolUtils.showToast("网络异常，请检查网络", false);
        }
    }
}
