/*
 * Retrofit GETs that look up a host, optionally with an IP, parsed straight into HttpDnsResult
 * without the RetrofitResult wrapper.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.json.result.HttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HttpDnsApi {
    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path.
     */
    @GET("YOUR_ACCOUNT_ID/d")
    Call<HttpDnsResult> fetchHttpDns(@Query("host") String host);

    @GET("YOUR_ACCOUNT_ID/d")
    Call<HttpDnsResult> fetchHttpDnsByIp(@Query("host") String host, @Query("IP") String ip);
}
