/*
 * A Retrofit result callback typed to Object whose success and error handlers take no action; it
 * stores the PluginManager given to its constructor.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;

class PluginRequestCallback extends RetrofitResultCallback<Object> {
    final PluginManager pluginManager;

    PluginRequestCallback(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<Object>> response) {
    }

    @Override
    public void onSuccess(RetrofitResult<Object> retrofitResult) {
    }
}
