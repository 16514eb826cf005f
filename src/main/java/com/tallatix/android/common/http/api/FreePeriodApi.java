/*
 * Retrofit GET without parameters for the free period. Its payload is untyped Object.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FreePeriodApi {

    @GET("/ci/v40user/free/period")
    Call<RetrofitResult<Object>> fetchFreePeriod();
}
