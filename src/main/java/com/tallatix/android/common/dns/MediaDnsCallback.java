package com.tallatix.android.common.dns;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.json.result.MediaHttpDnsResult;

import h.u;

import java.util.List;

class MediaDnsCallback implements h.d_2<MediaHttpDnsResult> {

    final MediaDnsManager owner;

    MediaDnsCallback(MediaDnsManager p) {
        owner = p;
    }

    @Override
    public void onResponse(h.b_2<MediaHttpDnsResult> call, u<MediaHttpDnsResult> response) {
        owner.lastRequestTime = System.currentTimeMillis();

        MediaHttpDnsResult body = response.f();
        if (body != null) {
            List<String> ips = body.getIps();
            if (ips != null && ips.size() > 0) {
                ApplicationData.instance.cachedThreadPool.execute(new IpReachabilityTask(this,ips));
            }
        }
    }

    @Override
    public void onFailure(h.b_2<MediaHttpDnsResult> call, Throwable throwable) {
        owner.lastRequestTime = System.currentTimeMillis();
    }
}
