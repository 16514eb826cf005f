package com.tallatix.android.common.dns;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.tallatix.android.common.http.api.MediaHttpDnsApi;
import com.tallatix.android.common.util.AppPreferenceStore;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.MediaHttpDnsResult;
import com.tallatix.fenshu.R;

import f.an;

import h.v;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class MediaDnsManager {

    private String mediaIp;

    //最小请求间隔时长
    private final long cacheDurationMs = 1 * 1000;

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

        if(AppPreferenceStore.getAppFlagBoolean("is_media_open", true)&&ToolUtils.getBoolean2(R.bool.isMediaHttpDnsOpen)&&System.currentTimeMillis() - lastRequestTime >= cacheDurationMs) {

            an.a_2 httpClientBuilder = new an.a_2();
            httpClientBuilder.a(5, TimeUnit.SECONDS);
            httpClientBuilder.c(5, TimeUnit.SECONDS);
            httpClientBuilder.b(5, TimeUnit.SECONDS);
            MediaHttpDnsApi api =
                    new v.a_2()
                            .a("http://203.0.113.10")
                            .a(h.a.a.a_2.a())
                            .a(httpClientBuilder.c())
                            .a()
                            .a(MediaHttpDnsApi.class);
            h.b_2<MediaHttpDnsResult> call = api.queryHttpDns(ToolUtils.extractHost(ToolUtils.getMediaAddress()),"YOUR_MEDIA_DNS_KEY");
            call.a(new MediaDnsCallback(MediaDnsManager.this));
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
