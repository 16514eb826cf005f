package com.tallatix.android.common.dns;

import android.text.TextUtils;

import com.tallatix.android.common.http.api.DnsResolveApi;
import com.tallatix.android.common.http.converter.StringConverterFactory;
import com.tallatix.android.common.util.ToolUtils;

import f.an;

import h.u;
import h.v;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class DnsPodResolveTask implements Runnable {

    final DnsPodManager owner;
    final String host;

    DnsPodResolveTask(DnsPodManager p, String h) {
        owner = p;
        host = h;
    }

    @Override
    public void run() {
        an.a_2 httpClientBuilder = new an.a_2();
        httpClientBuilder.a(5, TimeUnit.SECONDS);
        httpClientBuilder.c(5, TimeUnit.SECONDS);
        httpClientBuilder.b(5, TimeUnit.SECONDS);
        DnsResolveApi api =
                new v.a_2()
                        .a("http://119.29.29.29")
                        .a(StringConverterFactory.create())
                        .a(httpClientBuilder.c())
                        .a()
                        .a(DnsResolveApi.class);

        h.b_2<String> call = api.resolveDomainWithId(owner.encrypt(host), "YOUR_DNSPOD_ID");

        try{
            u<String> res = call.a();
            if(res.e()){
                String ip = res.f();
                ToolUtils.log("DNSPOD", "ip : " + ip);
                if (!TextUtils.isEmpty(ip) && !"2377D0BD6D266CB7".equalsIgnoreCase(ip)) {
                    owner.cacheHostIps(host, ip);
                }
            }
        } catch (IOException ignore) {
            owner.analysing = false;
        }
        owner.analysing = false;

    }
}
