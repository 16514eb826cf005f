package com.tallatix.android.common.http.api;

import com.tallatix.android.model.json.result.HttpDnsResult;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface HttpDnsApi {
    /**
     * Both lookups share one path; the second adds the IP query parameter.
     */
    @f_2(a = "YOUR_ACCOUNT_ID/d")
    b_2<HttpDnsResult> fetchHttpDns(@t(a = "host") String host);

    @f_2(a = "YOUR_ACCOUNT_ID/d")
    b_2<HttpDnsResult> fetchHttpDnsByIp(@t(a = "host") String host, @t(a = "IP") String ip);
}
