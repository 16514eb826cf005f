/*
 * Retrofit GET that queries a domain with a token, parsed directly into MediaHttpDnsResult without
 * RetrofitResult.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.json.result.MediaHttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MediaHttpDnsApi {

    @GET("/v3/api/httpdns/query")
    Call<MediaHttpDnsResult> queryHttpDns(
            @Query("domain") String domain,
            @Query("token") String token
    );
}
