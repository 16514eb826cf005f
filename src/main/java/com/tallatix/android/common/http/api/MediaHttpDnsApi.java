package com.tallatix.android.common.http.api;

import com.tallatix.android.model.json.result.MediaHttpDnsResult;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface MediaHttpDnsApi {

    /**
     * Takes the domain and token as query parameters and returns a MediaHttpDnsResult.
     */
    @f_2(a = "/v3/api/httpdns/query")
    b_2<MediaHttpDnsResult> queryHttpDns(
            @t(a = "domain") String domain,
            @t(a = "token") String token
    );
}
