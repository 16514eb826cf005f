package com.tallatix.android.common.http.api;

import h.b_2;
import h.b.f_2;
import h.b.t;

/**
 * All three variants hit /d and return the raw body as a String.
 */
public interface DnsResolveApi {
    
    @f_2(a = "/d")
    b_2<String> resolveDomain(@t(a = "dn") String domain);
    
    @f_2(a = "/d")
    b_2<String> resolveDomainWithId(
            @t(a = "dn") String domain,
            @t(a = "id") String accountId
    );
    
    @f_2(a = "/d")
    b_2<String> resolveDomainWithTtl(
            @t(a = "dn") String domain,
            @t(a = "id") String accountId,
            @t(a = "ttl") int ttl
    );
}
