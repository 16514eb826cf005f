/*
 * Runs one blocking lookup of a host against the DNS service, sending the host encrypted by the
 * owner, and passes a usable reply to the owner's cacheHostIps. Whatever the outcome, it clears
 * the owner's analysing flag on exit so that a later unresolved host can start a new task.
 */
package com.tallatix.android.common.dns;

import android.text.TextUtils;

import com.tallatix.android.common.http.api.DnsResolveApi;
import com.tallatix.android.common.http.converter.StringConverterFactory;
import com.tallatix.android.common.util.ToolUtils;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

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
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(5, TimeUnit.SECONDS);
        DnsResolveApi api =
                new Retrofit.Builder()
                        .baseUrl(ToolUtils.getServerAddress()) // the DNS service answers on the server setting
                        .addConverterFactory(StringConverterFactory.create())
                        .client(httpClientBuilder.build())
                        .build()
                        .create(DnsResolveApi.class);

        // The reply string goes to cacheHostIps unchanged, and storeIpList later decrypts it, so
        // only a reply in the same encrypted hex form yields addresses.
        retrofit2.Call<String> call = api.resolveDomainWithId(owner.encrypt(host), "YOUR_DNSPOD_ID");

        try{
            Response<String> res = call.execute();
            if(res.isSuccessful()){
                String ip = res.body();
                ToolUtils.log("DNSPOD", "ip : " + ip);
                // Empty bodies, and a reply equal to the fixed marker string (ignoring case), are
                // not cached. The previous list and its timestamp then stay untouched.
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
