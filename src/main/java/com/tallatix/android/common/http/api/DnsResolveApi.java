/*
 * Three Retrofit GETs to the same /d path, each returning the raw body as a String: by domain
 * alone, with an account id, and with an id plus a ttl.
 */
package com.tallatix.android.common.http.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DnsResolveApi {
    
    @GET("/d")
    Call<String> resolveDomain(@Query("dn") String domain);
    
    @GET("/d")
    Call<String> resolveDomainWithId(
            @Query("dn") String domain,
            @Query("id") String accountId
    );
    
    @GET("/d")
    Call<String> resolveDomainWithTtl(
            @Query("dn") String domain,
            @Query("id") String accountId,
            @Query("ttl") int ttl
    );
}
