/*
 * Handles the search operation config. On success the data is serialized to JSON. When that JSON
 * differs from lastJson, Glide starts downloading its picture, and OperatePictureTarget stores the
 * new JSON once the file is ready. Errors are ignored.
 */
package com.tallatix.android.view.browser;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SearchOperate;

@NBSInstrumented
class SearchOperateCallback extends RetrofitResultCallback<SearchOperate> {
    final SearchBookActiviy activity;
    final Gson gson;
    final String lastJson;

    SearchOperateCallback(SearchBookActiviy activiy, Gson gsonInstance, String json) {
        activity = activiy;
        gson = gsonInstance;
        lastJson = json;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchOperate> result) {
        String json = !(gson instanceof Gson) ? gson.toJson(result.getData()) : NBSGsonInstrumentation.toJson(gson, result.getData());
        // TextUtils.equals treats two nulls as equal. So an unchanged config skips the download,
        // while a null lastJson with new JSON starts one.
        if (!TextUtils.equals(lastJson, json)) {
            Glide.with(activity).load(result.getData().getPicture()).downloadOnly(new OperatePictureTarget(this, json));
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<SearchOperate>> response) {
    }
}
