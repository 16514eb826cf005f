/*
 * Retrofit GET to the ping path. The body comes back as a raw String.
 */
package com.tallatix.android.common.http.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PingApi {

    //网络状态
    @GET("/ci/ping")
    Call<String> ping();
}
