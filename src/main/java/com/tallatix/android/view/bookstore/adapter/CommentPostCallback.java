/*
 * Receives the response to a like request sent by CommentAdapter; both the success and the error
 * handler do nothing, so neither outcome changes the adapter or its comments.
 */
package com.tallatix.android.view.bookstore.adapter;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class CommentPostCallback extends RetrofitResultCallback<Object> {

    final CommentAdapter adapter;

    CommentPostCallback(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {

    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<Object>> response) {

    }




}
