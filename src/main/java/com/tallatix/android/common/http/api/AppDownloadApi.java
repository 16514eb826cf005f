/*
 * Retrofit GET to the app-download log path, sent without parameters. Its payload is untyped
 * Object.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppDownloadApi {

    @GET("/ci/appDownload/log")
    Call<RetrofitResult<Object>> reportAppDownload();
}
