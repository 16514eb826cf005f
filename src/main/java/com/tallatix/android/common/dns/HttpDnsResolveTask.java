/*
 * Runs a blocking lookup that asks the DNS service for a host's address list as JSON. It joins the
 * addresses into one string and hands that to the owner in encrypted form. It always clears the
 * owner's analysing flag on exit.
 */
package com.tallatix.android.common.dns;

import android.text.TextUtils;

import com.tallatix.android.common.http.api.HttpDnsApi;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.HttpDnsResult;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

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
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(5, TimeUnit.SECONDS);
        HttpDnsApi api =
                new Retrofit.Builder()
                        .baseUrl(ToolUtils.getServerAddress()) // the DNS service answers on the server setting
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .client(httpClientBuilder.build())
                        .build()
                        .create(HttpDnsApi.class);

        retrofit2.Call<HttpDnsResult> call = api.fetchHttpDns(host);
        try {
            Response<HttpDnsResult> res = call.execute();
            HttpDnsResult body;
            if (res.isSuccessful() && (body = res.body()) != null) {
                List<String> ips = body.getIps();
                if (ips != null) {
                    StringBuffer buffer = new StringBuffer();
                    for (String str : ips) {
                        buffer.append(str).append(";");
                    }
                    // An empty list leaves the buffer empty, so nothing is cached and the old
                    // entry stays.
                    if (!TextUtils.isEmpty(buffer)) {
                        // Encrypted here because storeIpList decrypts whatever cacheHostIps
                        // stores.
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
