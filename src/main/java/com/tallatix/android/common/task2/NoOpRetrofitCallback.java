/*
 * Retrofit callback for calls whose outcome is not used: both the response handler and the failure
 * handler are empty, so results and errors are dropped without effect.
 */
package com.tallatix.android.common.task2;

import com.tallatix.android.model.RetrofitResult;

/**
 * No operation retrofit HTTP callback
 */
class NoOpRetrofitCallback implements retrofit2.Callback<RetrofitResult<Object>> {

    final AccountTasks repository;

    NoOpRetrofitCallback(AccountTasks context) {
        this.repository = context;
    }

    @Override
    public void onResponse(retrofit2.Call<RetrofitResult<Object>> call, retrofit2.Response<RetrofitResult<Object>> response) {
    }

    @Override
    public void onFailure(retrofit2.Call<RetrofitResult<Object>> call, Throwable t) {
    }
}
