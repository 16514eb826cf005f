package com.tallatix.android.common.task2;

import com.tallatix.android.model.RetrofitResult;

/**
 * No operation retrofit HTTP callback
 */
class NoOpRetrofitCallback implements h.d_2<RetrofitResult<Object>> {

    final AccountTasks repository;

    NoOpRetrofitCallback(AccountTasks context) {
        this.repository = context;
    }

    @Override
    public void onResponse(h.b_2<RetrofitResult<Object>> call, h.u<RetrofitResult<Object>> response) {
    }

    @Override
    public void onFailure(h.b_2<RetrofitResult<Object>> call, Throwable t) {
    }
}
