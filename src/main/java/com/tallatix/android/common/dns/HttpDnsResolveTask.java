package com.tallatix.android.common.dns;

import android.text.TextUtils;

import com.tallatix.android.common.http.api.HttpDnsApi;
import com.tallatix.android.model.json.result.HttpDnsResult;

import f.an;

import h.u;
import h.v;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

class HttpDnsResolveTask implements Runnable{

    final HttpDnsManager owner;
    final String host;

    HttpDnsResolveTask(HttpDnsManager p, String h) {
        owner = p;
        host = h;

    }

    @Override
    public void run() {
        an.a_2 httpClientBuilder = new an.a_2();
        httpClientBuilder.a(5, TimeUnit.SECONDS);
        httpClientBuilder.c(5, TimeUnit.SECONDS);
        httpClientBuilder.b(5, TimeUnit.SECONDS);
        HttpDnsApi api =
                new v.a_2()
                        .a("http://203.107.1.1")
                        .a(h.a.a.a_2.a())
                        .a(httpClientBuilder.c())
                        .a()
                        .a(HttpDnsApi.class);

        h.b_2<HttpDnsResult> call = api.fetchHttpDns(host);
        try {
            u<HttpDnsResult> res = call.a();
            HttpDnsResult body;
            if (res.e() && (body = res.f()) != null) {
                List<String> ips = body.getIps();
                if (ips != null) {
                    StringBuffer buffer = new StringBuffer();
                    for (String str : ips) {
                        buffer.append(str).append(";");
                    }
                    if (!TextUtils.isEmpty(buffer)) {
                        owner.cacheHostIps(host, owner.encrypt(buffer.toString()));
                    }
                }
            }
        } catch (IOException ignore) {
            owner.analysing = false;
        }
        owner.analysing = false;
    }
}
