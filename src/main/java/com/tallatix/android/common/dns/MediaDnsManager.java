/*
 * Keeps one media server address and fetches it lazily. getMediaIp returns the cached value and,
 * when that is empty, fires an asynchronous lookup whose callback probes the returned addresses
 * and stores the first reachable one through setMediaIp. A caller therefore gets null, or the old
 * value, until a later call after the probe has finished. reset clears the value and asks again,
 * and lastRequestTime throttles how often requests go out.
 */
package com.tallatix.android.common.dns;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.tallatix.android.common.http.api.MediaHttpDnsApi;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.MediaHttpDnsResult;
import com.tallatix.fenshu.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class MediaDnsManager {

    private String mediaIp;

    //最小请求间隔时长
    private final long cacheDurationMs = 1 * 1000;

    /**
     * Written by MediaDnsCallback when a reply or failure arrives, not when a request is sent, so
     * the throttle counts from the last completed request.
     */
    long lastRequestTime = 0;

    private MediaDnsManager() {
    }

    public static MediaDnsManager getInstance() {
        return MediaDnsManagerHolder.INSTANCE;
    }

    private static class MediaDnsManagerHolder {
        private static final MediaDnsManager INSTANCE = new MediaDnsManager();
    }


    private void fetchMediaIps()  {

        // Three gates must all pass: the stored is_media_open flag (true when unset), the
        // isMediaHttpDnsOpen resource, and at least cacheDurationMs since lastRequestTime. For
        // example, a reply at t=10000 holds off requests until t=11000.
        if(PreferenceUtils.getAppFlagBoolean("is_media_open", true)&&ToolUtils.getBoolean(R.bool.isMediaHttpDnsOpen)&&System.currentTimeMillis() - lastRequestTime >= cacheDurationMs) {

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(5, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(5, TimeUnit.SECONDS);
            MediaHttpDnsApi api =
                    new Retrofit.Builder()
                            .baseUrl(ToolUtils.getServerAddress()) // the DNS service answers on the server setting
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .client(httpClientBuilder.build())
                            .build()
                            .create(MediaHttpDnsApi.class);
            retrofit2.Call<MediaHttpDnsResult> call = api.queryHttpDns(ToolUtils.extractHost(ToolUtils.getMediaAddress()),"YOUR_MEDIA_DNS_KEY");
            // enqueue returns at once and the reply arrives on MediaDnsCallback, so getMediaIp
            // never waits for the network.
            call.enqueue(new MediaDnsCallback(MediaDnsManager.this));
        }

    }

    public void reset() {
        clearMediaIp();
        fetchMediaIps();
    }

    public void clearMediaIp() {
        mediaIp = null;
    }

    public String getMediaIp() {
        if (TextUtils.isEmpty(mediaIp)) {
            fetchMediaIps();
        }
        return mediaIp;
    }

    public void setMediaIp(String ip) {
        mediaIp = ip;
    }

    /**
     * Checks the address with InetAddress.isReachable and a 3000 ms timeout. Unknown hosts and I/O
     * errors give false, and so does an empty address. Being synchronized, probes from concurrent
     * tasks run one after another.
     */
    public synchronized boolean isHostReachable(String ip) throws NetworkOnMainThreadException {
        boolean result = false;
        if (!TextUtils.isEmpty(ip)) {
            try {
                InetAddress ipConnAddress = InetAddress.getByName(ip);
                result = ipConnAddress.isReachable(3000);
                ToolUtils.log("jdoe", ip + " : " + result);
            } catch (UnknownHostException e) {
            } catch (IOException e) {
            }
        }

        return result;
    }
}
